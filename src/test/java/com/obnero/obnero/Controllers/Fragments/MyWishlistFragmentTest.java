package com.obnero.obnero.Controllers.Fragments;

import static org.junit.Assert.assertTrue;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obnero.obnero.Data.Models.TopList;
import com.obnero.obnero.Data.Models.Whisky;
import com.obnero.obnero.R;

import org.junit.Test;

/** J22: put a whisky on the wishlist from its detail or a top list, and take it off again. */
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

        // The server no longer holds it either.
        wishlist.onReload();
        settle();
        await(() -> rows.getItemCount() == 3);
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
