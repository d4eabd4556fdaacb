package com.obnero.obnero.Controllers.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.obnero.obnero.R;

import org.junit.Test;

import java.util.Arrays;

/** J31: the friends list with its search; friend requests accepted or denied. */
public class FriendListFragmentTest extends ProfileHost {

    /** Answers dave's request with the button and waits for the reloaded, empty list. */
    private void answer(int button) {
        fromProfile("alice", "whisky123", R.id.clFriendRequests);
        FriendRequestListFragment requests = screen(FriendRequestListFragment.class);
        assertTrue(rows(requests.rvFriendRequests, 1).contains("dave"));
        row(requests.rvFriendRequests, 0).findViewById(button).performClick();
        await(() -> requests.clNoResults.getVisibility() == View.VISIBLE);
        assertEquals(0, requests.rvFriendRequests.getAdapter().getItemCount());
        menu.onBackPressed();
        tap(screen(ProfileFragment.class), R.id.clFriends);
    }

    @Test
    public void searchFriendsAndAcceptARequest() {
        answer(R.id.ivAccept);
        FriendListFragment friends = screen(FriendListFragment.class);
        assertEquals(Arrays.asList("bob", "carla", "dave"), rows(friends.rvFriends, 3));

        friends.etSearch.setText("car");
        assertEquals(Arrays.asList("carla"), rows(friends.rvFriends, 1));
        friends.etSearch.setText("nobody");
        await(() -> friends.clNoResults.getVisibility() == View.VISIBLE);
        assertEquals(0, friends.rvFriends.getAdapter().getItemCount());
    }

    @Test
    public void aDeniedRequestMakesNoFriend() {
        answer(R.id.ivDeny);
        assertEquals(Arrays.asList("bob", "carla"), rows(screen(FriendListFragment.class).rvFriends, 2));

        // Opened without a user id, the list shows the signed-in user's friends.
        FriendListFragment mine = FriendListFragment_.builder().build();
        menu.getSupportFragmentManager().beginTransaction().replace(R.id.content_area, mine).commitNow();
        assertEquals(Arrays.asList("bob", "carla"), rows(mine.rvFriends, 2));
    }
}
