package com.obnero.obnero.Controllers.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obnero.obnero.AppHost;
import com.obnero.obnero.Controllers.Activities.MenuActivity_;
import com.obnero.obnero.Data.Models.Whisky;
import com.obnero.obnero.Data.Services.WishlistService_;
import com.obnero.obnero.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** J20: top lists, their grid and list screens, wishlist and collection from the list screen. */
public class TopListFragmentTest extends AppHost {

    static RecyclerView rows(MenuActivity_ menu, int id) {
        RecyclerView rv = menu.findViewById(id);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    /** Opens the top list tab and the list at the position; returns its whisky rows. */
    static RecyclerView openList(MenuActivity_ menu, int position) {
        menu.getBottomNavigation().getChildAt(3).performClick();
        assertTrue(shown(menu, R.id.content_area) instanceof TopListFragment);
        await(() -> rows(menu, R.id.rvTopLists).findViewHolderForAdapterPosition(position)).itemView.performClick();
        settle();
        await(() -> rows(menu, R.id.rvWhiskies).getAdapter().getItemCount() > 0);
        return rows(menu, R.id.rvWhiskies);
    }

    @Test
    public void gridAndVerticalListsOpenTheirScreens() {
        MenuActivity_ menu = startMenu(null, null);
        RecyclerView grid = openList(menu, 0);
        assertTrue(shown(menu, R.id.content_area) instanceof TopListGridFragment);
        assertEquals(10, grid.getAdapter().getItemCount());
        assertTrue(visibleTexts(menu.findViewById(R.id.content_area)).containsAll(List.of("Community favourites", "Glenfarclas 105 Cask Strength")));

        menu.onBackPressed();
        RecyclerView list = openList(menu, 1);
        assertTrue(shown(menu, R.id.content_area) instanceof TopListListFragment);
        assertEquals(9, list.getAdapter().getItemCount());
        assertTrue(visibleTexts(menu.findViewById(R.id.content_area)).containsAll(List.of("Islay essentials", "Ardbeg 10 Year Old")));
    }

    @Test
    public void listScreenAddsToTheWishlistAndOpensAddToCollection() {
        MenuActivity_ menu = startMenu("alice", "whisky123");
        View row = openList(menu, 1).findViewHolderForAdapterPosition(0).itemView;

        row.findViewById(R.id.ivAddWhislist).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Add Ardbeg 10 Year Old to your wishlist?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> ShadowDialog.getLatestDialog() != confirm);
        assertTrue(visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Success"));
        AtomicReference<Object> wishlist = new AtomicReference<>();
        WishlistService_.getInstance_(RuntimeEnvironment.getApplication()).getMyWishlist(listener(wishlist));
        assertTrue(((List<Whisky>) await(wishlist::get)).stream().anyMatch(w -> w.getId() == 1));

        row.findViewById(R.id.ivCollection).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(shown(menu, R.id.content_area) instanceof AddToCollectionFragment);
    }

    @Test
    public void aGuestIsAskedToLogInFromTheListScreen() {
        MenuActivity_ menu = startMenu(null, null);
        View row = openList(menu, 1).findViewHolderForAdapterPosition(0).itemView;
        row.findViewById(R.id.ivCollection).performClick();
        assertEquals("Please log in", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertTrue(shown(menu, R.id.content_area) instanceof TopListListFragment);
    }
}
