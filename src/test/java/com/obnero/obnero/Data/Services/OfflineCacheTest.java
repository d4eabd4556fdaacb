/*
 * Fills the local DBFlow cache through online visits and service calls, then points
 * obnero.base_url at a host under the reserved .invalid domain, which never resolves. Screens and
 * services must then answer from that cache. One test walks the profile, my collection with a
 * whisky's detail, my lists, my wishlist and the top lists twice: once online and once with no
 * active network. Another checks that an online refresh drops rows the server no longer holds,
 * waiting for the asynchronous cache writes before reading. A third checks that, offline, alice's
 * lists and bob's lists stay apart, and that bob's wishlist calls report the loading error.
 */
package com.obnero.obnero.Data.Services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obnero.obnero.Controllers.Fragments.CollectionListFragment;
import com.obnero.obnero.Controllers.Fragments.MyCollectionFragment;
import com.obnero.obnero.Controllers.Fragments.MyWishlistFragment;
import com.obnero.obnero.Controllers.Fragments.ProfileFragment;
import com.obnero.obnero.Controllers.Fragments.ProfileHost;
import com.obnero.obnero.Controllers.Fragments.TopListFragment;
import com.obnero.obnero.Controllers.Fragments.WhiskyDetailFragment;
import com.obnero.obnero.R;

import com.obnero.obnero.Data.API.Requests.MyCollectionPostRequest;
import com.obnero.obnero.Data.Database.ObneroDb;
import com.obnero.obnero.Data.Models.Collection;
import com.obnero.obnero.Data.Models.CollectionList;
import com.obnero.obnero.Data.Models.Whisky;
import com.obnero.obnero.Utils.Listeners.BaseCallback;
import com.obnero.obnero.Utils.Listeners.FetchObjectListener;

import com.raizlabs.android.dbflow.config.FlowManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

/** With no connection the screens show what the cache holds from an online visit. */
public class OfflineCacheTest extends ProfileHost {

    private static RecyclerView list(Fragment screen, int id) {
        // requireView throws if the fragment's view has not been created, so callers use this only
        // on a screen that is already shown.
        return screen.requireView().findViewById(id);
    }

    /** Visits the profile, my collection with a whisky's detail, my lists, my wishlist and the top lists. */
    private void visit() {
        // Opens my collection from the profile's collection block.
        profile(R.id.clCollection);
        MyCollectionFragment collection = screen(MyCollectionFragment.class);
        assertTrue(rows(list(collection, R.id.rvWhiskies), 6).contains("Yamazaki 12 Year Old"));
        // Taps row 0, so the detail screen must show Yamazaki 12 Year Old; this relies on that
        // whisky being the first row.
        row(list(collection, R.id.rvWhiskies), 0).findViewById(R.id.clBlock).performClick();
        WhiskyDetailFragment detail = screen(WhiskyDetailFragment.class);
        await(() -> "Yamazaki 12 Year Old".equals(text(detail.requireView(), R.id.tvWhiskyName)));
        // Two back presses leave the detail and then the collection, returning to the profile for
        // its next block.
        menu.onBackPressed();
        menu.onBackPressed();
        profile(R.id.clLists);
        // The three list names must appear in exactly this order.
        assertEquals(Arrays.asList("Gifts", "Islay shelf", "Private stash"), rows(list(screen(CollectionListFragment.class), R.id.rvLists), 3));
        menu.onBackPressed();
        profile(R.id.clWishlist);
        assertTrue(rows(list(screen(MyWishlistFragment.class), R.id.rvWhiskies), 3).contains("Ardbeg Corryvreckan"));
        // Tab 3 shows the top lists, and both named lists must be among their rows.
        tab(menu, 3);
        List<String> top = rows(list(screen(TopListFragment.class), R.id.rvTopLists), 2);
        assertTrue(top.contains("Community favourites") && top.contains("Islay essentials"));
    }

