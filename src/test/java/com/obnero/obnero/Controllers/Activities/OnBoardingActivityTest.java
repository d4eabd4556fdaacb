/*
 * Tests the onboarding screen: its six-page carousel, its three exits to sign-up, login and the
 * menu, and its Facebook and Google login buttons. The social tests set the system properties
 * stub.facebook.token and stub.google.token before launching. The After hook clears both
 * properties and signs out of both SDKs, so one test's login does not carry into the next. auth
 * returns the AuthService instance, whose isOnboardingShowed tells which exits mark onboarding as
 * done.
 */
package com.obnero.obnero.Controllers.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.obnero.obnero.AppHost;
import com.obnero.obnero.Data.Services.AuthService;
import com.obnero.obnero.Data.Services.AuthService_;
import com.obnero.obnero.R;
import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashSet;
import java.util.Set;

/** The onboarding carousel and its exits; Facebook and Google login. */
public class OnBoardingActivityTest extends AppHost {

    @After
    public void signOut() {
        System.clearProperty("stub.facebook.token");
        System.clearProperty("stub.google.token");
        LoginManager.getInstance().logOut();
        GoogleSignIn.getClient(RuntimeEnvironment.getApplication(), GoogleSignInOptions.DEFAULT_SIGN_IN).signOut();
    }

    private static AuthService auth() {
        return AuthService_.getInstance_(RuntimeEnvironment.getApplication());
    }

    @Test
    public void carouselShowsSixPagesAndEachExitOpensItsScreen() {
        OnBoardingActivity_ onboarding = follow(launch(null, null));

        // The carousel view's first child is the ViewPager that holds the pages.
        ViewPager pager = (ViewPager) ((ViewGroup) onboarding.findViewById(R.id.cvOnboarding)).getChildAt(0);
        assertEquals(6, pager.getAdapter().getCount());
        Set<String> titles = new LinkedHashSet<>();
        // Each page is made current without animation and its visible texts are gathered. The
        // collected set must equal the six onboarding strings, so every page's text appears and no
        // other text shows.
        for (int i = 0; i < 6; i++) {
            pager.setCurrentItem(i, false);
            titles.addAll(visibleTexts(pager));
        }
        assertEquals(Set.of(onboarding.getString(R.string.onboarding_welcome),
                onboarding.getString(R.string.onboarding_text_one), onboarding.getString(R.string.onboarding_text_two),
                onboarding.getString(R.string.onboarding_text_three), onboarding.getString(R.string.onboarding_text_four),
                onboarding.getString(R.string.onboarding_text_five)), titles);

        TextView signup = onboarding.findViewById(R.id.tvSignupEmail);
        ((Spanned) signup.getText()).getSpans(0, signup.length(), ClickableSpan.class)[0].onClick(signup);
        assertEquals(SignupActivity_.class.getName(), shadowOf(onboarding).getNextStartedActivity().getComponent().getClassName());
        // Going to sign-up leaves onboarding unmarked; going to login marks it.
        assertFalse(auth().isOnboardingShowed());

        onboarding.findViewById(R.id.tvNext).performClick();
        assertEquals(LoginActivity_.class.getName(), shadowOf(onboarding).getNextStartedActivity().getComponent().getClassName());
        assertTrue(auth().isOnboardingShowed());

        // skip opens the menu without a login and finishes onboarding.
        onboarding.findViewById(R.id.skip).performClick();
        Activity menu = follow(onboarding);
        assertEquals(MenuActivity_.class, menu.getClass());
        assertTrue(onboarding.isFinishing());
    }

    @Test
    public void facebookButtonLogsInWithTheFacebookToken() {
        System.setProperty("stub.facebook.token", "facebook-token-alice");
        OnBoardingActivity_ onboarding = follow(launch(null, null));

        onboarding.findViewById(R.id.btnFacebookLogin).performClick();

        // With facebook-token-alice set, the login ends in the menu with alice as the current
        // user.
        assertEquals(MenuActivity_.class, follow(onboarding).getClass());
        assertTrue(AuthService.isUserLoggedIn());
        assertTrue(auth().isOnboardingShowed());
        assertEquals("alice", currentUser().getUsername());
    }

    @Test
    public void googleButtonLogsInWithTheServerAuthCode() {
        System.setProperty("stub.google.token", "google-code-bob");
        OnBoardingActivity_ onboarding = follow(launch(null, null));

        onboarding.findViewById(R.id.btnGoogleLogin).performClick();
        // The Google button starts a sign-in intent for a result. Feeding RESULT_OK back completes
        // the sign-in with the code set above.
        Intent signIn = shadowOf(onboarding).getNextStartedActivityForResult().intent;
        shadowOf(onboarding).receiveResult(signIn, Activity.RESULT_OK, new Intent());

        assertEquals(MenuActivity_.class, follow(onboarding).getClass());
        // As after an email login, the user is cached and the push token uploaded.
        assertEquals(2, (int) Hawk.get("CURRENT_USER_ID", 0));
        await(() -> server.row("users", 2).has("notification_token"));
    }

    @Test
    public void aCancelledGoogleSignInShowsWhyAndStays() {
        OnBoardingActivity_ onboarding = follow(launch(null, null));

        onboarding.findViewById(R.id.btnGoogleLogin).performClick();
        Intent signIn = shadowOf(onboarding).getNextStartedActivityForResult().intent;
        // A cancelled result with no data must show a toast containing "cancelled" and leave the
        // user on onboarding, logged out.
        shadowOf(onboarding).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        settle();

        assertTrue(ShadowToast.getTextOfLatestToast().contains("cancelled"));
        assertFalse(onboarding.isFinishing());
        assertFalse(AuthService.isUserLoggedIn());
    }
}
