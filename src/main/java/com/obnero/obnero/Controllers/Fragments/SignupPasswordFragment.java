/*
 * Second signup step: it checks the password against the annotation's rules, stores it in the
 * shared SignupBean and moves on to the username step. It sends 50 under "progressBar" once its
 * views are ready.
 */
package com.obnero.obnero.Controllers.Fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Password;
import com.obnero.obnero.Controllers.Fragments.ViewModels.SignupBean;
import com.obnero.obnero.R;

import java.util.List;

public class SignupPasswordFragment extends Fragment implements Validator.ValidationListener {
    SignupBean bean;

    /**
     * At least 6 characters, following the validator library's ALPHA_NUMERIC scheme; failures are
     * reported on this field.
     */
    @Password(min = 6, scheme = Password.Scheme.ALPHA_NUMERIC)
    EditText etPassword;

    Validator validator;

    public void afterViews() {
        validator = new Validator(this);
        validator.setValidationListener(this);
        Bundle result = new Bundle();
        // 50 places this step second of the four progress values (25, 50, 75, 100).
        result.putInt("progress", 50);
        getParentFragmentManager().setFragmentResult("progressBar", result);
    }

    protected void confirm() {
        validator.validate();
    }

    @Override
    public void onValidationSucceeded() {
        // The password is stored as plain text in the bean before the fragment is replaced; Back
        // returns to this step through the back stack entry.
        bean.password = etPassword.getText().toString();
        // push to next page
        getParentFragmentManager().beginTransaction()
                .addToBackStack(null)
                .setReorderingAllowed(true)
                .replace(R.id.fragmentContainerView, SignupUsernameFragment_.builder().build())
                .commit();
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Messages are shown only on EditText views; errors on other views are ignored.
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(requireContext());
            // Display error messages ;)
            if (view instanceof EditText) {
                ((EditText) view).setError(message);
            }
        }
    }
}
