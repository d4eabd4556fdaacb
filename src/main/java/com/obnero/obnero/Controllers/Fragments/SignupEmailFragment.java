/*
 * First signup step: it requires a well-formed, non-empty email, stores it in the shared
 * SignupBean and replaces the container with the password step. It sends 25 under "progressBar"
 * once its views are ready. Validation results arrive through the two listener callbacks.
 */
package com.obnero.obnero.Controllers.Fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.obnero.obnero.Controllers.Fragments.ViewModels.SignupBean;
import com.obnero.obnero.R;

import java.util.List;

public class SignupEmailFragment extends Fragment implements Validator.ValidationListener {
    SignupBean bean;

    /**
     * Both checks run on validate(); an empty field fails NotEmpty, and any other text must pass
     * the Email check.
     */
    @Email
    @NotEmpty
    EditText etEmail;

    Validator validator;

    /**
     * Attached to the confirm button; the result comes back through the listener methods.
     */
    protected void btnContinue() {
        validator.validate();
    }

    public void afterViews() {
        validator = new Validator(this);
        validator.setValidationListener(this);
        Bundle result = new Bundle();
        result.putInt("progress", 25);
        getParentFragmentManager().setFragmentResult("progressBar", result);
    }

    @Override
    public void onValidationSucceeded() {
        // The back stack entry lets Back return to this step; only the email is saved before
        // moving on.
        bean.email = etEmail.getText().toString();
        // push to next page
        getParentFragmentManager().beginTransaction()
                .addToBackStack(null)
                .setReorderingAllowed(true)
                .replace(R.id.fragmentContainerView, SignupPasswordFragment_.builder().build())
                .commit();
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Each failing rule's message goes to its EditText; views of other types are skipped.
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