    @Test
    public void theScreensReadTheCacheOffline() {
        menu = startMenu("alice", "whisky123");
        visit();

        // No network, and the server's host cannot be resolved.
        shadowOf((ConnectivityManager) menu.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        System.setProperty("obnero.base_url", "http://offline.invalid");
        // Tab 4 brings back the profile. Waiting for alice's username confirms that it loaded
        // without a server before the same walk is repeated.
        tab(menu, 4);
        ProfileFragment profile = screen(ProfileFragment.class);
        await(() -> "alice".equals(text(profile.requireView(), R.id.tvUsername)));
        // The second walk repeats every assertion, so each screen must now draw on cached rows.
        visit();
    }

    /**
     * Hands read a callback that gathers rows, and returns the list as soon as read returns. Only
     * rows delivered by then are counted, so callers that need later writes wrap this in await.
     */
    private static <T> List<T> cached(Consumer<BaseCallback<List<T>>> read) {
        List<T> rows = new ArrayList<>();
        read.accept(rows::addAll);
        return rows;
    }

    /** An online refresh clears the cached rows that the server no longer holds. */
    @Test
    public void aRefreshClearsWhatTheServerNoLongerHolds() {
        loginAs("alice", "whisky123");
        WishlistService wishlist = WishlistService_.getInstance_(RuntimeEnvironment.getApplication());
        TopListService topLists = TopListService_.getInstance_(RuntimeEnvironment.getApplication());
        CollectionService collection = CollectionService_.getInstance_(RuntimeEnvironment.getApplication());

        // A top list opened twice.
        fetch(topLists::getTopLists);
        // Fetching top list 1 a second time must give as many whiskies as the first fetch. The
        // final check then requires the cache to hold that same count, so a repeated refresh
        // replaces rows instead of adding to them.
        List<Whisky> ranked = fetch(l -> topLists.getTopList(1, l));
        assertEquals(ranked.size(), OfflineCacheTest.<List<Whisky>>fetch(l -> topLists.getTopList(1, l)).size());
        // A list deleted online while the first collection entry was on it.
        MyCollectionPostRequest request = new MyCollectionPostRequest();
        // Both collection fetches request page 1 of 50, so they refresh the same entries.
        request.setPage(1);
        request.setPerpage(50);
        fetch((FetchObjectListener<List<Collection>> l) -> collection.getMyCollection(request, l));
        // Waits until a cached collection entry is linked to a list. The later check for an empty
        // list link then shows a removal.
        await(() -> cached(collection::getCachedCollection).stream().anyMatch(entry -> !entry.getLists().isEmpty()));
        List<CollectionList> lists = fetch(collection::getMyCollectionLists);
        // Deleting list 1 must succeed. The fetch that follows refreshes the cached collection
        // without it.
        assertTrue(OfflineCacheTest.<Boolean>fetch(l -> collection.deleteCollectionList(lists.stream().filter(list -> list.getId() == 1).findFirst().get(), l)));
        fetch((FetchObjectListener<List<Collection>> l) -> collection.getMyCollection(request, l));
        // A whisky taken off the wishlist; its refresh is the last write, so the others are done once it shows.
        List<Whisky> wished = fetch(wishlist::getMyWishlist);
        assertTrue(OfflineCacheTest.<Boolean>fetch(l -> wishlist.deleteFromWishlist(wished.get(0).getId(), l)));
        fetch(wishlist::getMyWishlist);
        // For a wishlist of 3 whiskies, the cache must drop to 2 before the top list and
        // collection caches are read.
        await(() -> cached(wishlist::getCachedWishlist).size() == wished.size() - 1);

        assertEquals(ranked.size(), cached((BaseCallback<List<Whisky>> l) -> topLists.getCachedTopList(l, 1)).size());
        // The first cached collection entry must now carry no list link, because the deleted list
        // was dropped from it.
        assertTrue(cached(collection::getCachedCollection).get(0).getLists().isEmpty());
    }

    /** Offline, the user's own lists and a friend's lists and wishlist are not mixed up. */
    @Test
    public void offlineAFriendsDataIsNotTheUsersOwn() {
        loginAs("alice", "whisky123");
        WishlistService wishlist = WishlistService_.getInstance_(RuntimeEnvironment.getApplication());
        CollectionService collection = CollectionService_.getInstance_(RuntimeEnvironment.getApplication());
        fetch(wishlist::getMyWishlist);
        fetch(collection::getMyCollectionLists);
        // bob's lists, seen online.
        assertEquals(1, OfflineCacheTest.<List<CollectionList>>fetch(l -> collection.getFriendCollectionLists(2, l)).size());
        // The cache writes queued so far are done once this one is.
        AtomicBoolean written = new AtomicBoolean();
        // The transaction's body only sets a flag. When that flag is set, the writes queued before
        // this transaction have run.
        FlowManager.getDatabase(ObneroDb.class).beginTransactionAsync(db -> written.set(true)).execute();
        await(written::get);

        System.setProperty("obnero.base_url", "http://offline.invalid");
        // With the server unreachable, my lists come from the cache. There must be three, and none
        // of them may be bob's list 4.
        List<CollectionList> mine = fetch(collection::getMyCollectionLists);
        assertTrue(mine.size() == 3 && mine.stream().noneMatch(list -> list.getId() == 4));
        // The exact error a listener gets when the data cannot be loaded: the "error: " prefix
        // followed by the loading_error string.
        Object error = "error: " + RuntimeEnvironment.getApplication().getString(R.string.loading_error);
        // bob's single list, id 4, still comes back offline, kept apart from alice's own lists.
        List<CollectionList> bobs = fetch(l -> collection.getFriendCollectionLists(2, l));
        assertTrue(bobs.size() == 1 && bobs.get(0).getId() == 4);
        // Both wishlist calls for user 2 must report that error instead of answering with alice's
        // cached wishlist.
        assertEquals(error, fetch((FetchObjectListener<List<Whisky>> l) -> wishlist.getFriendWishlist(2, l)));
        assertEquals(error, fetch((FetchObjectListener<List<Whisky>> l) -> wishlist.getUserWishlist(2, l)));
    }
}
