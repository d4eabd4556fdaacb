/*
 * Validates an email and a new password, then asks AuthService to change the password. The loader
 * is shown during the call; on success the screen closes, and on failure the error appears in a
 * dialog. The validator is created once views are bound and reports back through
 * onValidationSucceeded or onValidationFailed.
 */
package com.obnero.obnero.Controllers.Activities;

import android.view.View;
import android.widget.EditText;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.Password;
import com.obnero.obnero.Data.Services.AuthService;
import com.obnero.obnero.R;
import com.obnero.obnero.Utils.Listeners.FetchObjectListener;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

import java.util.List;

@EActivity(R.layout.activity_change_password)
public class ChangePasswordActivity extends BaseActivity implements Validator.ValidationListener {

    @Bean
    AuthService mAuthService;

    Validator validator;
    @Email
    EditText etEmail;
    /**
     * Passwords shorter than 6 characters are rejected; for example, "abc" fails and the message
     * is shown on this field.
     */
    @Password(min = 6, scheme = Password.Scheme.ALPHA_NUMERIC)
    EditText etPassword;

    @AfterViews
    protected void afterViews(){
        // The validator is built here because it reads the annotated EditText fields, which are
        // only set once views are bound.
        validator = new Validator(this);
        validator.setValidationListener(this);
    }

    @Click(R.id.btnConfirm)
    void resetPassword(){
        validator.validate();
    }

    @Click(R.id.ibBack)
    void back(){
        finish();
    }

    @Override
    public void onValidationSucceeded() {
        if (isInternetAvailable()) {
            // The loader is turned on here and turned off again in both callbacks, which keeps the
            // toggle balanced.
            toggleLoading();
            mAuthService.changePassword(etEmail.getText().toString(), etPassword.getText().toString(), new FetchObjectListener<Boolean>() {
                @Override
                public void done(Boolean result) {
                    toggleLoading();
                    finish();
                }

                @Override
                public void error(String message) {
                    toggleLoading();
                    showSimpleDialog(getString(R.string.password_change_error_title), message);
                }
            });
        } else {
            showNoInternet();
        }
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Each view's failed rules are collated into one message set on its EditText; errors on
        // other view types are ignored.
        for (ValidationError error : errors) {
            View view = error.getView();
            if (view instanceof EditText)
                ((EditText) view).setError(error.getCollatedErrorMessage(this));
        }
    }
}
