/*
 * Runs one free-text search that fetches both whiskies and members, and shows them in two
 * RecyclerViews behind a whisky/member toggle. Pressing the keyboard's search action resets paging
 * and filters and calls search(true). Scrolling the whisky list to its end raises mCurrentPage and
 * calls search(false), which appends rows. search builds a single WhiskySearchRequest from
 * mCurrentWord, the page and the values held in mFilterHelper, and sends it to both services;
 * their callbacks hand results to showWhiskies and showFriends on the UI thread. The first page's
 * response is kept so filter() can supply filter options, and the shared loading flag lets only
 * one next-page request run at a time.
 */
package com.obnero.obnero.Controllers.Fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obnero.obnero.Controllers.Activities.MenuActivity;
import com.obnero.obnero.Controllers.Activities.OnBoardingActivity_;
import com.obnero.obnero.Controllers.Adapters.UserSearchAdapter;
import com.obnero.obnero.Controllers.Adapters.WhiskyAdapter;
import com.obnero.obnero.Controllers.Fragments.Interfaces.SearchItem;
import com.obnero.obnero.Data.API.Requests.FriendRequestPostRequest;
import com.obnero.obnero.Data.API.Requests.WhiskySearchRequest;
import com.obnero.obnero.Data.API.Responses.MemberSearchResponse;
import com.obnero.obnero.Data.API.Responses.PendingFriendRequestsResponse;
import com.obnero.obnero.Data.API.Responses.WhiskySearchResponse;
import com.obnero.obnero.Data.Models.Country;
import com.obnero.obnero.Data.Models.Filter;
import com.obnero.obnero.Data.Models.User;
import com.obnero.obnero.Data.Models.UserSearch;
import com.obnero.obnero.Data.Models.Whisky;
import com.obnero.obnero.Data.Services.ApiService;
import com.obnero.obnero.Data.Services.UserService;
import com.obnero.obnero.Data.Services.WhiskyService;
import com.obnero.obnero.R;
import com.obnero.obnero.Utils.Helpers.FilterHelper;
import com.obnero.obnero.Utils.Listeners.FetchObjectListener;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

@EFragment(R.layout.fragment_whisky_search_list)
public class WhiskySearchListFragment extends BaseFragment implements SearchItem {

    @Bean
    WhiskyService mWhiskyService;

    /**
     * Both adapters are created in afterInject before any view exists, and afterviews binds them
     * again each time the view is built.
     */
    private WhiskyAdapter mWhiskyAdapter;
    private UserSearchAdapter mUserSearchAdapter;

    @ViewById
    RecyclerView rvWhiskies;

    @ViewById
    RecyclerView rvUsers;

    /**
     * Null until a search result arrives, and set back to null by an empty query; while null,
     * filter() does nothing. An empty list means the last new search found nothing, and
     * switchToWhiskyType then shows the no-results overlay.
     */
    private List<Whisky> mWhiskies;
    /**
     * Only a page-1 response is stored here. Its years, bottled, strength and casknumbers lists
     * feed the filter options and set the filter button's alpha.
     */
    private WhiskySearchResponse mWhiskySearchResponse;
    /**
     * Starts as an empty list rather than null, so switchToMemberType can call size() before any
     * search has run.
     */
    private List<UserSearch> mUsers = new ArrayList<>();
    /**
     * The query sent with every request. While it is empty, afterviews runs no search when the
     * view is rebuilt.
     */
    private String mCurrentWord = "";
    @Bean
    FilterHelper mFilterHelper;

    /**
     * Pages are 1-based; each new search resets this to 1.
     */
    private int mCurrentPage = 1;
    private final int mPerPage = 10;
    /**
     * True while another page may be requested. The scroll listener clears it before it asks for a
     * page, and showWhiskies or showFriends set it again only when that page brings rows. A page
     * that comes back empty or fails leaves it false, so further scrolling stops paging.
     */
    private boolean loading = true;
    /**
     * Written by the scroll listener on each downward scroll.
     */
    int pastVisiblesItems, visibleItemCount, totalItemCount;

    @ViewById
    EditText etSearch;

    @ViewById
    ConstraintLayout clNoInternet;

    @ViewById
    ConstraintLayout clNoResults;

    @ViewById
    ConstraintLayout clStart;

    @ViewById
    ConstraintLayout clNoResultsUsers;

    @Bean
    UserService mUserService;

    @ViewById
    LinearLayout llType;

    @ViewById
    TextView tvFilter;

    @ViewById
    TextView tvTitle;

