/*
 * Shows a whisky wishlist in a two-column grid: the user's own list when friendId is 0, otherwise
 * a friend's list under a different title. afterviews binds the adapter, sets up tap, search and
 * (own list only) long-press removal, then starts a load. Each load resets mWishlist, turns on the
 * MenuActivity loading indicator and passes the fetched list to showWishlist. showWishlist turns
 * the indicator off, filters the list by mSearch and fills the adapter. A search re-filters the
 * cached mWishlist without fetching again.
 */
package com.obnero.obnero.Controllers.Fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obnero.obnero.Controllers.Activities.MenuActivity;
import com.obnero.obnero.Controllers.Adapters.MyWishlistAdapter;
import com.obnero.obnero.Data.Models.Whisky;
import com.obnero.obnero.Data.Services.CollectionService;
import com.obnero.obnero.Data.Services.WishlistService;
import com.obnero.obnero.R;
import com.obnero.obnero.Utils.Listeners.FetchObjectListener;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

@EFragment(R.layout.fragment_my_wishlist)
public class MyWishlistFragment extends BaseFragment {
    /**
     * 0 selects the user's own wishlist, with long-press removal and the instruction banner; any
     * other value is the friend id passed to getFriendWishlist.
     */
    @FragmentArg
    int friendId;

    @ViewById
    RecyclerView rvWhiskies;
    @ViewById
    ConstraintLayout clNoResults;
    @ViewById
    EditText etSearch;
    @ViewById
    TextView tvTitle;
    @ViewById
    ConstraintLayout clInstruction;
    @ViewById
    ConstraintLayout clInstructionBot;
    @ViewById
    ImageView ivInformationTop;

    @Bean
    WishlistService mWishlistService;

    /**
     * Filter text matched case-insensitively against each whisky's full title; an empty string
     * means no filter. It is set to "" in afterviews before any load, so showWishlist never calls
     * equals on null.
     */
    private String mSearch;

    /**
     * Last full, unfiltered list from the service. Searches filter this copy, and a successful
     * removal also deletes from it so later searches stay in step with the grid.
     */
    private List<Whisky> mWishlist = new ArrayList<>();
    private MyWishlistAdapter mMyWishlistAdapter;

    @AfterInject
    protected void afterInject() {
        // Created here, before any view exists, so afterviews only has to bind it to the
        // RecyclerView.
        mMyWishlistAdapter = new MyWishlistAdapter();
    }

