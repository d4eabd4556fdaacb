/*
 * Shows a user's whisky wishlist in a two-column grid with a title search. afterviews sets up the
 * grid, item taps and the search key, then calls loadData, which asks WishlistService for the list
 * belonging to userId. Both the success and the error callbacks go through showWishlist, which
 * turns off the activity's loading state and then either filters the list by mSearch or shows the
 * no-results panel. The fetched list is kept in mWishlist, so a new search filters it again
 * without another request.
 */
package com.obnero.obnero.Controllers.Fragments;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obnero.obnero.Controllers.Activities.MenuActivity;
import com.obnero.obnero.Controllers.Adapters.MyWishlistAdapter;
import com.obnero.obnero.Controllers.Fragments.Interfaces.ProfileItem;
import com.obnero.obnero.Data.Models.Whisky;
import com.obnero.obnero.Data.Services.WishlistService;
import com.obnero.obnero.R;
import com.obnero.obnero.Utils.Listeners.FetchObjectListener;

import java.util.ArrayList;
import java.util.List;

public class UserWishlistFragment extends BaseFragment implements ProfileItem {

    RecyclerView rvWhiskies;
    ConstraintLayout clNoResults;
    EditText etSearch;
    WishlistService mWishlistService;

    /**
     * Owner of the wishlist to load; it stays 0 when no id is passed in.
     */
    int userId;

    private MyWishlistAdapter mMyWishlistAdapter;

    /**
     * Last fetched list, which a search filters without a new request; loadData replaces it with
     * an empty list and the success callback with the result.
     */
    private List<Whisky> mWishlist = new ArrayList<>();
    /**
     * Current search text, where empty means no filtering; afterviews sets it to an empty string
     * before any load can reach showWishlist.
     */
    private String mSearch;

    /**
     * The adapter is created once per fragment instance, not once per view, and afterviews binds
     * it to each new RecyclerView.
     */
    protected void afterInject() {
        mMyWishlistAdapter = new MyWishlistAdapter();
    }

    protected void afterviews() {
        resetView();
        if(getActivity() != null) {
            ((MenuActivity) getActivity()).setAnalyticsScreenName("User Wishlist");
        }
        mSearch = "";
        rvWhiskies.setLayoutManager(new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false));
        mMyWishlistAdapter.bindToRecyclerView(rvWhiskies);
        // Only taps on the clBlock child open the detail screen; the whisky is passed both as an
        // object and by id, and the transaction is added to the back stack so that back returns to
        // this list.
        mMyWishlistAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if(view.getId() == R.id.clBlock) {
                Whisky whisky = (Whisky) adapter.getItem(position);
                FragmentManager fm = getFragmentManager();
                if(fm != null) {
                    WhiskyDetailFragment fragment = WhiskyDetailFragment_.builder().whisky(whisky).id(whisky.getId()).build();
                    fm.beginTransaction().replace(R.id.content_area, fragment).addToBackStack(null).commit();
                }
            }
        });
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                etSearch.clearFocus();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().
                INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
                // The search runs against the cached list, and both sides are upper-cased, so
                // "glen" matches a title such as "Glenfiddich 12".
                mSearch = etSearch.getText().toString();
                showWishlist(mWishlist);
                return true;
            }
            return false;
        });
        loadData();
    }

    public void loadData() {
        // Because the list is cleared first, a search made while the request is still pending
        // filters an empty list and shows the no-results panel.
        mWishlist = new ArrayList<>();
        // toggleLoading flips the state, so it is called only when loading is off; showWishlist
        // flips it back.
        if(getActivity() != null && !((MenuActivity)getActivity()).isLoading) {
            ((MenuActivity) getActivity()).toggleLoading();
        }

        mWishlistService.getUserWishlist(userId, new FetchObjectListener<List<Whisky>>() {
            @Override
            public void done(List<Whisky> wishlist) {
                mWishlist = wishlist;
                showWishlist(mWishlist);
            }

            @Override
            public void error(String msg) {
                // On error the no-results panel is shown, and mWishlist stays the empty list set
                // at the start of loadData.
                showWishlist(null);
            }
        });
    }

    void back() {
        getActivity().onBackPressed();
    }

    protected void showWishlist(List<Whisky> wishlist) {
        // Leaves the views untouched when the fragment is neither visible nor added.
        if (isVisible() || isAdded()) {
            if(getActivity() != null && ((MenuActivity)getActivity()).isLoading) {
                ((MenuActivity) getActivity()).toggleLoading();
            }
            // A null or empty list shows the no-results panel and empties the adapter.
            if(wishlist != null && wishlist.size() > 0) {
                if (clNoResults != null) {
                    clNoResults.setVisibility(View.GONE);
                }
                rvWhiskies.scrollToPosition(0);
                // Keeps whiskies whose full title contains mSearch, ignoring case; entries with a
                // null title are dropped while a search is active.
                if (!mSearch.equals("")) {
                    List<Whisky> newList = new ArrayList<>();
                    for (Whisky whisky : wishlist) {
                        if(whisky.getFullTitle() != null && whisky.getFullTitle().toUpperCase().contains(mSearch.toUpperCase())) {
                            newList.add(whisky);
                        }
                    }
                    mMyWishlistAdapter.replaceData(newList);
                    // A search that matches nothing shows the no-results panel again, after it was
                    // hidden above.
                    if (newList.isEmpty() && clNoResults != null) {
                        clNoResults.setVisibility(View.VISIBLE);
                    }
                } else {
                    mMyWishlistAdapter.replaceData(wishlist);
                }
            } else {
                mMyWishlistAdapter.replaceData(new ArrayList<>());
                if (clNoResults != null) {
                    clNoResults.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
