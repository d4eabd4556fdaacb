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

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** J33: with no connection the screens show what the cache holds from an online visit. */
public class OfflineCacheTest extends ProfileHost {

    private static RecyclerView list(Fragment screen, int id) {
        return screen.requireView().findViewById(id);
    }

    /** Visits the profile, my collection with a whisky's detail, my lists, my wishlist and the top lists. */
    private void visit() {
        profile(R.id.clCollection);
        MyCollectionFragment collection = screen(MyCollectionFragment.class);
        assertTrue(rows(list(collection, R.id.rvWhiskies), 6).contains("Yamazaki 12 Year Old"));
        row(list(collection, R.id.rvWhiskies), 0).findViewById(R.id.clBlock).performClick();
        WhiskyDetailFragment detail = screen(WhiskyDetailFragment.class);
        await(() -> "Yamazaki 12 Year Old".equals(text(detail.requireView(), R.id.tvWhiskyName)));
        menu.onBackPressed();
        menu.onBackPressed();
        profile(R.id.clLists);
        assertEquals(Arrays.asList("Gifts", "Islay shelf", "Private stash"), rows(list(screen(CollectionListFragment.class), R.id.rvLists), 3));
        menu.onBackPressed();
        profile(R.id.clWishlist);
        assertTrue(rows(list(screen(MyWishlistFragment.class), R.id.rvWhiskies), 3).contains("Ardbeg Corryvreckan"));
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
        tab(menu, 4);
        ProfileFragment profile = screen(ProfileFragment.class);
        await(() -> "alice".equals(text(profile.requireView(), R.id.tvUsername)));
        visit();
    }
}
