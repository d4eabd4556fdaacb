/*
 * Shows the signed-in user's whisky collection, or a friend's collection when a non-zero friendId
 * argument is given, as a two-column grid with local text search and server-side filters. Loading
 * starts in afterviews: loadData turns the filters held by FilterHelper into a
 * MyCollectionPostRequest, then loadCollection fetches pages one after another, appending each to
 * mCollections. When the last page or an error arrives, showCollection fills the adapter. Offline,
 * the own collection comes from the service cache instead. The first non-empty list shown also
 * fills FilterHelper's bottler and distillery choices, which filter() later offers in
 * FilterFragment.
 */
package com.obnero.obnero.Controllers.Fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obnero.obnero.Controllers.Activities.MenuActivity;
import com.obnero.obnero.Controllers.Adapters.MyCollectionAdapter;
import com.obnero.obnero.Data.API.Requests.MyCollectionDeleteRequest;
import com.obnero.obnero.Data.API.Requests.MyCollectionPostRequest;
import com.obnero.obnero.Data.Models.Bottler;
import com.obnero.obnero.Data.Models.Collection;
import com.obnero.obnero.Data.Models.CollectionList;
import com.obnero.obnero.Data.Models.Distillery;
import com.obnero.obnero.Data.Models.Filter;
import com.obnero.obnero.Data.Models.Type;
import com.obnero.obnero.Data.Models.Whisky;
import com.obnero.obnero.Data.Services.CollectionService;
import com.obnero.obnero.Data.Services.WhiskyService;
import com.obnero.obnero.R;
import com.obnero.obnero.Utils.Helpers.CurrencyHelper;
import com.obnero.obnero.Utils.Helpers.FilterHelper;
import com.obnero.obnero.Utils.Listeners.FetchObjectListener;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

@EFragment(R.layout.fragment_my_collection)
public class MyCollectionFragment extends BaseFragment{
    @Bean
    CollectionService mCollectionService;
    @Bean
    CurrencyHelper mCurrencyHelper;
    @Bean
    WhiskyService mWhiskyService;
    @Bean
    FilterHelper mFilterHelper;

    /**
     * Zero means the user's own collection, with editing by long press and the instruction
     * overlay. Any other value loads that friend's collection read-only.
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

    /**
     * Created in afterInject, so it exists before afterviews binds it to rvWhiskies.
     */
    private MyCollectionAdapter mMyCollectionAdapter;
    /**
     * Next page number to request. It is set to 1 in afterviews and onReload and incremented after
     * each non-empty page.
     */
    private int mPage;
    private int mPerPage;
    /**
     * True until the first showCollection call, which is the one that turns the activity's loading
     * indicator off.
     */
    private boolean mFirstLoad;
    /**
     * Accumulates every fetched page. Both loadData variants replace it with a new list before
     * paging starts, so pages from a previous load are not mixed in.
     */
    private List<Collection> mCollections = new ArrayList<>();
    /**
     * Filled asynchronously by loadData. filter() adds the collection-list filter only when this
     * is non-empty by the time it runs.
     */
    private List<CollectionList> mCollectionLists = new ArrayList<>();
    /**
     * Set only when the keyboard search action fires. Any non-empty value makes showCollection
     * filter by whisky title.
     */
    private String mSearch = "";
    /**
     * Guards getFilterdata so the bottler and distillery choices are built from the first
     * non-empty list only, per fragment instance.
     */
    private boolean mFiltersLoaded = false;
    int distilleryCall = 1;
    List<Type> mDistilleries = new ArrayList<>();
    List<Type> mTypes = new ArrayList<>();

    /**
     * Runs once beans are injected and before any views exist. Resetting FilterHelper here clears
     * filters left by an earlier instance.
     */
    @AfterInject
    protected void afterInject() {
        mMyCollectionAdapter = new MyCollectionAdapter(mCurrencyHelper);
        mFilterHelper.reset();
    }

