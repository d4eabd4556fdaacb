/*
 * Walks the four-step sign-up: email, password, username, then details. Each step is a fragment in
 * fragmentContainerView, and the progress bar stands at 25, 50, 75 and 100. enter types into the
 * current step's field and taps its confirm button. toDetails chains the first three steps, and
 * register fills the names, country and terms before registering. Tests cover a full registration,
 * a server error for a taken username, the rejection each step applies, and back navigation after
 * the activity is recreated.
 */
package com.obnero.obnero.Controllers.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obnero.obnero.AppHost;
import com.obnero.obnero.Controllers.Fragments.SignupDetailsFragment;
import com.obnero.obnero.Controllers.Fragments.SignupEmailFragment;
import com.obnero.obnero.Controllers.Fragments.SignupPasswordFragment;
import com.obnero.obnero.Controllers.Fragments.SignupUsernameFragment;
import com.obnero.obnero.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Sign-up in four steps. */
public class SignupActivityTest extends AppHost {

    private static Fragment step(SignupActivity_ signup) {
        return shown(signup, R.id.fragmentContainerView);
    }

    private static int progress(SignupActivity_ signup) {
        return ((ProgressBar) signup.findViewById(R.id.progressBar)).getProgress();
    }

    /** Types the value into the step's field and taps its button. */
    private static void enter(SignupActivity_ signup, int field, String value) {
        // The step is looked up on every call, because each confirm swaps in the next fragment.
        Fragment step = step(signup);
        ((EditText) step.requireView().findViewById(field)).setText(value);
        step.requireView().findViewById(R.id.btnConfirm).performClick();
    }

    /** Takes the first three steps and waits for the details step. */
    private static void toDetails(SignupActivity_ signup, String email, String password, String username) {
        enter(signup, R.id.etEmail, email);
        enter(signup, R.id.etPassword, password);
        enter(signup, R.id.etUsername, username);
    }

    /** Fills the details, accepts the terms and registers. */
    private static void register(SignupActivity_ signup, String country) {
        Fragment details = step(signup);
        ((EditText) details.requireView().findViewById(R.id.etFirstName)).setText("Erin");
        ((EditText) details.requireView().findViewById(R.id.etLastName)).setText("Hale");
        Spinner countries = details.requireView().findViewById(R.id.tvSelectCountry);
        // Selects the spinner item equal to the given name. A name not in the list leaves the
        // selection as it was.
        for (int i = 0; i < countries.getCount(); i++) {
            if (countries.getItemAtPosition(i).equals(country)) {
                countries.setSelection(i);
            }
        }
        // settle lets the spinner's selection take effect before the terms box and register button
        // are tapped.
        settle();
        details.requireView().findViewById(R.id.cbTerms).performClick();
        details.requireView().findViewById(R.id.btnRegister).performClick();
    }

    @Test
    public void fourStepsRegisterTheAccountAndShowTheConfirmation() {
        OnBoardingActivity_ onboarding = follow(launch(null, null));
        TextView link = onboarding.findViewById(R.id.tvSignupEmail);
        ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
        SignupActivity_ signup = follow(onboarding);

        assertTrue(step(signup) instanceof SignupEmailFragment);
        assertEquals(25, progress(signup));
        enter(signup, R.id.etEmail, "erin@example.com");
        assertTrue(step(signup) instanceof SignupPasswordFragment);
        assertEquals(50, progress(signup));
        enter(signup, R.id.etPassword, "erin2025");
        assertTrue(step(signup) instanceof SignupUsernameFragment);
        assertEquals(75, progress(signup));
        enter(signup, R.id.etUsername, "erin");
        assertTrue(step(signup) instanceof SignupDetailsFragment);
        assertEquals(100, progress(signup));
        // The country list holds ten entries, and the register button starts disabled until the
        // terms are accepted.
        assertEquals(10, ((Spinner) signup.findViewById(R.id.tvSelectCountry)).getCount());
        assertFalse(signup.findViewById(R.id.btnRegister).isEnabled());
        register(signup, "Germany");

        CompleteActivity_ complete = follow(signup);
        assertEquals(complete.getString(R.string.registration_thanks), text(complete, R.id.tvTitle));
        assertTrue(signup.isFinishing());
        // Logging in with the new account and reading its country shows the server stored the
        // account with the chosen country.
        loginAs("erin", "erin2025");
        assertEquals("Germany", currentUser().getCountry().getName());
    }

    @Test
    public void aTakenUsernameShowsTheServerFieldError() {
        SignupActivity_ signup = Robolectric.buildActivity(SignupActivity_.class).setup().get();
        // The username alice is taken already; the error dialog is awaited only after register,
        // from the server's answer.
        toDetails(signup, "new@example.com", "secret99", "alice");
        register(signup, "Netherlands");

        Dialog dialog = await(ShadowDialog::getLatestDialog);
        assertEquals(signup.getString(R.string.register_error_title), text(dialog, R.id.tvErrorTitle));
        assertEquals("The username has already been taken.\n", text(dialog, R.id.tvMessage));
        assertFalse(signup.isFinishing());
    }

    @Test
    public void eachStepKeepsWhatSaripaarRejects() {
        SignupActivity_ signup = Robolectric.buildActivity(SignupActivity_.class).setup().get();
        // Each rejected value keeps the same step, with an error on its field; the valid value
        // entered next moves on.
        enter(signup, R.id.etEmail, "not-an-email");
        assertNotNull(((EditText) step(signup).requireView().findViewById(R.id.etEmail)).getError());
        assertTrue(step(signup) instanceof SignupEmailFragment);

        enter(signup, R.id.etEmail, "new@example.com");
        enter(signup, R.id.etPassword, "lettersonly");
        assertNotNull(((EditText) step(signup).requireView().findViewById(R.id.etPassword)).getError());
        assertTrue(step(signup) instanceof SignupPasswordFragment);

        enter(signup, R.id.etPassword, "secret99");
        enter(signup, R.id.etUsername, "");
        assertNotNull(((EditText) step(signup).requireView().findViewById(R.id.etUsername)).getError());
        assertTrue(step(signup) instanceof SignupUsernameFragment);

        enter(signup, R.id.etUsername, "newbie");
        // With the first name left empty, register sets that field's error and sends nothing, so
        // no dialog appears.
        step(signup).requireView().findViewById(R.id.cbTerms).performClick();
        step(signup).requireView().findViewById(R.id.btnRegister).performClick();
        assertNotNull(((EditText) step(signup).requireView().findViewById(R.id.etFirstName)).getError());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void backReturnsToThePreviousStepAndLeavesFromTheFirst() {
        // The controller is kept so recreate can rebuild the activity after the first step.
        ActivityController<SignupActivity_> started = Robolectric.buildActivity(SignupActivity_.class).setup();
        enter(started.get(), R.id.etEmail, "new@example.com");
        // Turning the screen recreates the activity, with the steps as they were.
        SignupActivity_ signup = started.recreate().get();
        assertTrue(step(signup) instanceof SignupPasswordFragment);

        // ibBack goes back one step; on the email step it finishes the activity.
        signup.findViewById(R.id.ibBack).performClick();
        assertTrue(step(signup) instanceof SignupEmailFragment);
        assertFalse(signup.isFinishing());
        signup.findViewById(R.id.ibBack).performClick();
        assertTrue(signup.isFinishing());
    }
}
