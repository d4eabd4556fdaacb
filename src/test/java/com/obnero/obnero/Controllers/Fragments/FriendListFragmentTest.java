/*
 * Tests the friends list and the friend requests reached from alice's profile. The answer helper
 * accepts or denies dave's pending request, waits for the emptied request list and opens the
 * friends list. An accept adds dave to bob and carla, and a deny leaves those two. The text search
 * narrows the list. A final test binds a user without a picture into reused rows of three
 * adapters.
 */
package com.obnero.obnero.Controllers.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obnero.obnero.Controllers.Adapters.FriendListAdapter;
import com.obnero.obnero.Controllers.Adapters.FriendRequestListAdapter;
import com.obnero.obnero.Controllers.Adapters.UserSearchAdapter;
import com.obnero.obnero.Data.Models.User;
import com.obnero.obnero.Data.Models.UserSearch;
import com.obnero.obnero.R;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** The friends list with its search; friend requests accepted or denied. */
public class FriendListFragmentTest extends ProfileHost {

    /** Answers dave's request with the button and waits for the reloaded, empty list. */
    private void answer(int button) {
        fromProfile("alice", "whisky123", R.id.clFriendRequests);
        FriendRequestListFragment requests = screen(FriendRequestListFragment.class);
        // Dave's request is the only one, so it is row 0.
        assertTrue(rows(requests.rvFriendRequests, 1).contains("dave"));
        row(requests.rvFriendRequests, 0).findViewById(button).performClick();
        // The request list reloads after the answer and must end empty under the no-results view.
        await(() -> requests.clNoResults.getVisibility() == View.VISIBLE);
        assertEquals(0, requests.rvFriendRequests.getAdapter().getItemCount());
        menu.onBackPressed();
        tap(screen(ProfileFragment.class), R.id.clFriends);
    }

    @Test
    public void searchFriendsAndAcceptARequest() {
        answer(R.id.ivAccept);
        FriendListFragment friends = screen(FriendListFragment.class);
        // After accepting, dave joins bob and carla, in this order.
        assertEquals(Arrays.asList("bob", "carla", "dave"), rows(friends.rvFriends, 3));

        friends.etSearch.setText("car");
        // The search narrows as typed; "car" leaves only carla.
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
        // commitNow shows the fragment at once so its rows can be awaited.
        menu.getSupportFragmentManager().beginTransaction().replace(R.id.content_area, mine).commitNow();
        assertEquals(Arrays.asList("bob", "carla"), rows(mine.rvFriends, 2));
    }

    @Test
    public void aReusedRowOfFriendsRequestsOrMembersShowsTheDefaultPictureOfAUserWithoutOne() {
        String bob = "{'username':'bob','avatar':{'normal':'" + picture() + "'}}";
        String carla = "{'username':'carla'}";
        // Each adapter gets bob with a picture and carla without one.
        for (RecyclerView list : List.of(list(new FriendListAdapter(), model(User.class, bob), model(User.class, carla)),
                list(new FriendRequestListAdapter(), model(User.class, bob), model(User.class, carla)),
                list(new UserSearchAdapter(), model(UserSearch.class, bob), model(UserSearch.class, carla)))) {
            // Carla's row is bound into the view that showed bob's picture, and must show the
            // default user image.
            assertEquals(R.drawable.no_user, image(reuse(list, R.id.civFriendImage, 1), R.id.civFriendImage));
        }
    }
}
