/*
 * Login screen. It checks that the username and password are filled in, then authenticates. On
 * success it caches the user, applies their language if supported, registers for notifications and
 * opens the menu. The Saripaar Validator reads the @NotEmpty fields and calls back
 * onValidationSucceeded or onValidationFailed. Listeners on the password field scroll the
 * NestedScrollView down while the field is being edited and back to the top afterwards.
 */
package com.obnero.obnero.Controllers.Activities;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;
import androidx.core.widget.NestedScrollView;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.obnero.obnero.Data.API.Requests.AuthenticateRequest;
import com.obnero.obnero.Data.Models.User;
import com.obnero.obnero.Data.Services.AuthService;
import com.obnero.obnero.Data.Services.Notifications.NotificationService;
import com.obnero.obnero.Data.Services.UserService;
import com.obnero.obnero.R;
import com.obnero.obnero.Utils.Listeners.FetchObjectListener;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import java.util.List;

@EActivity(R.layout.activity_login)
public class LoginActivity extends BaseActivity implements Validator.ValidationListener {

    /**
     * Null until afterViews creates it. login depends on it.
     */
    Validator validator;

    @ViewById(R.id.ivLogo)
    ImageView ivLogo;

    @ViewById(R.id.nsvMain)
    NestedScrollView nsvMain;

    @NotEmpty
    @ViewById(R.id.etUsername)
    EditText etUsername;

    @NotEmpty
    @ViewById(R.id.etPassword)
    EditText etPassword;

    @Bean
    AuthService mAuthService;

    @Bean
    UserService mUserService;

    @Bean
    NotificationService mNotificationService;

    @AfterViews
    protected void afterViews(){
        // Passing this activity lets the validator find the @NotEmpty-annotated EditText fields.
        validator = new Validator(this);
        validator.setValidationListener(this);
        setAnalyticsScreenName("Login");

        // Gaining focus schedules the delayed scroll down to the password field. Losing focus
        // scrolls back to the top.
        etPassword.setOnFocusChangeListener((v, hasFocus) -> {
            if(hasFocus)
                updateScroll();
            else
                nsvMain.smoothScrollTo(0,0);
        });

        // A click on an already focused field fires no focus change, so the click also triggers
        // the scroll.
        etPassword.setOnClickListener(v -> {
            updateScroll();
        });

        // Only the Done action is consumed: it hides the keyboard, drops focus and scrolls up.
        // Returning false for other actions leaves them to the default handling.
        etPassword.setOnEditorActionListener((v, actionId, event) -> {
            if(actionId == EditorInfo.IME_ACTION_DONE) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etPassword.getWindowToken(), 0);
                etPassword.clearFocus();
                nsvMain.smoothScrollTo(0,0);

                return true;
            }

            return false;
        });
    }

    @Click(R.id.btnLogin)
    void login(){
        // The outcome arrives through onValidationSucceeded or onValidationFailed.
        validator.validate();
    }

    @Click(R.id.ibBack)
    void back(){
        finish();
    }

    @Click(R.id.tvForgotPassword)
    void forgot_password(){
        ForgotPasswordActivity_.intent(this).start();
    }

    /**
     * The 500 ms delay and the main-thread posting are applied by LoginActivity_, which overrides
     * this method.
     */
    @UiThread(delay = 500)
    protected void updateScroll() {
        nsvMain.smoothScrollTo(0,etPassword.getBottom());
    }

    @Override
    public void onValidationSucceeded() {

        // Without connectivity no request is sent; only the no-internet notice appears.
        if (isInternetAvailable()) {
            // Shows the loader. Each of the three callbacks below calls toggleLoading exactly
            // once, so every path ends with it toggled back.
            toggleLoading();
            mAuthService.authenticate(new AuthenticateRequest(etUsername.getText().toString(), etPassword.getText().toString()), true, new FetchObjectListener<Boolean>() {
                @Override
                public void done(Boolean object) {
                    // Login succeeded, so the user is fetched and cached before leaving. Both
                    // outcomes register notifications and close this screen, but only a successful
                    // fetch opens the menu.
                    mUserService.cacheUser(new FetchObjectListener<User>() {
                        @Override
                        public void done(User object) {
                            if (object != null && object.getLanguage() != null) {
                                // Only these codes are applied. For example, a user with code "fr"
                                // keeps the current app locale, while "de" switches it.
                                List<String> availableLanguages = List.of("en", "de", "nl");
                                if (availableLanguages.contains(object.getLanguage().getCode())) {
                                    AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(object.getLanguage().getCode()));
                                }
                            }
                            mNotificationService.register();
                            toggleLoading();
                            finish();
                            MenuActivity_.intent(LoginActivity.this).start();
                        }

                        @Override
                        public void error(String error) {
                            mNotificationService.register();
                            toggleLoading();
                            finish();
                        }
                    });
                }

                @Override
                public void error(String error) {
                    // A failed login keeps this screen open for another attempt, with the
                    // service's error text as the dialog message.
                    toggleLoading();
                    showSimpleDialog(getString(R.string.login_error_title), error);
                }
            });
        }
        else {
            showNoInternet();
        }
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Only EditText views get an inline error. Messages for any other view type are dropped.
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(this);

            if (view instanceof EditText) {
                ((EditText) view).setError(message);
            }
        }
    }
}
