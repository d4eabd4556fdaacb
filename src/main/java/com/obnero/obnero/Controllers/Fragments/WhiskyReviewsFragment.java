/*
 * Shows every note for one whisky in a RecyclerView, with optional filtering by minimum score and
 * by friends. afterviews resets the page state, binds the adapter and looks up the cached user and
 * their friends. It then turns on the loading indicator, installs item-click navigation and starts
 * loadReviews. loadReviews gathers pages into mReviews and hands them to showReviews, which
 * filters and sorts that list and gives it to the adapter. filter seeds FilterHelper with options
 * if none are set, then opens FilterFragment on the back stack.
 */
package com.obnero.obnero.Controllers.Fragments;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obnero.obnero.Controllers.Activities.MenuActivity;
import com.obnero.obnero.Controllers.Adapters.WhiskyReviewAdapter;
import com.obnero.obnero.Data.API.Responses.PendingFriendRequestsResponse;
import com.obnero.obnero.Data.API.Responses.WhiskyNotesResponse;
import com.obnero.obnero.Data.Models.Filter;
import com.obnero.obnero.Data.Models.Note;
import com.obnero.obnero.Data.Models.User;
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
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@EFragment(R.layout.fragment_whisky_notes)
public class WhiskyReviewsFragment extends BaseFragment {
    /**
     * Bound when the view is created and nulled when it is destroyed, so these fields are usable
     * only while a view exists.
     */
    @ViewById
    RecyclerView rvNotes;
    @ViewById
    ConstraintLayout clNoResults;
    @ViewById
    TextView tvFilter;

    /**
     * Comes from the fragment arguments and stays 0 when the argument is absent.
     */
    @FragmentArg
    int whiskyId;
    @FragmentArg
    String whiskyName;
    @Bean
    WhiskyService mWhiskyService;
    @Bean
    UserService mUserService;
    @Bean
    FilterHelper mFilterHelper;

    /**
     * Collects notes across every fetched page. It is the same list that showReviews filters and
     * sorts.
     */
    private List<Note> mReviews = new ArrayList<>();
    private WhiskyReviewAdapter mWhiskyReviewAdapter;

    /**
     * mPage is the next page to request and mPerPage is the page size sent with every request.
     */
    private int mPage;
    private int mPerPage;

    /**
     * Null until getFriends succeeds. The friends filter relies on this list.
     */
    private List<User> mFriends;

    @AfterInject
    protected void afterInject() {
        // Runs once per fragment instance before any view exists, so the adapter outlives view
        // recreation and is re-bound in afterviews.
        this.mWhiskyReviewAdapter = new WhiskyReviewAdapter();
        this.mFilterHelper.reset();
    }

