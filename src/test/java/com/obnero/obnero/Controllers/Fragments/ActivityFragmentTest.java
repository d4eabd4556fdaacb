/*
 * Drives the menu's activity feed against the test server. The General tab lists everyone's
 * events, while Friends lists only bob's and carla's. Rows open a whisky detail or another user's
 * profile, and failures or an offline reload end on the no-results view. The private helpers work
 * through the list's ActivityAdapter: rows polls until the list holds items and lays it out,
 * usernames reads the adapter's data, and click scrolls to the first matching row and taps one of
 * its views. Each test starts from startMenu, signed in as alice or as a guest.
 */
package com.obnero.obnero.Controllers.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obnero.obnero.AppHost;
import com.obnero.obnero.Controllers.Activities.MenuActivity_;
import com.obnero.obnero.Controllers.Activities.OnBoardingActivity_;
import com.obnero.obnero.Controllers.Adapters.ActivityAdapter;
import com.obnero.obnero.Data.Models.Activity;
import com.obnero.obnero.Data.Models.User;
import com.obnero.obnero.R;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

/** The activity feed, its two tabs and its rows. */
public class ActivityFragmentTest extends AppHost {

    @Test
    public void feedShowsGeneralAndFriendsEventsAndRowsOpenTheWhiskyOrTheUser() {
        MenuActivity_ menu = startMenu("alice", "whisky123");
        // await keeps polling until rows returns non-null, so the feed has loaded before any
        // assertion.
        RecyclerView rv = await(() -> rows(menu));
        assertTrue(usernames(rv).contains("dave"));

        menu.findViewById(R.id.tvFriends).performClick();
        // The tab reloads asynchronously; dave's row disappearing marks the switch to the friends
        // feed.
        await(() -> !usernames(rv).contains("dave"));
        assertEquals(Set.of("bob", "carla"), new HashSet<>(usernames(rv)));
        // Called again only to lay out the list for the new data, so the row views below match the
        // friends feed.
        rows(menu);
        assertTrue(visibleTexts(rv).contains("bob") || visibleTexts(rv).contains("carla"));

        // Taps the first row that carries a whisky; its block opens the detail screen.
        click(rv, a -> a.getWhisky() != null, R.id.clBlock);
        assertTrue(shown(menu, R.id.content_area) instanceof WhiskyDetailFragment);
        menu.onBackPressed();
        // After going back the feed is rebuilt, so a fresh list is awaited instead of reusing rv.
        RecyclerView again = await(() -> rows(menu));
        // Rows with user id 1 are treated by these tests as alice's own, so another user's avatar
        // is picked to open a profile.
        click(again, a -> a.getUser_id() != 1, R.id.clRatingUser);
        assertTrue(shown(menu, R.id.content_area) instanceof UserProfileFragment);
    }

    @Test
    public void ownEntriesOpenNoProfile() {
        MenuActivity_ menu = startMenu("alice", "whisky123");
        click(await(() -> rows(menu)), a -> a.getUser_id() == 1, R.id.clRatingUser);
        assertTrue(shown(menu, R.id.content_area) instanceof ActivityFragment);
    }

