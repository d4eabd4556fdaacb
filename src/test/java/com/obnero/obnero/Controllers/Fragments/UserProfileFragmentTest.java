package com.obnero.obnero.Controllers.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.obnero.obnero.R;

import org.junit.Test;

import java.util.Arrays;

/** Another user's profile, opened from the feed, search, notes and reviews, and its links. */
public class UserProfileFragmentTest extends ProfileHost {

    /** Taps the view with this id in the list's first row and returns the profile it opens. */
    private String profileFrom(RecyclerView list, int id) {
        row(list, 0).findViewById(id).performClick();
        UserProfileFragment profile = screen(UserProfileFragment.class);
        return profile.tvUsername.getText().toString();
    }

    /** The whisky detail once it has shown the user's own rating (its last answer). */
    private WhiskyDetailFragment loaded() {
        WhiskyDetailFragment detail = screen(WhiskyDetailFragment.class);
        await(() -> detail.tvMyRatingName.getText().length() > 0);
        return detail;
    }

    @Test
    public void fromTheFeedWithItsLinks() {
        menu = startMenu("alice", "whisky123");
        // The newest entry in the feed is carla's.
        assertEquals("carla", profileFrom(screen(ActivityFragment.class).rvActivity, R.id.clRatingUser));

        tap(screen(UserProfileFragment.class), R.id.clCollection);
        assertTrue(rows(screen(MyCollectionFragment.class).rvWhiskies, 3).contains("Buffalo Trace Kentucky Straight Bourbon"));
        menu.onBackPressed();
        tap(screen(UserProfileFragment.class), R.id.clWishlist);
        MyWishlistFragment wishlist = screen(MyWishlistFragment.class);
        assertTrue(rows(wishlist.rvWhiskies, 2).contains("Yamazaki 12 Year Old"));
        assertEquals(menu.getString(R.string.friend_wishlist), wishlist.tvTitle.getText().toString());
        menu.onBackPressed();
        tap(screen(UserProfileFragment.class), R.id.clFriends);
        assertEquals(Arrays.asList("alice", "bob"), rows(screen(FriendListFragment.class).rvFriends, 2));
    }

    @Test
    public void fromMemberSearchNotesAndReviews() {
        menu = startMenu("alice", "whisky123");
        tab(menu, 1);
        WhiskySearchListFragment search = screen(WhiskySearchListFragment.class);
        search(search.etSearch, "dave");
        tap(search, R.id.tvTypeMember);
        assertEquals("dave", profileFrom(search.rvUsers, R.id.clBlock));

        menu = follow(launch("whisky_id", "1"));
        tap(loaded(), R.id.tvShowMore);
        assertEquals("carla", profileFrom(screen(WhiskyNotesFragment.class).rvNotes, R.id.clUserImage));
        menu.onBackPressed();
        menu.onBackPressed();
        tap(loaded(), R.id.tvShowReviews);
        assertEquals("bob", profileFrom(screen(WhiskyReviewsFragment.class).rvNotes, R.id.tvName));
    }
}
