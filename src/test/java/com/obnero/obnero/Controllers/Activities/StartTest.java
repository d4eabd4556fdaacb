/*
 * Checks where the launcher sends the user, using AppHost helpers: launch starts it with an
 * optional notification extra given as key and value, and follow returns the activity it opened
 * next. Without a login it ends on onboarding, and a signed-in user reaches the menu with the
 * activity feed. The whisky_id and friend_id extras open the whisky detail or the friend-request
 * list.
 */
package com.obnero.obnero.Controllers.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.obnero.obnero.AppHost;
import com.obnero.obnero.Controllers.Fragments.ActivityFragment;
import com.obnero.obnero.Controllers.Fragments.FriendRequestListFragment;
import com.obnero.obnero.Controllers.Fragments.WhiskyDetailFragment;
import com.obnero.obnero.R;

import org.junit.Test;

/** The launcher's ways on. */
public class StartTest extends AppHost {

    @Test
    public void firstRunLogsInAsGuestThenShowsOnboarding() {
        Activity next = follow(launch(null, null));
        assertEquals(OnBoardingActivity_.class, next.getClass());
    }

    @Test
    public void loggedInUserLandsOnTheActivityFeed() {
        MenuActivity_ menu = startMenu("alice", "whisky123");
        assertTrue(shown(menu, R.id.content_area) instanceof ActivityFragment);
    }

    @Test
    public void notificationExtrasOpenTheWhiskyOrTheFriendRequests() {
        loginAs("alice", "whisky123");
        MenuActivity_ menu = follow(launch("whisky_id", "5"));
        assertTrue(shown(menu, R.id.content_area) instanceof WhiskyDetailFragment);

        menu = follow(launch("friend_id", "4"));
        assertTrue(shown(menu, R.id.content_area) instanceof FriendRequestListFragment);
    }

    @Test
    public void failedGuestLoginOpensTheMenuAllTheSame() {
        // With the shared test server stopped the guest login cannot succeed, yet the launcher
        // must still reach the menu.
        server.stop();
        Activity next = follow(launch(null, null));
        assertEquals(MenuActivity_.class, next.getClass());
    }
}
