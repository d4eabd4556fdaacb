/*
 * Tests the search tab of the menu against the stub server: search() starts the menu, opens tab 1,
 * lets it settle and submits the query through etSearch. The tests then drive views by id: whisky
 * and member result lists, paging, the filter screen, friend requests, "add new bottle", guest
 * limits and a lost connection. The last test calls WhiskyService and UserService directly after
 * restarting the server, so the app's token is no longer known.
 */
package com.obnero.obnero.Controllers.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obnero.obnero.AppHost;
import com.obnero.obnero.Controllers.Activities.MenuActivity_;
import com.obnero.obnero.Data.API.Requests.WhiskySearchRequest;
import com.obnero.obnero.Data.API.Responses.MemberSearchResponse;
import com.obnero.obnero.Data.API.Responses.WhiskySearchResponse;
import com.obnero.obnero.Data.Services.UserService_;
import com.obnero.obnero.Data.Services.WhiskyService_;
import com.obnero.obnero.R;
import com.obnero.obnero.Utils.Listeners.FetchObjectListener;
import com.obnero.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Whisky and member search, filters, paging, friend request, "add new bottle". */
public class WhiskySearchListFragmentTest extends AppHost {

    /** Opens the search tab and searches for the query as the keyboard's search key does. */
    static MenuActivity_ search(String user, String password, String query) {
        // A null user and password start the menu as a guest, as the guest test does.
        MenuActivity_ menu = startMenu(user, password);
        tab(menu, 1);
        // The tab's fragment must be in place before etSearch is looked up.
        settle();
        search(menu.findViewById(R.id.etSearch), query);
        return menu;
    }

    @Test
    public void queryListsWhiskiesAndScrollingLoadsTheNextPage() {
        MenuActivity_ menu = search("alice", "whisky123", "islay");
        RecyclerView rv = layOut(menu.findViewById(R.id.rvWhiskies), 600);
        // The header counts all 11 matches, while the adapter holds only the first page of 10.
        assertEquals("11 whiskies", text(menu, R.id.tvTypeWhisky));
        assertEquals(10, rv.getAdapter().getItemCount());
        assertTrue(visibleTexts(rv).contains("Ardbeg 10 Year Old"));

        // Scrolling to the end loads the next page, taking the list from 10 to 11.
        rv.scrollBy(0, 100000);
        await(() -> rv.getAdapter().getItemCount() == 11);

        rv.scrollToPosition(10);
        // After scrollToPosition the list is laid out again, so a holder exists for position 10
        // before it is clicked.
        layOut(rv, 600).findViewHolderForAdapterPosition(10).itemView.performClick();
        assertTrue(shown(menu, R.id.content_area) instanceof WhiskyDetailFragment);

        // Back from the whisky, the list starts again at page 1.
        menu.onBackPressed();
        assertTrue(shown(menu, R.id.content_area) instanceof WhiskySearchListFragment);
        RecyclerView again = menu.findViewById(R.id.rvWhiskies);
        // The test waits for the list to leave 11, then checks it holds exactly page 1's 10 rows.
        await(() -> again.getAdapter().getItemCount() != 11);
        assertEquals(10, again.getAdapter().getItemCount());
    }

