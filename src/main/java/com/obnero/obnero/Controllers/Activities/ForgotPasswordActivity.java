/*
 * Takes a username, checks that it is not empty, and asks AuthService to start a password reset,
 * showing the loader during the call. On success it opens the password reset screen and closes
 * itself; on failure it shows the returned message in a dialog. When offline, it only shows the
 * no-internet dialog.
 */
package com.obnero.obnero.Controllers.Activities;

import android.view.View;
import android.widget.EditText;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.obnero.obnero.Data.Services.AuthService;
import com.obnero.obnero.R;
import com.obnero.obnero.Utils.Listeners.FetchObjectListener;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

import java.util.List;

@EActivity(R.layout.activity_forgot_password)
public class ForgotPasswordActivity extends BaseActivity implements Validator.ValidationListener {

    @Bean
    AuthService mAuthservice;

    /**
     * An empty field fails validation, and the message appears on it.
     */
    @NotEmpty
    EditText etUsername;

    Validator validator;

    @AfterViews
    protected void afterViews() {
        // Created once views are bound, because it reads the annotated etUsername field.
        validator = new Validator(this);
        validator.setValidationListener(this);
    }

    @Click(R.id.btnConfirm)
    void confirm() {
        validator.validate();
    }

    @Click(R.id.ibBack)
    void back() {
        finish();
    }

    @Override
    public void onValidationSucceeded() {
        if(isInternetAvailable()) {
            toggleLoading();

            // The screen view is logged only after validation passes and the device is online.
            setAnalyticsScreenName("Forgot Password");
            mAuthservice.forgotPassword(etUsername.getText().toString(), new FetchObjectListener<Boolean>() {
                @Override
                public void done(Boolean result) {
                    toggleLoading();
                    // Move to reset password view
                    PasswordResetActivity_.intent(ForgotPasswordActivity.this).start();
                    // Finishing here removes this screen from the back stack, so pressing back on
                    // the reset screen skips it.
                    finish();
                }

                @Override
                public void error(String message) {
                    toggleLoading();
                    showSimpleDialog(getString(R.string.password_forgot_error_title), message);
                }
            });
        }
        else{
            showNoInternet();
        }
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {

        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(this);

            // Only EditText views get the message; the collated text joins all failed rules for
            // that view.
            if (view instanceof EditText)
                ((EditText) view).setError(message);
        }
    }
}
