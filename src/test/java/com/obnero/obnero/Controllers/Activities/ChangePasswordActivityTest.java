/*
 * Drives the change-password screen under Robolectric as a logged-in user, then checks the result
 * by logging in again through the auth service. change logs in, builds the activity, types the
 * email and the new password, and taps confirm. login sends an AuthenticateRequest and hands back
 * what its listener delivered. The tests compare three outcomes: a change the server accepts, an
 * error dialog the server returns, and field errors raised before any request is sent.
 */
package com.obnero.obnero.Controllers.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.widget.EditText;

import com.obnero.obnero.AppHost;
import com.obnero.obnero.Data.API.Requests.AuthenticateRequest;
import com.obnero.obnero.Data.Services.AuthService_;
import com.obnero.obnero.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

/** Change password. */
public class ChangePasswordActivityTest extends AppHost {

    /**
     * Logs in first so the screen has an account to change; the second test shows the typed email
     * must be that account's for the server to accept the change.
     */
    private static ChangePasswordActivity_ change(String email, String password) {
        loginAs("alice", "whisky123");
        ChangePasswordActivity_ screen = Robolectric.buildActivity(ChangePasswordActivity_.class).setup().get();
        ((EditText) screen.findViewById(R.id.etEmail)).setText(email);
        ((EditText) screen.findViewById(R.id.etPassword)).setText(password);
        screen.findViewById(R.id.btnConfirm).performClick();
        return screen;
    }

    /** What a login with the password answers: true, or the error text. */
    private static Object login(String password) {
        // The listener from AppHost fills this reference, and await hands back its content once
        // the answer has arrived.
        AtomicReference<Object> result = new AtomicReference<>();
        AuthService_.getInstance_(RuntimeEnvironment.getApplication())
                .authenticate(new AuthenticateRequest("alice", password), true, listener(result));
        return await(result::get);
    }

    @Test
    public void theNewPasswordLogsInAfterTheChange() {
        ChangePasswordActivity_ screen = change("alice@example.com", "malt2025");

        // A finishing screen marks success. The old password must then fail, which shows the
        // change reached the server and did not stop at the screen.
        await(screen::isFinishing);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(true, login("malt2025"));
        assertEquals("error: These credentials do not match our records.", login("whisky123"));
    }

    @Test
    public void anEmailThatIsNotTheAccountsShowsTheError() {
        ChangePasswordActivity_ screen = change("bob@example.com", "malt2025");

        Dialog dialog = await(ShadowDialog::getLatestDialog);
        assertEquals(screen.getString(R.string.password_change_error_title), text(dialog, R.id.tvErrorTitle));
        assertEquals("The email does not match your account.", text(dialog, R.id.tvMessage));
        // When the email does not match, the screen stays open and the account keeps its old
        // password.
        assertFalse(screen.isFinishing());
        assertEquals(true, login("whisky123"));
    }

    @Test
    public void saripaarRejectsABadEmailAndAPasswordWithoutDigits() {
        ChangePasswordActivity_ screen = change("alice", "lettersonly");
        // The rules are checked locally, so settle only lets queued UI work run. No dialog means
        // no request came back with an error.
        settle();

        assertNotNull(((EditText) screen.findViewById(R.id.etEmail)).getError());
        assertNotNull(((EditText) screen.findViewById(R.id.etPassword)).getError());
        assertFalse(screen.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
