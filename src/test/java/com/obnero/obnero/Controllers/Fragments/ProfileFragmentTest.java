/*
 * Signs in through the shared app host, opens the profile tab with notification permission granted
 * in advance, and checks what the profile shows and what its settings, avatar, log-out and delete
 * actions change. Effects are checked in three places: the server's user row, the user cached in
 * the local database, and Hawk preferences or the AppCompat locale. Several tests stop the server
 * first to check that a failure leaves the cached state and screen as they were. Server answers
 * arrive asynchronously, hence the awaits.
 */
package com.obnero.obnero.Controllers.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.obnero.obnero.AppHost;
import com.obnero.obnero.Controllers.Activities.MenuActivity_;
import com.obnero.obnero.Controllers.Activities.OnBoardingActivity_;
import com.obnero.obnero.Data.Models.User;
import com.obnero.obnero.Data.Services.ApiService;
import com.obnero.obnero.Data.Services.Notifications.NotificationService_;
import com.obnero.obnero.R;
import com.obnero.obnero.Utils.Constants;
import com.orhanobut.hawk.Hawk;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** Own profile, settings, avatar, log out and delete account. */
public class ProfileFragmentTest extends AppHost {

    @Test
    public void profileShowsTheUserRequestCountAndVersionAndLinksThePrivacyPage() {
        MenuActivity_ menu = profile("alice", "whisky123");
        // The request count arrives from the server after the tab opens, so it is awaited before
        // the checks that read the screen at once.
        await(() -> text(menu, R.id.tvFriendRequestsCount).equals("1"));
        assertEquals("alice", text(menu, R.id.tvUsername));
        assertEquals(menu.getString(R.string.gender_female), text(menu, R.id.tvGender));
        assertEquals("Version 1.5.6", text(menu, R.id.tvVersion));

        menu.findViewById(R.id.clShowPrivacyPolicy).performClick();
        Intent browser = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https", browser.getData().getScheme());
    }

    @Test
    public void withoutTheServerTheCachedUserIsShownWithTheError() {
        MenuActivity_ menu = startMenu("alice", "whisky123");
        // Stopping the server after sign-in leaves the profile only the user cached at login to
        // show while its load fails.
        server.stop();
        tab(menu, 4);
        Dialog dialog = await(ShadowDialog::getLatestDialog);
        assertEquals(menu.getString(R.string.failed), text(dialog, R.id.tvErrorTitle));
        assertEquals("alice", text(menu, R.id.tvUsername));
    }

