/*
 * Third signup step: it requires a non-empty username, stores it in the shared SignupBean and
 * replaces the container with the details step. It sends 75 under "progressBar" once its views are
 * ready.
 */
package com.obnero.obnero.Controllers.Fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.obnero.obnero.Controllers.Fragments.ViewModels.SignupBean;
import com.obnero.obnero.R;

import java.util.List;

public class SignupUsernameFragment extends Fragment implements Validator.ValidationListener {
    SignupBean bean;

    /**
     * Empty text fails validation, and the message is shown on this field.
     */
    @NotEmpty
    EditText etUsername;

    Validator validator;

    public void afterViews() {
        validator = new Validator(this);
        validator.setValidationListener(this);
        Bundle result = new Bundle();
        // 75 marks this as the third of the four progress values the steps send.
        result.putInt("progress", 75);
        getParentFragmentManager().setFragmentResult("progressBar", result);
    }

    /**
     * Runs the checks; the outcome arrives through the two listener methods.
     */
    protected void confirm() {
        validator.validate();
    }

    @Override
    public void onValidationSucceeded() {
        // The username is stored as typed; the back stack entry lets Back return to this step.
        bean.userName = etUsername.getText().toString();
        // push to next page
        getParentFragmentManager().beginTransaction()
                .addToBackStack(null)
                .setReorderingAllowed(true)
                .replace(R.id.fragmentContainerView, SignupDetailsFragment_.builder().build())
                .commit();
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Errors on views that are not EditTexts are dropped without a message.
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
