package com.obnero.obnero.Controllers.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obnero.obnero.Data.Models.Collection;
import com.obnero.obnero.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** My collection (pages, local search, filters, remove) and a friend's, read-only. */
public class MyCollectionFragmentTest extends ProfileHost {

    /** Opens the filter screen from the collection and taps the filter row at the position. */
    private FilterFragment filterRow(int position) {
        tap(screen(MyCollectionFragment.class), R.id.tvFilter);
        FilterFragment filters = screen(FilterFragment.class);
        row(filters.rvFilters, position).findViewById(R.id.clBlock).performClick();
        settle();
        return filters;
    }

    @Test
    public void searchFilterByWhiskyIdAndRemove() {
        fromProfile("alice", "whisky123", R.id.clCollection);
        MyCollectionFragment collection = screen(MyCollectionFragment.class);
        assertTrue(rows(collection.rvWhiskies, 6).contains("Yamazaki 12 Year Old"));

        search(collection.etSearch, "ARDBEG");
        assertEquals(2, rows(collection.rvWhiskies, 2).stream().filter(t -> t.startsWith("Ardbeg")).count());
        search(collection.etSearch, "");
        rows(collection.rvWhiskies, 6);

        // Whisky ID 9 is typed on the number screen; Done reloads the grid with that filter.
        filterRow(0);
        FilterNumberFragment number = screen(FilterNumberFragment.class);
        number.etValue.setText("9");
        tap(number, R.id.tvBack);
        tap(screen(FilterFragment.class), R.id.tvDone);
        collection = screen(MyCollectionFragment.class);
        assertTrue(rows(collection.rvWhiskies, 1).contains("Laphroaig 10 Year Old"));

        row(collection.rvWhiskies, 0).performLongClick();
        pick(1);
        press(YES);
        rows(collection.rvWhiskies, 0);
        assertNull(server.row("collection", 3));
        // The removed bottle stays gone when searched for.
        search(collection.etSearch, "Laph");
        assertEquals(0, collection.rvWhiskies.getAdapter().getItemCount());
    }

    @Test
    public void statusAndListChoicesReloadTheGrid() {
        fromProfile("alice", "whisky123", R.id.clCollection);
        rows(screen(MyCollectionFragment.class).rvWhiskies, 6);

        // Cancel drops a status chosen on the filter screen.
        FilterFragment cancelled = filterRow(1);
        pick("Open");
        tap(cancelled, R.id.tvCancel);
        tap(screen(MyCollectionFragment.class), R.id.tvFilter);
        assertEquals("", text(row(screen(FilterFragment.class).rvFilters, 1), R.id.tvFilterAnswer));
        tap(screen(FilterFragment.class), R.id.tvCancel);

        filterRow(1);
        pick("Open");
        tap(screen(FilterFragment.class), R.id.tvDone);
        List<String> open = rows(screen(MyCollectionFragment.class).rvWhiskies, 2);
        assertTrue(open.contains("Springbank 10 Year Old") && open.contains("Ardbeg 10 Year Old"));

        // Open and a list apply together.
        FilterFragment filters = filterRow(6);
        pick("Islay shelf");
        tap(filters, R.id.tvDone);
        assertTrue(rows(screen(MyCollectionFragment.class).rvWhiskies, 1).contains("Ardbeg 10 Year Old"));

        // Sample on that list matches nothing: the grid empties under the no-results view.
        filters = filterRow(1);
        pick("Sample");
        tap(filters, R.id.tvDone);
        rows(screen(MyCollectionFragment.class).rvWhiskies, 0);

        // "-" clears the status; Sort by and Direction apply together and the grid keeps that order.
        filters = filterRow(1);
        pick(0);
        row(filters.rvFilters, 2).findViewById(R.id.clBlock).performClick();
        pick("paid");
        row(filters.rvFilters, 3).findViewById(R.id.clBlock).performClick();
        pick("desc");
        tap(filters, R.id.tvDone);
        List<String> islay = rows(screen(MyCollectionFragment.class).rvWhiskies, 3);
        assertTrue(islay.toString(), islay.indexOf("Ardbeg Uigeadail") < islay.indexOf("Ardbeg 10 Year Old")
                && islay.indexOf("Ardbeg 10 Year Old") < islay.indexOf("Laphroaig 10 Year Old"));

        // A remove that fails keeps the bottle, ends the loader and shows the error.
        server.stop();
        row(screen(MyCollectionFragment.class).rvWhiskies, 0).performLongClick();
        pick(1);
        press(YES);
        assertTrue(messageDialog().contains(menu.getString(R.string.failed)));
        assertFalse(menu.isLoading);
        assertEquals(3, screen(MyCollectionFragment.class).rvWhiskies.getAdapter().getItemCount());
    }

    @Test
    public void aFriendsCollectionIsReadOnly() {
        fromProfile("alice", "whisky123", R.id.clFriends);
        FriendListFragment friends = screen(FriendListFragment.class);
        rows(friends.rvFriends, 2);
        friends.etSearch.setText("carla");
        rows(friends.rvFriends, 1);
        row(friends.rvFriends, 0).findViewById(R.id.clBlock).performClick();
        tap(screen(UserProfileFragment.class), R.id.clCollection);

        MyCollectionFragment collection = screen(MyCollectionFragment.class);
        assertTrue(rows(collection.rvWhiskies, 3).contains("Midleton 12 Year Old Pot Still"));
        assertEquals(menu.getString(R.string.friend_collection), collection.tvTitle.getText().toString());
        assertFalse(row(collection.rvWhiskies, 0).performLongClick());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Closed and by paid: both filters apply, the cheaper bottle comes first.
        FilterFragment filters = filterRow(1);
        pick("Closed");
        row(filters.rvFilters, 2).findViewById(R.id.clBlock).performClick();
        pick("paid");
        tap(filters, R.id.tvDone);
        rows(collection.rvWhiskies, 2);
        assertEquals(30, ((Collection) ((BaseQuickAdapter<?, ?>) collection.rvWhiskies.getAdapter()).getItem(0)).getWhisky().getId());

        // Offline, it ends the loader on the no-results view.
        menu.onBackPressed();
        UserProfileFragment carla = screen(UserProfileFragment.class);
        shadowOf((ConnectivityManager) menu.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tap(carla, R.id.clCollection);
        MyCollectionFragment offline = screen(MyCollectionFragment.class);
        await(() -> !menu.isLoading);
        assertEquals(View.VISIBLE, offline.clNoResults.getVisibility());
    }
}