    @Test
    public void guestSeesTheLoginPanel() {
        MenuActivity_ menu = profile(null, null);
        // A guest's profile scroll view is hidden; the login button opens onboarding instead.
        assertEquals(View.GONE, menu.findViewById(R.id.nsvProfile).getVisibility());
        menu.findViewById(R.id.tvLogin).performClick();
        assertEquals(OnBoardingActivity_.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsChangeTheCurrencyConversionPaidPricesAndLanguage() {
        MenuActivity_ menu = profile("alice", "whisky123");
        await(() -> text(menu, R.id.tvCurrencyValue).equals("€"));
        menu.findViewById(R.id.clCurrency).performClick();
        // Item 2 of the currency picker is the pound, stored on the server as currency id 3, so
        // list position and id differ.
        assertEquals("British Pound £", shadowOf(alert()).getItems()[2].toString());
        pick(2);
        await(() -> text(menu, R.id.tvCurrencyValue).equals("£"));
        assertEquals(3, server.row("users", 1).get("currency_id").asInt());
        // The cached user is updated separately from the server row, so each is awaited on its
        // own.
        await(() -> cachedUser().getCurrency().getId() == 3);

        menu.findViewById(R.id.scConvert).performClick();
        await(() -> !server.row("users", 1).get("convert_community_prices").asBoolean());
        await(() -> !cachedUser().isConvert_community_prices());

        menu.findViewById(R.id.scShowPrices).performClick();
        // The paid-prices switch is kept only in Hawk; with true as the default, a missing key
        // would fail this assertion.
        assertFalse(Hawk.get(Constants.SHOW_PAID_PRICES, true));

        menu.findViewById(R.id.clLanguage).performClick();
        // Item 2 of the language list sets the app locale to de and language id 3 on the server.
        pick(2);
        await(() -> "de".equals(AppCompatDelegate.getApplicationLocales().toLanguageTags()));
        assertEquals(3, server.row("users", 1).get("language_id").asInt());
        // Robolectric only stores the app locale; the system would apply it and recreate the screen.
        RuntimeEnvironment.setQualifiers(AppCompatDelegate.getApplicationLocales().toLanguageTags());
        // A fresh guest launch picks up the German qualifiers, seen in the profile tab's label.
        MenuActivity_ german = follow(launch(null, null));
        assertEquals("Profil", visibleTexts(german.getBottomNavigation()).get(4));
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList());
    }

    @Test
    public void rejectedCurrencyKeepsTheSignAndShowsTheError() {
        MenuActivity_ menu = profile("alice", "whisky123");
        await(() -> text(menu, R.id.tvCurrencyValue).equals("€"));
        menu.findViewById(R.id.clCurrency).performClick();
        // alert() returns only once the picker is up, so the list was loaded before the server
        // stopped.
        alert();
        server.stop();
        pick(2);
        // Other dialogs may come first; the wait holds out for a latest dialog that has a message
        // view.
        Dialog dialog = await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage) != null ? ShadowDialog.getLatestDialog() : null);
        assertTrue(text(dialog, R.id.tvMessage).contains("selected currency: British Pound"));
        // The sign stays at euro because the failed save does not change it.
        assertEquals("€", text(menu, R.id.tvCurrencyValue));
    }

    @Test
    public void languagePickedBeforeTheUserLoadedShowsTheError() {
        MenuActivity_ menu = startMenu("alice", "whisky123");
        // Signed in, but the user was not cached and the server does not answer.
        await(ProfileFragmentTest::cachedUser);
        Delete.table(User.class);
        server.stop();
        tab(menu, 4);
        messageDialog();
        menu.findViewById(R.id.clLanguage).performClick();
        pick(0);
        // The error text quotes mLanguage with English, item 0 of the list.
        await(() -> messageDialog().toString().contains("mLanguage: English"));
    }

    @Test
    public void pickedAvatarIsUploadedAndCached() throws Exception {
        MenuActivity_ menu = profile("alice", "whisky123");
        await(() -> text(menu, R.id.tvUsername).equals("alice"));
        // Camera permission is granted so the avatar tap leads straight to the chooser.
        shadowOf(menu).grantPermissions(Manifest.permission.CAMERA);
        menu.findViewById(R.id.civProfileImage).performClick();
        settle();
        Intent chooser = shadowOf(menu).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

        File jpeg = new File(menu.getCacheDir(), "avatar.jpg");
        // A 40 by 30 JPEG in the cache directory gives the app a real image to read and upload.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        shadowOf(menu).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg)));

        // The server's new avatar_id is awaited first; the cached user's normal-size photo URL
        // must then contain that id under /photos/.
        JsonNode avatarId = await(() -> server.row("users", 1).get("avatar_id"));
        await(() -> cachedUser().getAvatar() != null
                && cachedUser().getAvatar().getNormal().contains("/photos/" + avatarId.asInt() + "/"));
    }

    @Test
    public void logoutUnregistersTheTokenClearsTheUserAndOpensOnboarding() {
        MenuActivity_ menu = profile("alice", "whisky123");
        // The token is registered first so the test can see log-out remove it from the server row.
        NotificationService_.getInstance_(RuntimeEnvironment.getApplication()).register();
        await(() -> server.row("users", 1).has("notification_token"));
        String userToken = ApiService.getAccessToken();
        // The system property makes the stubbed Google sign-in return an account, so log-out has a
        // Google session to clear.
        System.setProperty("stub.google.token", "google-code-bob");
        GoogleSignIn.getSignedInAccountFromIntent(null);
        System.clearProperty("stub.google.token");

        menu.findViewById(R.id.clLogout).performClick();
        assertEquals(menu.getString(R.string.logout_message), shadowOf(alert()).getTitle().toString());
        press(YES);
        assertEquals(OnBoardingActivity_.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        assertTrue(menu.isFinishing());
        assertNull(GoogleSignIn.getLastSignedInAccount(menu));
        assertFalse(ApiService.isUserLoggedIn());
        await(() -> !server.row("users", 1).has("notification_token"));
        await(() -> SQLite.select().from(User.class).querySingle() == null);
        // After log-out a new, different, non-empty access token is obtained, yet the user still
        // counts as logged out.
        await(() -> !ApiService.getAccessToken().isEmpty() && !ApiService.getAccessToken().equals(userToken));
        assertFalse(ApiService.isUserLoggedIn());
    }

    @Test
    public void deleteAccountRemovesItOnTheServerAndOpensOnboarding() {
        MenuActivity_ menu = profile("alice", "whisky123");
        menu.findViewById(R.id.clDelete).performClick();
        press(YES);

        Intent next = await(() -> shadowOf(menu).getNextStartedActivity());
        assertEquals(OnBoardingActivity_.class.getName(), next.getComponent().getClassName());
        assertNull(server.row("users", 1));
        assertFalse(ApiService.isUserLoggedIn());
        await(() -> SQLite.select().from(User.class).querySingle() == null);
    }

    @Test
    public void failedDeleteKeepsTheUserLoggedIn() {
        MenuActivity_ menu = profile("alice", "whisky123");
        server.stop();
        menu.findViewById(R.id.clDelete).performClick();
        press(YES);
        settle();
        assertNull(shadowOf(menu).getNextStartedActivity());
        assertFalse(menu.isFinishing());
        assertTrue(ApiService.isUserLoggedIn());
    }

    /** The menu with the profile tab opened. */
    private static MenuActivity_ profile(String user, String password) {
        // The menu's notification permission request is answered at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // startMenu signs in, or stays a guest when user is null; tab 4 is the profile tab.
        MenuActivity_ menu = startMenu(user, password);
        tab(menu, 4);
        assertTrue(shown(menu, R.id.content_area) instanceof ProfileFragment);
        return menu;
    }

    private static User cachedUser() {
        // querySingle gives the one cached user row, or null once log-out or delete has cleared
        // the table.
        return SQLite.select().from(User.class).querySingle();
    }
}