    /**
     * Runs after the views are bound. It sets paging to page 1 with 500 items per page, wires
     * search and clicks, and starts the load that matches friendId.
     */
    @AfterViews
    protected void afterviews() {
        resetView();

        if (getActivity() != null) {
            ((MenuActivity) getActivity()).setAnalyticsScreenName("My Collection");
        }

        mPage = 1;
        mPerPage = 500;
        mFirstLoad = true;

        rvWhiskies.setLayoutManager(new GridLayoutManager(getActivity(), 2, RecyclerView.VERTICAL, false));
        mMyCollectionAdapter.bindToRecyclerView(rvWhiskies);
        // Searching does not refetch. It re-runs showCollection on the pages already held, after
        // hiding the keyboard.
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                etSearch.clearFocus();
                InputMethodManager imm = (InputMethodManager)getActivity().
                        getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);

                mSearch = etSearch.getText().toString();
                showCollection(mCollections);
                return true;
            }
            return false; });

        // A tap on an item's clBlock opens that whisky's detail screen, pushed onto the back stack
        // so Back returns to this list.
        mMyCollectionAdapter.setOnItemChildClickListener((baseQuickAdapter, view, position) -> {
            if (view.getId() == R.id.clBlock) {

                Whisky whisky = ((Collection) baseQuickAdapter.getItem(position)).getWhisky();

                FragmentManager fragmentManager = getFragmentManager();
                if (fragmentManager != null) {
                    fragmentManager.beginTransaction().
                            replace(R.id.content_area, WhiskyDetailFragment_.builder().
                                    whisky(whisky).
                                    id(whisky.getId()).
                                    build()).
                            addToBackStack(null).
                            commit();
                }
            }
        });

        // Only the own collection gets the instruction overlay, the long-press edit menu and the
        // offline cache path.
        if (friendId == 0) {
            if (!CollectionService.isInstructionShown()) {
                clInstruction.setVisibility(View.VISIBLE);
            }

            // Long-press menu: option 0 opens AddToCollectionFragment to edit this entry, option 1
            // asks for confirmation and then removes it, and option 2 closes the menu. Returning
            // true consumes the long press.
            mMyCollectionAdapter.setOnItemLongClickListener((baseQuickAdapter, view, position) -> {
                final Collection collection = (Collection) baseQuickAdapter.getItem(position);
                final Whisky whisky = collection.getWhisky();

                AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AlertDialogTheme)
                        .setTitle(getString(R.string.edit_collection_popup_header))
                        .setItems(new String[]{
                                getString(R.string.edit_collection_popup_option1),
                                getString(R.string.edit_collection_popup_option2),
                                getString(R.string.edit_collection_popup_option3)
                        }, (dialog, selectedOption) -> {

                            switch (selectedOption) {
                                case 0:
                                    FragmentManager fragmentManager = getFragmentManager();
                                    if (fragmentManager != null) {
                                        fragmentManager.beginTransaction().
                                                replace(R.id.content_area, AddToCollectionFragment_.builder().
                                                        collection(collection).
                                                        id(whisky.getId()).
                                                        build()).
                                                addToBackStack(null).
                                                commit();
                                    }
                                    break;
                                case 1:
                                    new AlertDialog.Builder(getContext(), R.style.AlertDialogTheme)
                                            .setMessage(getString(R.string.edit_collection_popup_remove))
                                            .setPositiveButton(R.string.yes, (dialog1, which) -> {
                                                // The indicator is turned on only if it is not
                                                // already on, because toggleLoading flips its state.
                                                if (getActivity() != null && !((MenuActivity) getActivity()).isLoading) {
                                                    ((MenuActivity) getActivity()).toggleLoading();
                                                }
                                                // Removal goes to the server first. The local list
                                                // changes only in done, so a failed delete leaves
                                                // the grid unchanged.
                                                mCollectionService.removeFromCollection(whisky.getId(),
                                                        new MyCollectionDeleteRequest(collection.getId()),
                                                        new FetchObjectListener<Boolean>() {
                                                            @Override
                                                            public void done(Boolean aBoolean) {
                                                                // Uses the adapter position captured when the long
                                                                // press happened, and removes the same object from
                                                                // mCollections so a later search or filter rebuild
                                                                // does not bring it back.
                                                                mMyCollectionAdapter.remove(position);
                                                                mCollections.remove(collection);
                                                                mMyCollectionAdapter.notifyDataSetChanged();

                                                                if (getActivity() != null && ((MenuActivity) getActivity()).isLoading)
                                                                    ((MenuActivity) getActivity()).toggleLoading();
                                                            }

                                                            @Override
                                                            public void error(String errorMessage) {
                                                                // The entry stays; the indicator goes off and the error is shown.
                                                                if (getActivity() != null) {
                                                                    ((MenuActivity) getActivity()).stopLoading();
                                                                    ((MenuActivity) getActivity()).showSimpleDialog(getString(R.string.failed), errorMessage);
                                                                }
                                                            }
                                                        });
                                            })
                                            .setNegativeButton(R.string.no, null)
                                            .show();
                                    break;
                                case 2:
                                    dialog.dismiss();
                                    break;
                            }
                        });

                builder.create().show();
                return true;
            });

            // Shows the current, still empty list before loading starts, so the no-results view
            // and the indicator state are set right away.
            showCollection(mCollections);
            loadData();
        } else {
            tvTitle.setText(getString(R.string.friend_collection));
            loadData(friendId);
        }
    }

    /**
     * Builds the own-collection request from the active filters, then loads from the network, or
     * from the cache when offline. The collection lists for the filter screen are fetched in
     * parallel.
     */
    public void loadData() {
        mCollections = new ArrayList<>();
        MyCollectionPostRequest currentFilters = new MyCollectionPostRequest();

        // Only the first value of each filter is sent. The id-valued filters are parsed as
        // integers, so a non-numeric value throws NumberFormatException. Filters with an unknown
        // name are ignored.
        if (mFilterHelper.getFilters() != null && !mFilterHelper.getFilters().isEmpty()) {
            for (Filter filter : mFilterHelper.getFilters()) {
                if (filter.getValue() != null && !filter.getValue().isEmpty()) {
                    if (filter.getName().equals(getString(R.string.filter_whisky_id))) {
                        currentFilters.setWhisky_id(Integer.parseInt(filter.getValue().get(0)));
                    } else if (filter.getName().equals(getString(R.string.filter_bottle_status))) {
                        currentFilters.setStatus(filter.getValue().get(0));
                    } else if (filter.getName().equals(getString(R.string.filter_sort_by))) {
                        currentFilters.setSortby(filter.getValue().get(0));
                    } else if (filter.getName().equals(getString(R.string.filter_distillery))) {
                        currentFilters.setDistillery_id(Integer.valueOf(filter.getValue().get(0)));
                    } else if (filter.getName().equals(getString(R.string.filter_bottler))) {
                        currentFilters.setBottler_id(Integer.valueOf(filter.getValue().get(0)));
                    } else if (filter.getName().equals(getString(R.string.filter_direction))) {
                        currentFilters.setDirection(filter.getValue().get(0));
                    } else if (filter.getName().equals(getString(R.string.filter_collection_list))) {
                        currentFilters.setCollection_list_id(Integer.valueOf(filter.getValue().get(0)));
                    }
                }
            }
        }

        // check if internet is available, if not, get cache collection
        if (isInternetAvailable()) {
            // The cache is cleared before paging starts, so a fresh online load never shows stale
            // cached entries.
            mCollectionService.deleteCachedCollection();
            loadCollection(currentFilters, true);

        } else {
            // The cached list replaces mCollections outright, and no paging takes place.
            mCollectionService.getCachedCollection(collections -> {
                mCollections = collections;
                showCollection(mCollections);
            });
        }

        // A failure leaves mCollectionLists as it was, so filter() may then offer no
        // collection-list filter.
        mCollectionService.getMyCollectionLists(new FetchObjectListener<List<CollectionList>>() {
            @Override
            public void done(List<CollectionList> collectionLists) {
                mCollectionLists = collectionLists;
            }

            @Override
            public void error(String errorMessage) {
            }
        });
    }

    // keeps requesting pages until an empty page arrives, then shows everything collected
    private void loadCollection(final MyCollectionPostRequest currentFilters, boolean filterSet) {
        // Writes the current page into the same request object on every call, so all later pages
        // keep the same filters.
        currentFilters.setPage(mPage);
        currentFilters.setPerpage(mPerPage);
        mCollectionService.getMyCollection(currentFilters, new FetchObjectListener<List<Collection>>() {
            @Override
            public void done(List<Collection> collections) {

                // An empty page ends the recursion. For example, with 500 per page and 730
                // entries, page 1 brings 500, page 2 brings 230 and page 3 is empty, so 730
                // entries are shown and mPage ends at 3.
                if (collections.isEmpty()) {
                    showCollection(mCollections);
                } else {
                    mCollections.addAll(collections);
                    mPage++;
                    loadCollection(currentFilters, filterSet);
                }
            }

            @Override
            public void error(String errorMessage) {
                // An error ends paging but still shows whatever pages were collected before it.
                showCollection(mCollections);
            }
        });
    }

    /**
     * Same filter mapping as loadData, but for a friend's collection. This path always requests
     * from the network, has no cache, and turns the loading indicator on for the first load.
     */
    public void loadData(int friendId) {
        mCollections = new ArrayList<>();
        MyCollectionPostRequest currentFilters = new MyCollectionPostRequest();

        // Turned off again by showCollection while mFirstLoad is still true.
        if (mFirstLoad && getActivity() != null && !((MenuActivity) getActivity()).isLoading) {
            ((MenuActivity) getActivity()).toggleLoading();
        }

        if (mFilterHelper.getFilters() != null && !mFilterHelper.getFilters().isEmpty()) {
            for (Filter filter : mFilterHelper.getFilters()) {
                if (filter.getValue() != null && !filter.getValue().isEmpty()) {
                    if (filter.getName().equals(getString(R.string.filter_whisky_id))) {
                        currentFilters.setWhisky_id(Integer.parseInt(filter.getValue().get(0)));
                    } else if (filter.getName().equals(getString(R.string.filter_bottle_status))) {
                        currentFilters.setStatus(filter.getValue().get(0));
                    } else if (filter.getName().equals(getString(R.string.filter_sort_by))) {
                        currentFilters.setSortby(filter.getValue().get(0));
                    } else if (filter.getName().equals(getString(R.string.filter_direction))) {
                        currentFilters.setDirection(filter.getValue().get(0));
                    } else if (filter.getName().equals(getString(R.string.filter_distillery))) {
                        currentFilters.setDistillery_id(Integer.parseInt(filter.getValue().get(0)));
                    } else if (filter.getName().equals(getString(R.string.filter_bottler))) {
                        currentFilters.setBottler_id(Integer.parseInt(filter.getValue().get(0)));
                    } else if (filter.getName().equals(getString(R.string.filter_collection_list))) {
                        currentFilters.setCollection_list_id(Integer.parseInt(filter.getValue().get(0)));
                    }
                }
            }
        }

        // Picks the int overload, which checks connectivity itself and pages through
        // getFriendCollection.
        loadCollection(currentFilters, friendId);
        mCollectionService.getFriendCollectionLists(friendId, new FetchObjectListener<List<CollectionList>>() {
            @Override
            public void done(List<CollectionList> collectionLists) {
                mCollectionLists = collectionLists;
            }

            @Override
            public void error(String errorMessage) {
            }
        });
    }

    /**
     * Paging ends the same way as for the own collection, with an empty page or an error. Without
     * a connection no request is made and the pages collected so far are shown.
     */
    private void loadCollection(final MyCollectionPostRequest currentFilters, int friendId) {
        // check if internet is available
        if (isInternetAvailable()) {
            currentFilters.setPage(mPage);
            currentFilters.setPerpage(mPerPage);
            mCollectionService.getFriendCollection(currentFilters, friendId, new FetchObjectListener<List<Collection>>() {
                @Override
                public void done(List<Collection> collections) {

                    if (collections.isEmpty()) {
                        showCollection(mCollections);
                    } else {
                        mCollections.addAll(collections);
                        mPage++;
                        loadCollection(currentFilters, friendId);
                    }
                }

                @Override
                public void error(String errorMessage) {
                    showCollection(mCollections);
                }
            });
        } else {
            showCollection(mCollections);
        }
    }

    /**
     * Hides all three instruction views and records through CollectionService that they were
     * shown, so showCollection and afterviews stop showing them again.
     */
    @Click(R.id.btnLogin)
    void instructionClose() {
        clInstruction.setVisibility(View.GONE);
        ivInformationTop.setVisibility(View.GONE);
        clInstructionBot.setVisibility(View.GONE);
        CollectionService.instructionShown();
    }

    /**
     * Offline, the filter screen is not opened and a no-internet message appears instead.
     */
    @Click({R.id.tvFilter})
    void filter() {
        // check if internet is available
        if (isInternetAvailable()) {

            // The default filter set is created only when none is set yet, so choices made earlier
            // are kept when the screen is reopened.
            if (!mFilterHelper.isFiltersSet()) {
                List<Filter> filters = new ArrayList<>();
                filters.add(new Filter(getString(R.string.filter_whisky_id), 1));
                filters.add(new Filter(getString(R.string.filter_bottle_status), 4));
                filters.add(new Filter(getString(R.string.filter_sort_by), 4));
                filters.add(new Filter(getString(R.string.filter_direction), 4));
                filters.add(new Filter(getString(R.string.filter_distillery), 4));

                filters.add(new Filter(getString(R.string.filter_bottler), 4));

                // The collection-list filter is added only when lists are already loaded, and
                // their values are handed to FilterHelper.
                if (!mCollectionLists.isEmpty()) {
                    mFilterHelper.setCollectionList(mCollectionLists);
                    filters.add(new Filter(getString(R.string.filter_collection_list), 4));
                }

                mFilterHelper.setFilters(filters);
            }

            // The filter screen replaces this fragment on the back stack. Returning to this screen
            // triggers a reload that reads the updated filters.
            getParentFragmentManager().
                    beginTransaction().
                    replace(R.id.content_area, FilterFragment_.builder().build()).
                    addToBackStack(null).
                    commit();

        } else {
            ((MenuActivity) requireActivity()).showNoInternet();
        }
    }

    @Click({R.id.tvBack, R.id.ivBack})
    void back() {
        requireActivity().onBackPressed();
    }

    /**
     * Always runs on the UI thread, because service callbacks may arrive on another thread. A null
     * or empty list empties the adapter and shows the no-results view.
     */
    @UiThread
    protected void showCollection(List<Collection> collectionObjects) {

        // Returns only when the fragment is neither visible nor added. This avoids touching views
        // after it has left its activity.
        if (!isVisible() && !isAdded()) return;

        // The first call turns off the indicator that loadData(int) or the removal flow turned on,
        // checking isLoading first because toggleLoading flips the state.
        if (mFirstLoad) {
            if (getActivity() != null && ((MenuActivity) getActivity()).isLoading) {
                ((MenuActivity) getActivity()).toggleLoading();
            }
            mFirstLoad = false;
        }
        if (collectionObjects != null && collectionObjects.size() > 0) {

            if (clNoResults != null)
                clNoResults.setVisibility(View.GONE);

            // The overlay reappears on every non-empty result until instructionClose records it as
            // shown.
            if (friendId == 0 && !CollectionService.isInstructionShown()) {
                clInstruction.setVisibility(View.VISIBLE);
                ivInformationTop.setVisibility(View.VISIBLE);
                clInstructionBot.setVisibility(View.VISIBLE);
            }

            // Bottlers and distilleries filter object
            if (!mFiltersLoaded)
                getFilterdata(collectionObjects);

            // Resets the scroll position so a new search or filter result starts at the top.
            rvWhiskies.scrollToPosition(0);

            // Search works on mCollections, not on the argument, and keeps entries whose full
            // title contains the text, ignoring case. For example, a search for "islay" matches
            // "Islay Single Malt 12".
            if (!mSearch.equals("")) {
                List<Collection> searchResult = new ArrayList<>();

                for (Collection collection : mCollections) {

                    // Getting types for filter
                    if (collection.getWhisky().getBottlerObject() != null) {
                        Type bottler = new Type(collection.getWhisky().getBottlerObject().getId(), collection.getWhisky().getBottlerObject().getName());
                        mTypes.add(bottler);
                    }

                    if (collection.getWhisky().getFullTitle() != null && collection.getWhisky().getFullTitle().toUpperCase().contains(mSearch.toUpperCase()))
                        searchResult.add(collection);
                }
                // An empty match list leaves the grid empty and shows the no-results view.
                mMyCollectionAdapter.replaceData(searchResult);
                if (searchResult.isEmpty() && clNoResults != null)
                    clNoResults.setVisibility(View.VISIBLE);
            } else {
                // With no search text and no Sort by chosen, the list is shown in descending id order.
                if (mFilterHelper.getFilters() == null || mFilterHelper.getFilters().stream().noneMatch(f -> f.getName().equals(getString(R.string.filter_sort_by)) && f.getValue() != null && !f.getValue().isEmpty()))
                    collectionObjects.sort((o1, o2) -> o2.getId() - o1.getId());
                // The comparator sorts by id in descending order, so entries with ids 3, 9 and 5
                // appear as 9, 5, 3. An active Sort by filter keeps the server's order.
                mMyCollectionAdapter.replaceData(collectionObjects);
            }
        } else {
            // Also reached for a null list, such as an empty cache.
            mMyCollectionAdapter.replaceData(new ArrayList<>());
            if (clNoResults != null)
                clNoResults.setVisibility(View.VISIBLE);
        }
    }

    @Background
    void getBottlers() {}

    /**
     * Collects unique bottlers and distilleries from the given entries for the filter screen.
     * Duplicates are detected by name, so when two objects share a name only the first one seen is
     * kept.
     */
    void getFilterdata(List<Collection> collectionObjects) {
        mFiltersLoaded = true;
        List<Distillery> distilleries = new ArrayList<>();
        List<Bottler> bottlers = new ArrayList<>();

        for (Collection collection : collectionObjects) {
            // A whisky without a bottler object adds nothing here, and one with several
            // distilleries adds each new name.
            if (collection.getWhisky().getBottlerObject() != null && !bottlersContainsName(bottlers, collection.getWhisky().getBottlerObject().getName())) {
                bottlers.add(collection.getWhisky().getBottlerObject());
            }

            if (collection.getWhisky().getDistilleries() != null && !collection.getWhisky().getDistilleries().isEmpty()) {
                for (Distillery distillery : collection.getWhisky().getDistilleries()) {
                    if (!distilleriesContainsName(distilleries, distillery.getName()))
                        distilleries.add(distillery);
                }
            }
        }
        // These replace whatever lists FilterHelper held before.
        mFilterHelper.setBottlersList(bottlers);
        mFilterHelper.setDistilleriesList(distilleries);
    }

    /**
     * Linear scan per check, so building the list is quadratic in the number of distinct names.
     */
    public boolean bottlersContainsName(final List<Bottler> list, final String name) {
        return list.stream().anyMatch(o -> o.getName().equals(name));
    }

    public boolean distilleriesContainsName(final List<Distillery> list, final String name) {
        return list.stream().anyMatch(o -> o.getName().equals(name));
    }

    /**
     * Restarts loading from page 1. Note that perPage becomes 100 here, compared with 500 on first
     * display, so the same collection takes more page requests after a reload.
     */
    @Override
    public void onReload() {
        super.onReload();
        mPage = 1;
        mPerPage = 100;
        mFirstLoad = true;
        if (friendId == 0) {
            loadData();
        } else {
            loadData(friendId);
        }
    }
}