    @Test
    public void theWhiskyTabFollowsASearchOrAReloadMadeOnTheMemberTab() {
        MenuActivity_ menu = search("alice", "whisky123", "islay");
        menu.findViewById(R.id.tvTypeMember).performClick();
        search(menu.findViewById(R.id.etSearch), "nothing-like-this");
        menu.findViewById(R.id.tvTypeWhisky).performClick();
        // A search run on the member tab also updates the whisky tab, which now shows no results
        // and an empty list.
        assertEquals(View.VISIBLE, menu.findViewById(R.id.clNoResults).getVisibility());
        assertEquals(0, ((RecyclerView) menu.findViewById(R.id.rvWhiskies)).getAdapter().getItemCount());

        // A reload, as on resume, goes back to the whisky tab.
        menu.findViewById(R.id.tvTypeMember).performClick();
        ((WhiskySearchListFragment) shown(menu, R.id.content_area)).onReload();
        settle();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.rvWhiskies).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.rvUsers).getVisibility());
    }

    @Test
    public void theNextWhiskyPageDoesNotRepeatTheMembers() {
        // "r" is in many whisky names and in bob's, carla's and dave's.
        MenuActivity_ menu = search("alice", "whisky123", "r");
        RecyclerView rv = layOut(menu.findViewById(R.id.rvWhiskies), 600);
        RecyclerView users = menu.findViewById(R.id.rvUsers);
        // Three members match "r"; the test waits for them before loading the next whisky page.
        await(() -> users.getAdapter() != null && users.getAdapter().getItemCount() == 3);
        rv.scrollBy(0, 100000);
        await(() -> rv.getAdapter().getItemCount() > 10);
        // Settling gives any late member update time to land before the count of 3 is checked
        // again.
        settle();
        assertEquals(3, users.getAdapter().getItemCount());
    }

    @Test
    public void filterScreenOffersTheFirstPageChoicesAndNarrowsTheNextSearch() {
        MenuActivity_ menu = search("alice", "whisky123", "islay");
        menu.findViewById(R.id.tvFilter).performClick();
        assertTrue(shown(menu, R.id.content_area) instanceof FilterFragment);
        RecyclerView filters = layOut(menu.findViewById(R.id.rvFilters));
        // The filter screen offers the four choices taken from the first results page.
        assertEquals(4, filters.getAdapter().getItemCount());
        assertTrue(visibleTexts(filters).containsAll(java.util.List.of("Vintage year", "Bottling year", "Strength", "Cask number")));

        // Bottling year: "-", 2014, 2020, 2021, 2022.
        filters.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Index 4 in "-", 2014, 2020, 2021, 2022 picks 2022.
        pick(4);
        menu.findViewById(R.id.tvDone).performClick();
        assertTrue(shown(menu, R.id.content_area) instanceof WhiskySearchListFragment);
        // The filtered search narrows the count to 3, and the list holds those 3.
        await(() -> text(menu, R.id.tvTypeWhisky).equals("3 whiskies"));
        assertEquals(3, layOut(menu.findViewById(R.id.rvWhiskies)).getAdapter().getItemCount());
    }

    @Test
    public void emptyResultShowsTheNoResultsPanelAndMembersCanBeAdded() {
        // dave's search for "bob" finds no whisky, only the member.
        MenuActivity_ menu = search("dave", "cask1234", "bob");
        await(() -> menu.findViewById(R.id.clNoResults).getVisibility() == View.VISIBLE);

        menu.findViewById(R.id.tvTypeMember).performClick();
        RecyclerView users = layOut(menu.findViewById(R.id.rvUsers));
        assertEquals(View.VISIBLE, users.getVisibility());
        assertTrue(visibleTexts(users).contains("bob"));
        users.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvAdd).performClick();
        // The add button on bob's row sends a friend request and confirms it in a dialog.
        assertEquals(java.util.List.of("Success", "Friend request sent."), messageDialog());
    }

    @Test
    public void addNewBottleOpensTheAddScreenForAUser() {
        MenuActivity_ menu = search("alice", "whisky123", "nothing-like-this");
        menu.findViewById(R.id.tvAddNewBottle).performClick();
        assertTrue(shown(menu, R.id.content_area) instanceof WhiskyAddFragment);
    }

    @Test
    public void guestHasNoMemberTabAndIsAskedToLogInToAddABottle() {
        // A guest gets no tab switch, and the add button asks to log in without leaving the search
        // screen.
        MenuActivity_ menu = search(null, null, "nothing-like-this");
        assertEquals(View.GONE, menu.findViewById(R.id.llType).getVisibility());
        menu.findViewById(R.id.tvAddNewBottle).performClick();
        assertEquals("Please log in", shadowOf(alert()).getTitle().toString());
        assertTrue(shown(menu, R.id.content_area) instanceof WhiskySearchListFragment);
    }

    @Test
    public void withoutAConnectionTheNoInternetPanelShows() {
        MenuActivity_ menu = startMenu("alice", "whisky123");
        tab(menu, 1);
        settle();
        // The network is removed only once the tab is open, so the search itself sees no
        // connection.
        shadowOf((ConnectivityManager) menu.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        search(menu.findViewById(R.id.etSearch), "islay");
        assertEquals(View.VISIBLE, menu.findViewById(R.id.clNoInternet).getVisibility());
        assertEquals(0, layOut(menu.findViewById(R.id.rvWhiskies)).getAdapter().getItemCount());
    }

    /** A search that the server refuses reaches the listener's error. */
    @Test
    public void aRefusedSearchIsAnError() throws Exception {
        loginAs("alice", "whisky123");
        // A restarted server no longer knows the app's token.
        server.stop();
        // Port 0 lets the new server take a free port; the base-URL property then points the
        // services at it.
        server = StubServer.start(0);
        System.setProperty("obnero.base_url", server.baseUrl());
        WhiskySearchRequest request = new WhiskySearchRequest();
        request.setQuery("islay");
        String refused = "error: The access token is invalid or has expired.";
        // fetch returns the error text that reaches the listener, and both searches get the same
        // refusal.
        assertEquals(refused, fetch((FetchObjectListener<WhiskySearchResponse> l) -> WhiskyService_.getInstance_(RuntimeEnvironment.getApplication()).searchWhisky(request, l)));
        assertEquals(refused, fetch((FetchObjectListener<MemberSearchResponse> l) -> UserService_.getInstance_(RuntimeEnvironment.getApplication()).searchMembers(request, l)));
    }
}
