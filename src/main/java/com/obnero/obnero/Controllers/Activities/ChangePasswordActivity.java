package com.obnero.obnero.Controllers.Activities;

import android.widget.EditText;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.Password;
import com.obnero.obnero.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

import java.util.List;

/**
 * Saripaar checks etEmail for an email address and etPassword for at least 6 characters under the
 * ALPHA_NUMERIC scheme.
 */
@EActivity(R.layout.activity_change_password)
public class ChangePasswordActivity extends BaseActivity implements Validator.ValidationListener {

    Validator validator;
    @Email
    EditText etEmail;
    @Password(min = 6, scheme = Password.Scheme.ALPHA_NUMERIC)
    EditText etPassword;

    @AfterViews
    protected void afterViews(){
        validator = new Validator(this);
        validator.setValidationListener(this);
        // Validation runs once, as soon as the views are bound. Its result goes to the listener
        // methods below.
        validator.validate();
    }

    @Click(R.id.btnConfirm)
    void resetPassword(){

    }

    @Click(R.id.ibBack)
    void back(){
        finish();
    }

    @Override
    public void onValidationSucceeded() {

    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {

    }
}