    @AfterViews
    protected void afterviews() {
        resetView();

        if (getActivity() != null)
            ((MenuActivity) getActivity()).setAnalyticsScreenName("My Wishlist");
        mSearch = "";
        GridLayoutManager glmWishlist = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        rvWhiskies.setLayoutManager(glmWishlist);

        mMyWishlistAdapter.bindToRecyclerView(rvWhiskies);
        // A tap on an item's clBlock child opens that whisky's detail screen in content_area and
        // adds it to the back stack, so back returns to this list.
        mMyWishlistAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.clBlock:
                    Whisky whisky = (Whisky) adapter.getItem(position);

                    FragmentManager fm = getFragmentManager();
                    if (fm != null) {
                        Fragment fragment = WhiskyDetailFragment_.builder()
                                .whisky(whisky)
                                .id(whisky.getId())
                                .build();
                        fm.beginTransaction().replace(R.id.content_area, fragment).addToBackStack(null).commit();
                    }
                    break;
            }
        });

        // Only the keyboard's search action is handled: it hides the keyboard, stores the typed
        // text and re-filters the cached list. Other actions return false so the default handling
        // still runs.
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                etSearch.clearFocus();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

                imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);

                mSearch = etSearch.getText().toString();

                showWishlist(mWishlist);

                return true;
            }
            return false;
        });
        // The banner and long-press menu exist only for the user's own list; a friend's list is
        // read-only here.
        if (friendId == 0) {
            if (!CollectionService.isInstructionShown())
                clInstruction.setVisibility(View.VISIBLE);

            mMyWishlistAdapter.setOnItemLongClickListener((adapter, view, position) -> {
                Whisky whisky  = (Whisky) adapter.getItem(position);

                AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AlertDialogTheme);

                builder.setTitle(getString(R.string.edit_collection_popup_header));
                // The menu has two entries, and index 0, the first string, is the removal choice
                // that opens a yes/no confirmation.
                builder.setItems(new String[] {getString(R.string.edit_collection_popup_option2), getString(R.string.edit_collection_popup_option3)}, (dialog, which) -> {
                    switch (which) {
                        case 0:
                            new AlertDialog.Builder(getContext(), R.style.AlertDialogTheme)
                                    .setMessage(getString(R.string.edit_wishlist_popup_remove))
                                    .setPositiveButton(R.string.yes, (dialog1, which1) -> {
                                        // toggleLoading flips the indicator, so it is called only
                                        // when the indicator is off; calling it while loading
                                        // would hide it instead.
                                        if (getActivity() != null && !((MenuActivity) getActivity()).isLoading)
                                            ((MenuActivity) getActivity()).toggleLoading();

                                        // On success the item goes from the adapter by its
                                        // long-pressed position and from mWishlist by object.
                                        // Removing it only from the adapter would bring it back on
                                        // the next search.
                                        mWishlistService.deleteFromWishlist(whisky.getId(), new FetchObjectListener<Boolean>() {
                                            @Override
                                            public void done(Boolean result) {
                                                mMyWishlistAdapter.remove(position);
                                                mWishlist.remove(whisky);
                                                mMyWishlistAdapter.notifyDataSetChanged();

                                                if (getActivity() != null && ((MenuActivity) getActivity()).isLoading)
                                                    ((MenuActivity) getActivity()).toggleLoading();
                                            }

                                            @Override
                                            public void error(String code) {
                                                // The whisky stays; the indicator goes off and the error is shown.
                                                if (getActivity() != null) {
                                                    ((MenuActivity) getActivity()).stopLoading();
                                                    ((MenuActivity) getActivity()).showSimpleDialog(getString(R.string.failed), code);
                                                }
                                            }
                                        });
                                    })
                                    .setNegativeButton(R.string.no, null).show();
                            break;
                        case 2:
                            dialog.dismiss();
                            break;
                    }
                });
                builder.create().show();

                return true;
            });

            loadData();
        } else {
            // A friend's list gets no long-press listener and no banner, only a different title.
            tvTitle.setText(getString(R.string.friend_wishlist));

            loadData(friendId);
        }
    }

    /**
     * Hides all three instruction views and records the dismissal in CollectionService, so
     * afterviews and later showWishlist calls no longer show the banner.
     */
    @Click(R.id.btnLogin)
    void instructionClose() {
        clInstruction.setVisibility(View.GONE);
        ivInformationTop.setVisibility(View.GONE);
        clInstructionBot.setVisibility(View.GONE);
        CollectionService.instructionShown();
    }

    /**
     * Clears the cache first, so a search made while the request runs shows no results. A failed
     * load passes null, which showWishlist treats like an empty list.
     */
    public void loadData() {
        mWishlist = new ArrayList<>();

        if (getActivity() != null && !((MenuActivity) getActivity()).isLoading)
            ((MenuActivity) getActivity()).toggleLoading();

        mWishlistService.getMyWishlist(new FetchObjectListener<List<Whisky>>() {
            @Override
            public void done(List<Whisky> wishlist) {
                mWishlist = wishlist;

                showWishlist(mWishlist);
            }

            @Override
            public void error(String e) {
                showWishlist(null);
            }
        });
    }

    /**
     * Same flow as loadData(), but fetches the wishlist of the given friend id.
     */
    public void loadData(int id) {
        mWishlist = new ArrayList<>();

        if (getActivity() != null && !((MenuActivity) getActivity()).isLoading)
            ((MenuActivity) getActivity()).toggleLoading();

        mWishlistService.getFriendWishlist(id, new FetchObjectListener<List<Whisky>>() {
            @Override
            public void done(List<Whisky> wishlist) {
                mWishlist = wishlist;

                showWishlist(mWishlist);
            }

            @Override
            public void error(String e) {
                showWishlist(null);
            }
        });
    }

    @Click({R.id.tvBack, R.id.ivBack})
    void back() {
        getActivity().onBackPressed();
    }

    /**
     * Runs on the UI thread. It returns early only when the fragment is neither visible nor added.
     * For example, with mSearch "mac" and titles "Macallan 12" and "Glenfiddich", only the first
     * is kept because "MACALLAN 12" contains "MAC".
     */
    @UiThread
    protected void showWishlist(List<Whisky> wishlist) {
        if (!isVisible() && !isAdded()) {
            return;
        }

        // Turns off the indicator that loadData switched on. This happens for both success and
        // failure, because both callbacks end here.
        if (getActivity() != null && ((MenuActivity) getActivity()).isLoading)
            ((MenuActivity) getActivity()).toggleLoading();

        ArrayList<Whisky> filteredWishlist = null;

        // A null list (failed load) and an empty list both show the no-results view over an
        // emptied grid.
        if (wishlist != null && wishlist.size() > 0) {
            if (clNoResults != null)
                clNoResults.setVisibility(View.GONE);

            // The banner is shown again on each non-empty own-list load until the user dismisses
            // it.
            if (friendId == 0 && !CollectionService.isInstructionShown()) {
                clInstruction.setVisibility(View.VISIBLE);
                ivInformationTop.setVisibility(View.VISIBLE);
                clInstructionBot.setVisibility(View.VISIBLE);
            }

            // Each refill starts at the top, so a new or filtered result is not shown scrolled
            // partway down.
            rvWhiskies.scrollToPosition(0);

            if (!mSearch.equals("")) {
                filteredWishlist = new ArrayList<>();

                for (Whisky whisky : wishlist) {
                    if (whisky.getFullTitle() != null && whisky.getFullTitle().toUpperCase().contains(mSearch.toUpperCase())) {
                        filteredWishlist.add(whisky);
                    }
                }

                mMyWishlistAdapter.replaceData(filteredWishlist);
                // A filter that matches nothing leaves an empty grid and shows the no-results
                // view, as an empty list does.
                if (filteredWishlist.isEmpty() && clNoResults != null)
                    clNoResults.setVisibility(View.VISIBLE);
            } else {
                mMyWishlistAdapter.replaceData(wishlist);
            }
        } else {
            mMyWishlistAdapter.replaceData(new ArrayList<>());
            if (clNoResults != null)
                clNoResults.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches the list again for the same mode, own or friend, chosen by friendId.
     */
    @Override
    public void onReload() {
        super.onReload();

        if (friendId == 0)
            loadData();
        else
            loadData(friendId);
    }
}
