/*
 * Signs in, opens the wishlist from the profile, filters it with a local search and opens the one
 * whisky left, waiting on each screen before acting on it.
 */
package com.obnero.obnero.Controllers.Fragments;

import static org.junit.Assert.assertEquals;

import com.obnero.obnero.R;

import org.junit.Test;

import java.util.List;

/** My wishlist with its local search; a whisky opens its detail. */
public class MyWishlistSearchTest extends ProfileHost {

    @Test
    public void searchThenOpenAWhisky() {
        fromProfile("alice", "whisky123", R.id.clWishlist);
        MyWishlistFragment wishlist = screen(MyWishlistFragment.class);
        // Waiting for all three rows first makes the search filter the whole wishlist.
        rows(wishlist.rvWhiskies, 3);

        // The lower-case text finds a capitalised name, so the filter ignores case.
        search(wishlist.etSearch, "spring");
        List<String> found = rows(wishlist.rvWhiskies, 1);
        assertEquals("Springbank 15 Year Old", found.get(0));

        row(wishlist.rvWhiskies, 0).findViewById(R.id.clBlock).performClick();
        WhiskyDetailFragment detail = screen(WhiskyDetailFragment.class);
        await(() -> "Springbank 15 Year Old".contentEquals(detail.tvWhiskyName.getText()));
    }
}
