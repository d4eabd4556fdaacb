/*
 * Checks the forgot-password flow, from the login screen's link to the reset-confirmation screen.
 * It also covers a server error dialog for an unknown user and the local rejection of an empty
 * field. request types the username or email and taps confirm. follow, from AppHost, is used to
 * get the activity that the given one started.
 */
package com.obnero.obnero.Controllers.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;

import com.obnero.obnero.AppHost;
import com.obnero.obnero.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Forgot password. */
public class ForgotPasswordActivityTest extends AppHost {

    private static void request(ForgotPasswordActivity_ forgot, String username) {
        ((EditText) forgot.findViewById(R.id.etUsername)).setText(username);
        forgot.findViewById(R.id.btnConfirm).performClick();
    }

    @Test
    public void aResetRequestOpensTheResetScreenWhoseButtonsCloseIt() {
        LoginActivity_ login = LoginActivityTest.openLogin();
        login.findViewById(R.id.tvForgotPassword).performClick();
        ForgotPasswordActivity_ forgot = follow(login);
        request(forgot, "bob@example.com");

        // A known email leads on to the reset screen, and the forgot screen finishes itself so
        // back does not return to it.
        PasswordResetActivity_ reset = follow(forgot);
        assertTrue(forgot.isFinishing());
        reset.findViewById(R.id.btnConfirm).performClick();
        assertTrue(reset.isFinishing());
        // A fresh reset screen tests the back button on its own, because the first one is already
        // finishing after confirm.
        PasswordResetActivity_ again = Robolectric.buildActivity(PasswordResetActivity_.class).setup().get();
        again.findViewById(R.id.ibBack).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void anUnknownUserShowsTheServerError() {
        ForgotPasswordActivity_ forgot = Robolectric.buildActivity(ForgotPasswordActivity_.class).setup().get();
        request(forgot, "nobody");

        Dialog dialog = await(ShadowDialog::getLatestDialog);
        assertEquals(forgot.getString(R.string.password_forgot_error_title), text(dialog, R.id.tvErrorTitle));
        assertEquals("We can't find a user with that username or e-mail address.", text(dialog, R.id.tvMessage));
        assertFalse(forgot.isFinishing());
    }

    @Test
    public void anEmptyFieldIsRejectedBeforeAnythingIsSent() {
        ForgotPasswordActivity_ forgot = Robolectric.buildActivity(ForgotPasswordActivity_.class).setup().get();
        // An empty username is stopped before sending: the field shows an error and no activity is
        // started.
        request(forgot, "");
        settle();

        assertNotNull(((EditText) forgot.findViewById(R.id.etUsername)).getError());
        assertNull(shadowOf(forgot).getNextStartedActivity());
        assertFalse(forgot.isFinishing());
    }
}
