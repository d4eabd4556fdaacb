/*
 * Exercises the top list tab. openList taps a list on the tab and waits until its whisky rows have
 * loaded; the tests check which screen each list opens, what a list row offers to a signed-in user
 * and to a guest, and that a row reused for a sparser whisky clears every field. The last test
 * drives the adapters directly rather than through the menu.
 */
package com.obnero.obnero.Controllers.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obnero.obnero.AppHost;
import com.obnero.obnero.Controllers.Activities.MenuActivity_;
import com.obnero.obnero.Controllers.Adapters.MyWishlistAdapter;
import com.obnero.obnero.Controllers.Adapters.TopListGridAdapter;
import com.obnero.obnero.Controllers.Adapters.TopListListAdapter;
import com.obnero.obnero.Data.Models.Whisky;
import com.obnero.obnero.Data.Services.WishlistService_;
import com.obnero.obnero.R;
import com.obnero.obnero.Utils.Helpers.CurrencyHelper_;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Top lists, their grid and list screens, wishlist and collection from the list screen. */
public class TopListFragmentTest extends AppHost {

    /** Opens the top list tab and the list at the position; returns its whisky rows. */
    static RecyclerView openList(MenuActivity_ menu, int position) {
        tab(menu, 3);
        assertTrue(shown(menu, R.id.content_area) instanceof TopListFragment);
        // Position 0 is a list shown as a grid and position 1 one shown as a vertical list, as the
        // first test asserts.
        row(menu.findViewById(R.id.rvTopLists), position).performClick();
        // settle lets the click take effect; the wait lays the list out again on every check until
        // its adapter holds an item, and it is laid out once more for the caller.
        settle();
        await(() -> layOut(menu.findViewById(R.id.rvWhiskies)).getAdapter().getItemCount() > 0);
        return layOut(menu.findViewById(R.id.rvWhiskies));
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
        View row = row(openList(menu, 1), 0);

        row.findViewById(R.id.ivAddWhislist).performClick();
        // The prompt names the first row's whisky, which the check below finds in the wishlist by
        // id 1.
        assertEquals("Add Ardbeg 10 Year Old to your wishlist?", shadowOf(alert()).getMessage().toString());
        press(YES);
        assertTrue(messageDialog().contains("Success"));
        // The wishlist is read back through the service, so the check covers what the server
        // stored, not only the screen.
        List<Whisky> wishlist = fetch(WishlistService_.getInstance_(RuntimeEnvironment.getApplication())::getMyWishlist);
        assertTrue(wishlist.stream().anyMatch(w -> w.getId() == 1));

        row.findViewById(R.id.ivCollection).performClick();
        press(YES);
        assertTrue(shown(menu, R.id.content_area) instanceof AddToCollectionFragment);
    }

    @Test
    public void aGuestIsAskedToLogInFromTheListScreen() {
        MenuActivity_ menu = startMenu(null, null);
        row(openList(menu, 1), 0).findViewById(R.id.ivCollection).performClick();
        // A guest gets a login prompt instead, and the list screen stays in place.
        assertEquals("Please log in", shadowOf(alert()).getTitle().toString());
        assertTrue(shown(menu, R.id.content_area) instanceof TopListListFragment);
    }

    @Test
    public void aReusedWhiskyRowShowsNothingOfTheWhiskyBefore() {
        // full fills every optional field; bare leaves the strings out and sets its counts to -1,
        // and the checks below expect those fields blank.
        Whisky full = model(Whisky.class, "{'name':'Talisker','cask_number':'7','cask_type':'Sherry','bottler_serie':'Rare','region':'Islay',"
                + "'bottleCount':3,'age':10,'bottle_size':70,'itemsforsale':2,'rating':'8.6','value':{'price':50}}");
        Whisky bare = model(Whisky.class, "{'name':'Oban','bottleCount':-1,'age':-1,'bottle_size':-1}");
        // The row view is reused for bare at position 1, so any text left from full would fail the
        // checks.
        View row = reuse(list(new TopListListAdapter(), full, bare), R.id.ivBottle, 1);
        for (int id : new int[] {R.id.tvCaskNumberAnswer, R.id.tvCaskTypeAnswer, R.id.tvSerieAnswer, R.id.tvRegionAnswer,
                R.id.tvNumberBottleAnswer, R.id.tvAge, R.id.tvVolume}) {
            assertEquals("", text(row, id));
        }
        row = reuse(list(new MyWishlistAdapter(), full, bare), R.id.ivBottle, 1);
        assertEquals("", text(row, R.id.tvForSale) + text(row, R.id.tvOverallRatingNumber));

        RecyclerView grid = list(new TopListGridAdapter(CurrencyHelper_.getInstance_(RuntimeEnvironment.getApplication())), full, bare);
        // The grid's price is filled in later through the currency helper, so the first row's
        // price is awaited before the reused row is checked empty.
        await(() -> text(row(grid, 0), R.id.tvPrice).length() > 0);
        assertEquals("", text(reuse(grid, R.id.ivBottle, 1), R.id.tvPrice));
    }
}
