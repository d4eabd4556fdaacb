package com.obnero.obnero.Controllers.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obnero.obnero.Data.Models.TopList;
import com.obnero.obnero.Data.Models.Whisky;
import com.obnero.obnero.R;

import org.junit.Test;

/** Put a whisky on the wishlist from its detail or a top list, and take it off again. */
public class MyWishlistFragmentTest extends WhiskyHost {

    @Test
    public void addFromTheDetailThenRemoveFromMyWishlist() {
        tap(detail("alice", "whisky123", 1), R.id.tvAddWhislist);
        press(YES);
        assertTrue(completeScreen(menu).contains(menu.getString(R.string.add_to_wishlist_succes)));

        profile(R.id.clWishlist);
        MyWishlistFragment wishlist = screen(MyWishlistFragment.class);
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) wishlist.rvWhiskies.getAdapter();
        await(() -> rows.getItemCount() == 4);
        int position = 0;
        while (((Whisky) rows.getItem(position)).getId() != 1) {
            position++;
        }
        row(wishlist.rvWhiskies, position).performLongClick();
        pick(0);
        press(YES);
        await(() -> rows.getItemCount() == 3);
        // A search does not bring it back.
        search(wishlist.etSearch, "Ardbeg 10");
        assertEquals(0, rows.getItemCount());
        search(wishlist.etSearch, "");

        // The server no longer holds it either.
        wishlist.onReload();
        settle();
        await(() -> rows.getItemCount() == 3);

        // A remove that fails keeps the whisky, ends the loader and shows the error.
        server.stop();
        row(wishlist.rvWhiskies, 0).performLongClick();
        pick(0);
        press(YES);
        assertTrue(messageDialog().contains(menu.getString(R.string.delete_wishlist_list_error)));
        assertFalse(menu.isLoading);
        assertEquals(3, rows.getItemCount());
    }

    @Test
    public void addFromATopList() {
        menu = startMenu("alice", "whisky123");
        tab(menu, 3);
        TopListFragment lists = screen(TopListFragment.class);
        BaseQuickAdapter<?, ?> listRows = (BaseQuickAdapter<?, ?>) lists.rvTopLists.getAdapter();
        await(() -> listRows.getItemCount() == 2);
        int position = ((TopList) listRows.getItem(0)).getId() == 2 ? 0 : 1;
        row(lists.rvTopLists, position).findViewById(R.id.clBlock).performClick();

        TopListListFragment islay = screen(TopListListFragment.class);
        row(islay.rvWhiskies, 0).findViewById(R.id.ivAddWhislist).performClick();
        press(YES);
        // Here the success shows in a dialog over the list.
        assertTrue(messageDialog().contains(menu.getString(R.string.add_to_wishlist_succes)));
    }
}