    @ViewById
    TextView tvTypeWhisky;

    @ViewById
    TextView tvTypeMember;

    /**
     * True while the whisky tab is shown; it decides which of the two no-results overlays may
     * appear.
     */
    private boolean mSearchTypeWhisky;

    @AfterInject
    protected void afterInject() {
        mWhiskyAdapter = new WhiskyAdapter();
        mUserSearchAdapter = new UserSearchAdapter();

        // Clears earlier filter selections, because search() adds every filter value held here to
        // the request.
        mFilterHelper.reset();
    }

    @AfterViews
    protected void afterviews() {
        resetView();
        // The cast assumes the host activity is a MenuActivity.
        if (getActivity() != null) {
            ((MenuActivity) getActivity()).setAnalyticsScreenName("Whisky Search");
        }
        rvWhiskies.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        mWhiskyAdapter.bindToRecyclerView(rvWhiskies);

        rvUsers.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        mUserSearchAdapter.bindToRecyclerView(rvUsers);

        // Each view build restarts on the whisky tab.
        mSearchTypeWhisky = true;

        // Cleared so filter options come only from a fresh page-1 response; the re-search at the
        // end of this method refills it when a query exists.
        mWhiskySearchResponse = null;

        // Only logged-in users get the whisky/member toggle, although search() still asks for
        // members for every user.
        if (!ApiService.isUserLoggedIn()) {
            if (llType != null) {
                llType.setVisibility(View.GONE);
            }
        } else {
            if (llType != null) {
                llType.setVisibility(View.VISIBLE);
            }
        }

        mWhiskyAdapter.setOnItemChildClickListener((baseQuickAdapter, view, i) -> {
            // clBlock is the row's tap target. The detail fragment replaces content_area and goes
            // on the back stack, so Back rebuilds this view and runs afterviews again.
            if (view.getId() == R.id.clBlock) {
                Whisky whisky = (Whisky) baseQuickAdapter.getItem(i);
                FragmentManager fragmentManager = getParentFragmentManager();
                WhiskyDetailFragment fragment = WhiskyDetailFragment_.builder().whisky(whisky).id(whisky.getId()).build();
                fragmentManager.beginTransaction()
                        .replace(R.id.content_area, fragment)
                        .addToBackStack(null)
                        .commit();
            }
        });

        mUserSearchAdapter.setOnItemChildClickListener((baseQuickAdapter, view, position) -> {
            UserSearch userSearch = (UserSearch) baseQuickAdapter.getItem(position);
            switch (view.getId()) {
                case R.id.clBlock:
                    // The profile gets a User built from the search row. Its Country carries only
                    // the code, because the row holds only that.
                    FragmentManager fragmentManager = getParentFragmentManager();
                    User user = new User();
                    user.setUsername(userSearch.getUsername());
                    user.setCheckins(userSearch.getCheckins());
                    user.setPoints(userSearch.getPoints());
                    Country country = new Country();
                    country.setCode(userSearch.getCountry());
                    user.setCountry(country);
                    user.setGender(userSearch.getGender());
                    user.setAvatar(userSearch.getAvatar());
                    user.setId(userSearch.getId());
                    UserProfileFragment fragment = UserProfileFragment_.builder().user(user).build();
                    fragmentManager.beginTransaction()
                            .replace(R.id.content_area, fragment)
                            .addToBackStack(null)
                            .commit();
                    break;
                // tvAdd sends a friend request carrying the row's user id.
                case R.id.tvAdd:
                    FriendRequestPostRequest friendRequestPostRequest = new FriendRequestPostRequest();
                    friendRequestPostRequest.setUser_id(userSearch.getId());
                    mUserService.sendFriendRequest(friendRequestPostRequest, new FetchObjectListener<PendingFriendRequestsResponse>() {
                        @Override
                        public void done(PendingFriendRequestsResponse response) {
                            // The reply can arrive after the fragment is detached; getString needs
                            // a context and would throw without this check.
                            if (getContext() == null) {
                                 return;
                            }
                            // The row is marked added and redrawn at the position captured at
                            // click time. The error callback below does the same after it shows
                            // its message.
                            callDone(getString(R.string.succes), getString(R.string.request_sent));
                            ((UserSearch) baseQuickAdapter.getItem(position)).setAdded(true);
                            baseQuickAdapter.notifyItemChanged(position);
                        }

                        @Override
                        public void error(String error) {
                            if (getContext() == null) {
                                return;
                            }
                            callDone(getString(R.string.failed), error);
                            ((UserSearch) baseQuickAdapter.getItem(position)).setAdded(true);
                            baseQuickAdapter.notifyItemChanged(position);
                        }
                    });
                    break;
            }
        });

        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Only the search action is handled here; returning false leaves every other editor
            // action to its default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                etSearch.clearFocus();
                // Hides the soft keyboard before the results load.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
                // Any non-empty text, even spaces, starts a new search from page 1. Filters are
                // reset because their options came from the previous query.
                if (!etSearch.getText().toString().equals("")) {
                    mCurrentPage = 1;
                    mCurrentWord = etSearch.getText().toString();
                    loading = true;
                    mFilterHelper.reset();
                    search(true);
                } else {
                    // An empty query shows the start screen and sets mWhiskies to null, so
                    // filter() does nothing. The adapters keep their current rows.
                    mWhiskies = null;
                    if (clNoResults != null) {
                        clNoResults.setVisibility(View.GONE);
                    }
                    if (clStart != null) {
                        clStart.setVisibility(View.VISIBLE);
                    }
                }
                return true;
            }
            return false;
        });

        rvWhiskies.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can trigger paging.
                if (dy > 0) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rvWhiskies.getLayoutManager();
                    visibleItemCount = linearLayoutManager.getChildCount();
                    totalItemCount = linearLayoutManager.getItemCount();
                    pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();

                    // Load the next page once the end of the list is reached
                    if (loading) {
                        // Example: 10 rows loaded, first visible position 3, 7 rows on screen: 3 +
                        // 7 = 10 >= 10, so page 2 is requested.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            // Cleared before the request so that scroll events arriving during the
                            // fetch send no duplicate page requests.
                            loading = false;
                            mCurrentPage++;
                            search(false);
                        }
                    }
                }

            }
        });

        // When the view is rebuilt after returning from a pushed fragment, the fragment keeps its
        // query, so the search is run again from page 1 to refill the recreated lists.
        if (mCurrentWord.length() > 0) {
            mCurrentPage = 1;
            loading = true;
            search(true);
        }
    }

    /**
     * Shows a dialog through MenuActivity; if the fragment is detached it returns without showing
     * anything.
     */
    public void callDone(String title, String message) {
        if (getContext() == null) {
             return;
        }
        MenuActivity activity = (MenuActivity) requireActivity();
        activity.showSimpleDialog(title, message);
    }

    /**
     * newSearch true replaces both lists and shows the loading indicator. newSearch false appends
     * the page in mCurrentPage, with no indicator.
     */
    private void search(boolean newSearch) {
        if (clStart != null) {
            clStart.setVisibility(View.GONE);
        }


        if (isInternetAvailable()) {
            if (clNoInternet != null) {
                clNoInternet.setVisibility(View.GONE);
            }
            // Only new searches show the loading indicator; paged loads run without it.
            if (newSearch) {
                // Fallback: hide the loading indicator if no response arrives in time
                new Handler().postDelayed(() -> {
                    if (getActivity() != null) {
                        ((MenuActivity) getActivity()).stopLoading();
                    }
                }, 6000);
                if (getActivity() != null) {
                    ((MenuActivity) getActivity()).startLoading();
                }
            }
            WhiskySearchRequest whiskySearchRequest = new WhiskySearchRequest();
            whiskySearchRequest.setPage(mCurrentPage);
            whiskySearchRequest.setQuery(mCurrentWord);
            whiskySearchRequest.setPerpage(mPerPage);
            // Each filter sends only its first value. Names are matched against the same string
            // resources that filter() uses to build the Filter entries.
            if (mFilterHelper.getFilters() != null && !mFilterHelper.getFilters().isEmpty()) {
                for (Filter filter : mFilterHelper.getFilters()) {
                    if (filter.getValue() != null && !filter.getValue().isEmpty()) {
                        if (filter.getName().equals(getString(R.string.filter_cask_number))) {
                            whiskySearchRequest.setCask_number(filter.getValue().get(0));
                        }
                        if (filter.getName().equals(getString(R.string.filter_strength))) {
                            whiskySearchRequest.setStrength(filter.getValue().get(0));
                        }
                        if (filter.getName().equals(getString(R.string.filter_year))) {
                            whiskySearchRequest.setYear(filter.getValue().get(0));
                        }
                        if (filter.getName().equals(getString(R.string.filter_bottled))) {
                            whiskySearchRequest.setBottled(filter.getValue().get(0));
                        }
                    }
                }
            }
            // The whisky and member searches share one request object with the same page and
            // filters. Both run at once, and their callbacks may come back in either order.
            mWhiskyService.searchWhisky(whiskySearchRequest, new FetchObjectListener<WhiskySearchResponse>() {
                @Override
                public void done(WhiskySearchResponse whiskySearchResponse) {
                    // A null or empty response is handled like no results; on a later page that
                    // only leaves loading false.
                    if (whiskySearchResponse == null || whiskySearchResponse.getData() == null || whiskySearchResponse.getData().isEmpty()) {
                        showWhiskies(new ArrayList<>(), newSearch, 0);
                    } else {
                        // mCurrentPage is read when the reply arrives, so only a reply that
                        // arrives while the page is 1 replaces the stored filter options.
                        if (mCurrentPage == 1) {
                            mWhiskySearchResponse = whiskySearchResponse;
                        }
                        // Holds the latest non-empty page. An empty new search sets an empty list
                        // (showWhiskies), so filter() stays available after a search that found
                        // nothing.
                        mWhiskies = whiskySearchResponse.getData();
                        // total is the match count the server reports for the whole query and
                        // becomes the whisky tab label.
                        showWhiskies(mWhiskies, newSearch, whiskySearchResponse.getTotal());
                    }
                }

                @Override
                public void error(String error) {
                    if (getContext() == null) {
                        return;
                    }
                    // The error path shows no results and sets the whisky count to 0.
                    showWhiskies(new ArrayList<>(), newSearch, 0);
                    if (tvTypeWhisky != null) {
                        tvTypeWhisky.setText("0 " + getString(R.string.whiskies));
                    }
                    // The literal "Too Many Attempts" error is replaced by a localized message;
                    // every other error text is shown as received.
                    if (error != null && error.equals("Too Many Attempts")) {
                        callDone(getString(R.string.failed), getString(R.string.too_many_attempts));
                    } else {
                        callDone(getString(R.string.failed), error);
                    }
                }
            });

            mUserService.searchMembers(whiskySearchRequest, new FetchObjectListener<MemberSearchResponse>() {
                @Override
                public void done(MemberSearchResponse memberSearchResponse) {
                    // An empty data list is not handled here; showFriends treats it as no results.
                    if (memberSearchResponse == null || memberSearchResponse.getData() == null) {
                        showFriends(new ArrayList<>(), newSearch, 0);
                    } else {
                        // mUsers keeps only the latest page while the adapter appends pages, and
                        // switchToMemberType only checks its size.
                        mUsers = memberSearchResponse.getData();
                        showFriends(mUsers, newSearch, memberSearchResponse.getTotal());
                    }
                }

                @Override
                public void error(String error) {
                    if (getContext() == null) {
                        return;
                    }
                    if (error != null && error.equals("Too Many Attempts")) {
                        callDone(getString(R.string.failed), getString(R.string.too_many_attempts));
                    } else {
                        callDone(getString(R.string.failed), error);
                    }
                    if (tvTypeMember != null) {
                        tvTypeMember.setText("0 " + getString(R.string.members));
                    }
                    showFriends(new ArrayList<>(), newSearch, 0);
                }
            });
        } else {
            ((MenuActivity) requireActivity()).showNoInternet();
            if (clNoInternet != null) {
                clNoInternet.setVisibility(View.VISIBLE);
            }
        }
    }

    @Click
    void switchToMemberType() {
        // Does nothing if the member tab is already active.
        if (mSearchTypeWhisky) {
            mSearchTypeWhisky = false;
            tvTypeMember.setAlpha(1f);
            tvTypeWhisky.setAlpha(0.4f);
            rvWhiskies.setVisibility(View.GONE);
            rvUsers.setVisibility(View.VISIBLE);
            clNoResults.setVisibility(View.GONE);

            // Before any search mUsers is empty, so the member tab opens with its no-results
            // overlay.
            if (mUsers.size() == 0) {
                clNoResultsUsers.setVisibility(View.VISIBLE);
            } else {
                clNoResultsUsers.setVisibility(View.GONE);
            }
        }
    }

    @Click
    void switchToWhiskyType() {
        if (!mSearchTypeWhisky) {
            mSearchTypeWhisky = true;
            tvTypeMember.setAlpha(0.4f);
            tvTypeWhisky.setAlpha(1f);
            rvWhiskies.setVisibility(View.VISIBLE);
            rvUsers.setVisibility(View.GONE);
            clNoResultsUsers.setVisibility(View.GONE);

            // A null mWhiskies (no search yet) keeps the overlay hidden; only an empty list shows
            // it.
            if (mWhiskies != null && mWhiskies.size() == 0) {
                clNoResults.setVisibility(View.VISIBLE);
            } else {
                clNoResults.setVisibility(View.GONE);
            }
        }
    }

    @Click
    void filter() {
        // The page is reset so that the search run when this fragment comes back starts at page 1.
        mCurrentPage = 1;
        if (mWhiskies != null) {
            // The first time, a Filter entry is added for each option list that is not empty, and
            // that list is stored in mFilterHelper.
            if (!mFilterHelper.isFiltersSet()) {
                List<Filter> filters = new ArrayList<>();
                if (mWhiskySearchResponse != null) {
                    if (mWhiskySearchResponse.getYears() != null && !mWhiskySearchResponse.getYears().isEmpty()) {
                        mFilterHelper.setYearList(mWhiskySearchResponse.getYears());
                        filters.add(new Filter(getString(R.string.filter_year), 4));
                    }
                    if (mWhiskySearchResponse.getBottled() != null && !mWhiskySearchResponse.getBottled().isEmpty()) {
                        mFilterHelper.setBottledList(mWhiskySearchResponse.getBottled());
                        filters.add(new Filter(getString(R.string.filter_bottled), 4));
                    }
                    if (mWhiskySearchResponse.getStrength() != null && !mWhiskySearchResponse.getStrength().isEmpty()) {
                        mFilterHelper.setStrengthList(mWhiskySearchResponse.getStrength());
                        filters.add(new Filter(getString(R.string.filter_strength), 4));
                    }
                    if (mWhiskySearchResponse.getCasknumbers() != null && !mWhiskySearchResponse.getCasknumbers().isEmpty()) {
                        mFilterHelper.setCaskNumberList(mWhiskySearchResponse.getCasknumbers());
                        filters.add(new Filter(getString(R.string.filter_cask_number), 4));
                    }
                }

                mFilterHelper.setFilters(filters);
            } else {
                // Once filters exist, only the option lists are refreshed; a list missing from the
                // response becomes an empty list, so no stale values remain.
                if (mWhiskySearchResponse != null) {
                    if (mWhiskySearchResponse.getYears() != null && !mWhiskySearchResponse.getYears().isEmpty()) {
                        mFilterHelper.setYearList(mWhiskySearchResponse.getYears());
                    } else {
                        mFilterHelper.setYearList(new ArrayList<>());
                    }
                    if (mWhiskySearchResponse.getBottled() != null && !mWhiskySearchResponse.getBottled().isEmpty()) {
                        mFilterHelper.setBottledList(mWhiskySearchResponse.getBottled());
                    } else {
                        mFilterHelper.setBottledList(new ArrayList<>());
                    }
                    if (mWhiskySearchResponse.getStrength() != null && !mWhiskySearchResponse.getStrength().isEmpty()) {
                        mFilterHelper.setStrengthList(mWhiskySearchResponse.getStrength());
                    } else {
                        mFilterHelper.setStrengthList(new ArrayList<>());
                    }
                    if (mWhiskySearchResponse.getCasknumbers() != null && !mWhiskySearchResponse.getCasknumbers().isEmpty()) {
                        mFilterHelper.setCaskNumberList(mWhiskySearchResponse.getCasknumbers());
                    } else {
                        mFilterHelper.setCaskNumberList(new ArrayList<>());
                    }
                }
            }

            // When Back returns here, afterviews searches mCurrentWord again with whatever values
            // FilterFragment left in mFilterHelper.
            FragmentManager fragmentManager = getParentFragmentManager();
            FilterFragment fragment = FilterFragment_.builder().build();
            fragmentManager.beginTransaction()
                    .replace(R.id.content_area, fragment)
                    .addToBackStack(null)
                    .commit();
        }
    }

    @Click
    void addNewBottle() {
        // Adding a bottle requires a login; guests get a dialog that offers the onboarding screen.
        if (ApiService.isUserLoggedIn()) {
            FragmentManager fragmentManager = getParentFragmentManager();
            WhiskyAddFragment fragment = WhiskyAddFragment_.builder().build();
            fragmentManager.beginTransaction()
                    .replace(R.id.content_area, fragment)
                    .addToBackStack(null)
                    .commit();
        } else {
            new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme)
                    .setTitle(getString(R.string.please_login))
                    .setMessage(getString(R.string.not_logged_in))
                    .setPositiveButton(R.string.go_to_login, (dialog, which) -> OnBoardingActivity_.intent(getActivity()).start())
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        }
    }

    @UiThread
    protected void stopLoading() {
        // Returns only when the fragment is neither visible nor added.
        if (!isVisible() && !isAdded()) {
            return;
        }
        if (getActivity() != null) {
            ((MenuActivity) getActivity()).stopLoading();
        }
    }

    @UiThread
    protected void showWhiskies(List<Whisky> whiskies, boolean newSearch, int total) {
        if (!isVisible() && !isAdded()) {
            return;
        }
        if (mSearchTypeWhisky) {
            if (clNoResults != null) {
                clNoResults.setVisibility(View.GONE);
            }
        }
        // An empty new search empties the list and shows the no-results overlay when the whisky
        // tab is active; the zero count also signals that nothing matched.
        if (whiskies != null && whiskies.size() > 0) {

            // A new non-empty result stops the indicator, scrolls to the top and replaces every
            // row.
            if (newSearch) {
                if (getActivity() != null) {
                    ((MenuActivity) getActivity()).stopLoading();
                }
                rvWhiskies.smoothScrollToPosition(0);
                mWhiskyAdapter.replaceData(whiskies);

                // The filter button is at full alpha when any of the four option lists has values,
                // and dimmed otherwise.
                if (mWhiskySearchResponse != null) {
                    if ((mWhiskySearchResponse.getYears() != null && !mWhiskySearchResponse.getYears().isEmpty())
                            || (mWhiskySearchResponse.getBottled() != null && !mWhiskySearchResponse.getBottled().isEmpty())
                            || (mWhiskySearchResponse.getStrength() != null && !mWhiskySearchResponse.getStrength().isEmpty())
                            || (mWhiskySearchResponse.getCasknumbers() != null && !mWhiskySearchResponse.getCasknumbers().isEmpty())) {
                        tvFilter.setAlpha(1f);
                    } else {
                        tvFilter.setAlpha(0.4f);
                    }
                } else {
                    tvFilter.setAlpha(0.4f);
                }
                if (tvTypeWhisky != null) {
                    tvTypeWhisky.setText(total + " " + getString(R.string.whiskies));
                }
            } else {
                // A later page is appended and paging is allowed again.
                mWhiskyAdapter.addData(whiskies);
                loading = true;
            }
        } else {
            // An empty later page changes nothing, so loading stays false and scrolling asks for
            // no more pages.
            if (newSearch) {
                if (getActivity() != null) {
                    ((MenuActivity) getActivity()).stopLoading();
                }
                // The whisky tab reads mWhiskies for its overlay, so it drops the old query's page.
                mWhiskies = whiskies;
                mWhiskyAdapter.replaceData(whiskies);
                if (tvTypeWhisky != null) {
                    tvTypeWhisky.setText(total + " " + getString(R.string.whiskies));
                }
                if (mSearchTypeWhisky) {
                    if (clNoResults != null) {
                        clNoResults.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @UiThread
    protected void showFriends(List<UserSearch> users, boolean newSearch, int total) {
        if (!isVisible() && !isAdded()) {
            return;
        }
        if (!mSearchTypeWhisky) {
            if (clNoResultsUsers != null) {
                clNoResultsUsers.setVisibility(View.GONE);
            }
        }
        if (users != null && users.size() > 0) {
            if (newSearch) {
                rvUsers.smoothScrollToPosition(0);
                mUserSearchAdapter.replaceData(users);
                if (getActivity() != null) {
                    ((MenuActivity) getActivity()).stopLoading();
                }
                if (tvTypeMember != null) {
                    tvTypeMember.setText(total + " " + getString(R.string.members));
                }
            } else {
                mUserSearchAdapter.addData(users);
                loading = true;
            }
        } else {
            if (newSearch) {
                if (getActivity() != null) {
                    ((MenuActivity) getActivity()).stopLoading();
                }
                mUserSearchAdapter.notifyDataSetChanged();
                // The member overlay is shown only while the member tab is active;
                // switchToMemberType shows it later from mUsers.
                if (!mSearchTypeWhisky) {
                    if (clNoResultsUsers != null) {
                        clNoResultsUsers.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public void onReload() {
        super.onReload();
        // Reruns the text now in the search box from page 1. Switching to the whisky tab first
        // lets an empty result show the whisky overlay.
        mCurrentPage = 1;
        mCurrentWord = etSearch.getText().toString();
        loading = true;
        switchToWhiskyType();
        search(true);
    }

}
