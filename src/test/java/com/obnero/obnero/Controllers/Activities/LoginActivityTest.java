/*
 * Tests the email login screen, reached the way a new user reaches it: through onboarding.
 * openLogin and type are shared with other tests in this package; type fills both fields and taps
 * the login button. The tests cover what a successful login leaves behind, a rejected password
 * followed by a retry on the same screen, and empty fields stopped before sending. The After hook
 * empties the application locale list, because a login switches it and the setting would carry
 * into later tests.
 */
package com.obnero.obnero.Controllers.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;

import com.google.firebase.messaging.FirebaseMessaging;
import com.obnero.obnero.AppHost;
import com.obnero.obnero.Data.Models.User;
import com.obnero.obnero.Data.Services.UserService_;
import com.obnero.obnero.R;
import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

/** Email login. */
public class LoginActivityTest extends AppHost {

    @After
    public void resetLocale() {
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList());
    }

    /** From the first start: onboarding, its login button, then the login screen. */
    static LoginActivity_ openLogin() {
        // launch(null, null) starts with no logged-in user, so the first screen shown is
        // onboarding; its tvNext button opens login.
        OnBoardingActivity_ onboarding = follow(launch(null, null));
        onboarding.findViewById(R.id.tvNext).performClick();
        return follow(onboarding);
    }

    static void type(LoginActivity_ login, String username, String password) {
        ((EditText) login.findViewById(R.id.etUsername)).setText(username);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
    }

    @Test
    public void loginCachesTheUserSetsItsLanguageRegistersThePushTokenAndOpensTheMenu() {
        LoginActivity_ login = openLogin();
        // The locale asserted below is de, so carla's login must switch the application locale to
        // German.
        type(login, "carla", "dram2024");

        MenuActivity_ menu = follow(login);
        assertNotNull(menu);
        assertTrue(login.isFinishing());
        assertEquals("de", AppCompatDelegate.getApplicationLocales().toLanguageTags());
        AtomicReference<User> cached = new AtomicReference<>();
        UserService_.getInstance_(RuntimeEnvironment.getApplication()).getCachedUser(cached::set);
        assertEquals("carla", cached.get().getUsername());
        // The token handed out by FirebaseMessaging must end up stored in Hawk under
        // FIREBASE_TOKEN. The check is awaited, so the value may arrive after the menu opens.
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        assertEquals(token, await(() -> Hawk.get("FIREBASE_TOKEN")));
    }

    @Test
    public void aWrongPasswordShowsTheLoginErrorAndLetsTheUserTryAgain() {
        LoginActivity_ login = openLogin();
        type(login, "alice", "wrong-password");

        // The login's own dialog: a late answer to an earlier test's screen may show another.
        Dialog dialog = await(() -> ShadowDialog.getShownDialogs().stream()
                .filter(shown -> ((ContextWrapper) shown.getContext()).getBaseContext() == login).findFirst().orElse(null));
        assertEquals(login.getString(R.string.login_error_title), text(dialog, R.id.tvErrorTitle));
        assertEquals("These credentials do not match our records.", text(dialog, R.id.tvMessage));
        // settle lets the failure handling finish before the loader's visibility is read.
        settle();
        assertEquals(View.GONE, login.findViewById(R.id.loader).getVisibility());
        assertNull(shadowOf(login).getNextStartedActivity());

        // Closing the error dialog and retrying with the right password must reach the menu, so a
        // failed attempt leaves the screen usable.
        dialog.findViewById(R.id.ivCross).performClick();
        type(login, "alice", "whisky123");
        assertEquals(MenuActivity_.class, follow(login).getClass());
    }

    @Test
    public void emptyFieldsAreRejectedBeforeAnythingIsSent() {
        LoginActivity_ login = openLogin();
        type(login, "", "");
        settle();

        assertNotNull(((EditText) login.findViewById(R.id.etUsername)).getError());
        assertNotNull(((EditText) login.findViewById(R.id.etPassword)).getError());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