    @Test
    public void guestSeesTheLoginPanelOnTheFriendsTab() {
        MenuActivity_ menu = startMenu(null, null);
        RecyclerView rv = await(() -> rows(menu));
        menu.findViewById(R.id.tvFriends).performClick();
        // settle lets the tab change and its pending work finish before visibility is read.
        settle();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.clLogin).getVisibility());
        // A guest gets no friends rows at all, only the login panel.
        assertEquals(0, rv.getAdapter().getItemCount());
        menu.findViewById(R.id.tvLogin).performClick();
        assertEquals(OnBoardingActivity_.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedGeneralFeedShowsTheErrorAndNoResults() {
        MenuActivity_ menu = startMenu("alice", "whisky123");
        await(() -> rows(menu));
        menu.findViewById(R.id.tvFriends).performClick();
        settle();
        // The server is stopped only after the friends tab has loaded, so just the General reload
        // fails.
        server.stop();
        menu.findViewById(R.id.tvGeneral).performClick();
        Dialog dialog = await(ShadowDialog::getLatestDialog);
        assertEquals(menu.getString(R.string.failed), text(dialog, R.id.tvErrorTitle));
        assertEquals(View.VISIBLE, menu.findViewById(R.id.clNoResults).getVisibility());
    }

    @Test
    public void failedFriendsFeedEndsTheLoaderOnNoResults() {
        MenuActivity_ menu = startMenu("alice", "whisky123");
        RecyclerView rv = await(() -> rows(menu));
        server.stop();
        menu.findViewById(R.id.tvFriends).performClick();
        // messageDialog waits for the error dialog; by then the loader must be off and the list
        // empty under the no-results view.
        assertTrue(messageDialog().contains(menu.getString(R.string.failed)));
        assertFalse(menu.isLoading);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.clNoResults).getVisibility());
        assertEquals(0, rv.getAdapter().getItemCount());
    }

    /** A reload reads the connection and the login again. */
    @Test
    public void onceOnlineAndSignedInAReloadShowsTheFeedAndRowsOpenProfiles() {
        MenuActivity_ menu = startMenu(null, null);
        ConnectivityManager connectivity = (ConnectivityManager) menu.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // Removing the active network makes the feed's next load see no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Switching to tab 1 and back to tab 0 makes the feed load again while offline.
        tab(menu, 1);
        settle();
        tab(menu, 0);
        ActivityFragment feed = (ActivityFragment) shown(menu, R.id.content_area);
        assertEquals(View.VISIBLE, feed.clNoResults.getVisibility());

        // The saved network is restored and the user signed in, then the User row in the local
        // database is awaited, because onReload reads both connection and login afresh.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        loginAs("alice", "whisky123");
        await(() -> SQLite.select().from(User.class).querySingle());
        feed.onReload();
        click(await(() -> rows(menu)), a -> a.getUser_id() != 1, R.id.clRatingUser);
        assertTrue(shown(menu, R.id.content_area) instanceof UserProfileFragment);
    }

    @Test
    public void aReusedWhiskyRowShowsNoFiguresOrBottleOfTheWhiskyBefore() {
        Activity rated = model(Activity.class, "{'username':'bob','whisky':{'name':'Talisker','rating':8.6,'strength':45.8,'votes':3,'photo':{'normal':'" + picture() + "'}}}");
        Activity unrated = model(Activity.class, "{'username':'carla','whisky':{'name':'Oban'}}");
        // The unrated carla row is bound into a row view that first showed the rated one, so any
        // leftover rating figures, votes or bottle picture from bob's row would show.
        View row = reuse(list(new ActivityAdapter(), rated, unrated), R.id.ivBottle, 1);
        assertEquals(List.of("carla", "Oban"), visibleTexts(row));
        assertEquals(R.drawable.bottle_placeholder, image(row, R.id.ivBottle));
    }

    /** The feed's list once it holds rows, laid out. */
    private static RecyclerView rows(MenuActivity_ menu) {
        RecyclerView rv = menu.findViewById(R.id.rvActivity);
        // Returning null for a missing or empty list is what lets await keep waiting; layOut is
        // applied only once there are items.
        return rv == null || rv.getAdapter().getItemCount() == 0 ? null : layOut(rv);
    }

    private static List<String> usernames(RecyclerView rv) {
        ActivityAdapter adapter = (ActivityAdapter) rv.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Names come from the adapter's data, so rows outside the laid-out area are included.
            names.add(adapter.getItem(i).getUsername());
        }
        return names;
    }

    /** Taps the view of the first row that matches. */
    private static void click(RecyclerView rv, Predicate<Activity> row, int view) {
        ActivityAdapter adapter = (ActivityAdapter) rv.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (row.test(adapter.getItem(i))) {
                // Scrolling first makes the row's view exist before row looks it up.
                rv.scrollToPosition(i);
                row(rv, i).findViewById(view).performClick();
                return;
            }
        }
        // Reached when no row matches, which fails the test instead of tapping nothing.
        throw new AssertionError("no such row");
    }
}