    @AfterViews
    protected void afterviews() {
        resetView();
        if (getActivity() != null) {
            ((MenuActivity) getActivity()).setAnalyticsScreenName("Whisky Ratings");
        }
        // Every view creation restarts at page 1 with an empty list, so returning from the back
        // stack refetches everything instead of appending duplicates.
        mReviews = new ArrayList<>();
        mPage = 1;
        mPerPage = 500;
        this.rvNotes.setLayoutManager(new LinearLayoutManager(this.getContext(), RecyclerView.VERTICAL, false));
        this.mWhiskyReviewAdapter.bindToRecyclerView(rvNotes);
        // If a cached user exists, the adapter receives the user's id and a friends request
        // starts. A missing user leaves mFriends null.
        this.mUserService.getCachedUser(user -> {
            if (user != null) {
                this.mWhiskyReviewAdapter.setUserId(user.getId());
                this.mUserService.getFriends(user.getId(), new FetchObjectListener<PendingFriendRequestsResponse>() {
                    @Override
                    public void done(PendingFriendRequestsResponse results) {
                        // toggleLoading flips the indicator, so checking isLoading first ensures
                        // these callbacks only ever switch it off.
                        if (WhiskyReviewsFragment.this.getActivity() != null && ((MenuActivity) WhiskyReviewsFragment.this.getActivity()).isLoading) {
                            ((MenuActivity) WhiskyReviewsFragment.this.getActivity()).toggleLoading();
                        }
                        WhiskyReviewsFragment.this.mFriends = results.getData();
                    }

                    @Override
                    public void error(String message) {
                        if (WhiskyReviewsFragment.this.getActivity() != null && ((MenuActivity) WhiskyReviewsFragment.this.getActivity()).isLoading) {
                            ((MenuActivity) WhiskyReviewsFragment.this.getActivity()).toggleLoading();
                        }
                    }
                });
            }
        });

        // A whisky id of 0, which is what an absent argument gives, is replaced by a fixed id.
        if (this.whiskyId == 0) {
            this.whiskyId = 4257;
        }

        // Switches the indicator on only when it is off. The friends callbacks and showReviews
        // later switch it off.
        if (getActivity() != null && !((MenuActivity) getActivity()).isLoading) {
            ((MenuActivity) getActivity()).toggleLoading();
        }

        this.tvFilter.setVisibility(View.VISIBLE);

        // Routes taps on row children. Edit opens the review form prefilled with the note's whisky
        // and rating, and the user image or name opens that user's profile. Each screen replaces
        // content_area on the back stack, so back returns here.
        this.mWhiskyReviewAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            FragmentManager fragmentManager = this.getParentFragmentManager();
            Note note = (Note) adapter.getItem(position);
            switch (view.getId()) {
                case R.id.ivEdit:
                    if (note != null && note.getRating() != null) {
                        // Keeps a null name from going into the builder's arguments.
                        if (this.whiskyName == null) {
                            this.whiskyName = "";
                        }

                        WhiskyReviewFragment fragment = WhiskyReviewFragment_.builder().
                                id(note.getWhisky_id()).
                                name(this.whiskyName).
                                userRating(note.getRating()).
                                build();

                        fragmentManager.beginTransaction().replace(R.id.content_area, fragment).addToBackStack(null).commit();
                    }
                    break;
                case R.id.clUserImage:
                    if (note != null && note.getUser() != null) {
                        UserProfileFragment fragment = UserProfileFragment_.builder().user(note.getUser()).build();
                        fragmentManager.beginTransaction().replace(R.id.content_area, fragment).addToBackStack(null).commit();
                    }
                    break;
                case R.id.tvName:
                    if (note != null && note.getUser() != null) {
                        UserProfileFragment fragment = UserProfileFragment_.builder().user(note.getUser()).build();
                        fragmentManager.beginTransaction().replace(R.id.content_area, fragment).addToBackStack(null).commit();
                    }
                    break;
                default:
                    break;
            }
        });

        this.loadReviews();
    }

    @Click(R.id.tvFilter)
    void filter() {
        // Without connectivity, it shows the activity's no-internet notice instead of opening the
        // filter screen.
        if (this.isInternetAvailable()) {
            // Options are seeded only when FilterHelper has none set, so choices made earlier are
            // kept when filter is opened again.
            if (!this.mFilterHelper.isFiltersSet()) {
                List<Filter> filters = new ArrayList<>(Collections.singletonList(new Filter(this.getString(R.string.filter_score), 6)));
                this.mUserService.getCachedUser(user -> {
                    if (user != null) {
                        filters.add(new Filter(this.getString(R.string.filter_friends), 7));
                    }
                });
                this.mFilterHelper.setFilters(filters);
            }

            FragmentManager fragmentManager = this.getParentFragmentManager();
            FilterFragment fragment = FilterFragment_.builder().build();
            fragmentManager.beginTransaction().replace(R.id.content_area, fragment).addToBackStack(null).commit();
        } else {
            ((MenuActivity) this.requireActivity()).showNoInternet();
        }
    }

    // Fetches page after page until an empty page (or an error) arrives, then shows everything collected
    private void loadReviews() {
        this.mWhiskyService.getWhiskyReviews(this.whiskyId, this.mPage, this.mPerPage, new FetchObjectListener<WhiskyNotesResponse>() {
            @Override
            public void done(WhiskyNotesResponse results) {
                // With a page size of 500, pages returning 500 and 120 notes followed by an empty
                // page 3 end with 620 notes shown.
                if (results.getData().isEmpty()) {
                    showReviews(mReviews);
                } else {
                    mReviews.addAll(results.getData());
                    mPage += 1;
                    loadReviews();
                }
            }

            @Override
            public void error(String message) {
                // A failure ends the paging and shows whatever pages were already collected.
                showReviews(mReviews);
            }
        });
    }

    @Click({R.id.tvBack, R.id.ivBack})
    void back() {
        this.requireActivity().onBackPressed();
    }

    @UiThread
    protected void showReviews(List<Note> notes) {
        // Skips all work once the fragment is neither visible nor added, such as after it has left
        // the screen.
        if (this.isVisible() || this.isAdded()) {
            if (notes != null) {

                if (((MenuActivity) this.requireActivity()).isLoading) {
                    ((MenuActivity) this.requireActivity()).toggleLoading();
                }

                if (this.clNoResults != null) {
                    this.clNoResults.setVisibility(View.GONE);
                }

                // A slider value of 0 disables this filter. With a value of 7, notes rated 5 and 6
                // are removed and notes rated 7 and above stay.
                if (this.mFilterHelper.getFilterSlider() > 0) {
                    // Removes notes from the passed list in place. Since loadReviews passes
                    // mReviews, removed notes are gone from it as well.
                    notes.removeIf(n -> n.getRatingNumber() < this.mFilterHelper.getFilterSlider());
                }

                if (UserService.isUserLoggedIn() && mFilterHelper.isFilterChecked()) {
                    // Matching uses User equality against mFriends, which is assigned only once
                    // getFriends succeeds; until then no note counts as a friend's.
                    notes.removeIf(n -> this.mFriends == null || !this.mFriends.contains(n.getUser()));
                }

                // Sorts by rating, highest first, so ratings 3, 9 and 5 end up in the order 9, 5,
                // 3.
                notes.sort((n1, n2) -> n2.getRatingNumber() - n1.getRatingNumber());

                mWhiskyReviewAdapter.replaceData(notes);

            } else {
                // A null list clears the rows and shows the no-results panel when it exists.
                this.rvNotes.removeAllViews();

                if (this.clNoResults != null) {
                    this.clNoResults.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
