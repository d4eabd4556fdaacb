/*
 * Shows one top list of whiskies in a horizontal row, with an optional title and description taken
 * from the fragment arguments. Once the views exist, afterviews binds the adapter and installs one
 * child-click handler. That handler opens the whisky detail, adds the whisky to the wishlist
 * through WishlistService, or opens the add-to-collection screen. It then turns on the host's
 * loading indicator and asks TopListService for the list by id. Results come back through
 * showWhiskies and errors through stopLoading and callDone, each run on the UI thread. The code
 * casts the host activity to MenuActivity throughout.
 */
package com.obnero.obnero.Controllers.Fragments;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obnero.obnero.Controllers.Activities.MenuActivity;
import com.obnero.obnero.Controllers.Activities.OnBoardingActivity_;
import com.obnero.obnero.Controllers.Adapters.TopListListAdapter;
import com.obnero.obnero.Controllers.Fragments.Interfaces.TopItem;
import com.obnero.obnero.Data.API.Responses.WhiskySearchResponse;
import com.obnero.obnero.Data.Models.Whisky;
import com.obnero.obnero.Data.Services.ApiService;
import com.obnero.obnero.Data.Services.TopListService;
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

import java.util.List;

@EFragment(R.layout.fragment_top_list_list)
public class TopListListFragment extends BaseFragment implements TopItem {

    /**
     * Top list id passed to getTopList; when the argument is absent it keeps the int default of 0.
     */
    @FragmentArg
    int id;

    /**
     * Null or empty leaves tvTitle with whatever text it already has.
     */
    @FragmentArg
    String title;

    /**
     * Null or empty hides tvDescription; any other value is shown.
     */
    @FragmentArg
    String description;

    @ViewById(R.id.tvTitle)
    TextView tvTitle;

    @ViewById(R.id.tvDescription)
    TextView tvDescription;

    @ViewById(R.id.rvWhiskies)
    RecyclerView rvWhiskies;

    @Bean
    TopListService mTopListService;

    @Bean
    WishlistService mWishlistService;

    /**
     * Created in afterInject, before any view exists, so afterviews can bind it straight away.
     */
    private TopListListAdapter mWhiskyAdapter;
    /**
     * Cached login state, read in afterviews and onReload; the wishlist and collection handlers
     * read this flag rather than ApiService, so it is only as fresh as the last of those two
     * calls.
     */
    private boolean isUserLoggedIn = false;

    /**
     * Service events
     */
    @UiThread
    public void callDone(String status, String message) {
        // Skips the dialog when the fragment is detached, since requireActivity would throw there.
        if (getActivity() == null) return;

        ((MenuActivity) requireActivity()).showSimpleDialog(status, message);
    }

    @UiThread
    protected void stopLoading() {
        // Returns only when the fragment is neither visible nor added, so an added but hidden
        // fragment still clears the indicator.
        if (!isVisible() && !isAdded()) return;

        // toggleLoading flips the indicator, so isLoading is checked first; calling it while idle
        // would turn the spinner back on.
        if (getActivity() != null && ((MenuActivity) getActivity()).isLoading) {
            ((MenuActivity) getActivity()).toggleLoading();
        }
    }

    @Click({R.id.tvBack, R.id.ivBack})
    void back() {
        // Both the text and the arrow back controls route here and delegate to the activity's back
        // handling.
        requireActivity().onBackPressed();
    }

    @UiThread
    protected void showWhiskies(List<Whisky> whiskies) {
        if (!isVisible() && !isAdded()) return;

        // Same guard as stopLoading: the spinner is switched off only if it is currently on.
        if (getActivity() != null && ((MenuActivity) getActivity()).isLoading) {
            ((MenuActivity) getActivity()).toggleLoading();
        }

        // A null or empty list leaves the adapter's current data untouched, so the row stays as it
        // was rather than being cleared.
        if (whiskies != null && whiskies.size() > 0) {
            mWhiskyAdapter.replaceData(whiskies);
        }
    }

    /*
     * Lifecycle
     */
    @AfterInject
    protected void afterInject() {
        // Runs during onCreate, after the services are injected and before the views are created.
        mWhiskyAdapter = new TopListListAdapter();
    }

    @AfterViews
    protected void afterviews() {
        resetView();

        if (getActivity() != null)
            ((MenuActivity) getActivity()).setAnalyticsScreenName("Toplist Horizontal");

        // Refreshes the login flag each time the view is built.
        isUserLoggedIn = ApiService.isUserLoggedIn();

        if (title != null && !title.equals("")) {
            tvTitle.setText(title);
        }

        // Description shown and filled only when non-empty; otherwise the view is collapsed with
        // GONE so it takes no space.
        if (description != null && !description.equals("")) {

            if (tvDescription != null) {
                tvDescription.setVisibility(View.VISIBLE);
            }

            if (tvDescription != null) {
                tvDescription.setText(description);
            }

        } else {
            if (tvDescription != null) {
                tvDescription.setVisibility(View.GONE);
            }
        }

        // Horizontal, not reversed: the first whisky appears at the left edge.
        rvWhiskies.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        mWhiskyAdapter.bindToRecyclerView(rvWhiskies);

        // One listener serves every clickable child of an item; the clicked view's id picks the
        // action.
        mWhiskyAdapter.setOnItemChildClickListener((adapter, view1, position) -> {

            Whisky whisky = (Whisky) adapter.getItem(position);

            // Falls back to an empty name so the confirmation text never formats a null title.
            String whiskyName = "";

            if (whisky.getFullTitle() != null) {
                whiskyName = whisky.getFullTitle();
            }

            // Uses the parent manager so the new screen replaces this one in the shared
            // content_area container.
            final FragmentManager fragmentManager = getParentFragmentManager();

            switch (view1.getId()) {
                // Passes both the whisky object and its id to the detail screen; addToBackStack
                // lets back return to this list.
                case R.id.clBlock:
                    WhiskyDetailFragment whiskyDetailFragment = WhiskyDetailFragment_.builder()
                            .whisky(whisky)
                            .id(whisky.getId())
                            .build();

                    // replace fragment
                    fragmentManager
                            .beginTransaction()
                            .replace(R.id.content_area, whiskyDetailFragment)
                            .addToBackStack(null)
                            .commit();

                    break;
                case R.id.ivAddWhislist:

                    // Checks run in order: network first, then login, then a confirmation dialog
                    // before any request is sent.
                    if (isInternetAvailable()) {


                        if (isUserLoggedIn) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle(getString(R.string.add_to_wishlist));
                            builder.setMessage(getString(R.string.add_to_wishlist_confirm, whiskyName));
                            builder.setIcon(R.drawable.icon_heart);
                            // The wishlist request starts only when the user confirms; its success
                            // or failure is reported through callDone.
                            builder.setPositiveButton(R.string.yes,
                                    (dialog, which) -> mWishlistService.addToWishlist(whisky.getId(), new FetchObjectListener<WhiskySearchResponse>() {

                                        @Override
                                        public void done(WhiskySearchResponse whiskySearchResponse) {

                                            // getString needs an attached context, so a response
                                            // that arrives after the fragment is detached is
                                            // dropped silently.
                                            if (getContext() == null) return;

                                            callDone(getString(R.string.succes), getString(R.string.add_to_wishlist_succes));
                                        }

                                        @Override
                                        public void error(String error) {

                                            if (getContext() == null) return;

                                            callDone(getString(R.string.failed), getString(R.string.add_to_wishlist_failed));

                                        }
                                    }));
                            // No is a plain dismiss and sends nothing.
                            builder.setNegativeButton(R.string.no, null).show();

                        } else {
                            // When logged out, the user is offered the onboarding activity
                            // instead; after they log in, onReload refreshes the flag.
                            new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme)
                                    .setTitle(getString(R.string.please_login))
                                    .setMessage(getString(R.string.not_logged_in))
                                    .setPositiveButton(R.string.go_to_login, (dialog, which) -> OnBoardingActivity_.intent(getActivity()).start())
                                    .setNegativeButton(R.string.cancel, null)
                                    .show();
                        }

                    } else {
                        ((MenuActivity) getActivity()).showNoInternet();
                    }

                    break;
                case R.id.ivCollection:

                    if (isInternetAvailable()) {


                        if (isUserLoggedIn) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle(getString(R.string.add_to_collection));
                            builder.setMessage(getString(R.string.add_to_collection_confirm, whiskyName));
                            builder.setIcon(R.drawable.icon_collection);
                            // Confirming makes no network call here; it opens
                            // AddToCollectionFragment with only the whisky id, and back returns to
                            // this list.
                            builder.setPositiveButton(R.string.yes, (dialog, which) -> {
                                final AddToCollectionFragment addToCollectionFragment = AddToCollectionFragment_
                                        .builder()
                                        .id(whisky.getId())
                                        .build();

                                // replace fragment
                                fragmentManager
                                        .beginTransaction()
                                        .replace(R.id.content_area, addToCollectionFragment)
                                        .addToBackStack(null).commit();
                            });
                            builder.setNegativeButton(R.string.no, null).show();
                        } else {
                            new android.app.AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme)
                                    .setTitle(getString(R.string.please_login))
                                    .setMessage(getString(R.string.not_logged_in))
                                    .setPositiveButton(R.string.go_to_login, (dialog, which) -> OnBoardingActivity_.intent(getActivity()).start())

                                    .setNegativeButton(R.string.cancel, null)
                                    .show();
                        }

                    } else {
                        ((MenuActivity) getActivity()).showNoInternet();
                    }

                    break;
            }
        });

        // Turns the spinner on only if it is off, mirroring the guard in showWhiskies and
        // stopLoading.
        if (getActivity() != null && !((MenuActivity) getActivity()).isLoading) {
            ((MenuActivity) getActivity()).toggleLoading();
        }
        // load the top list
        mTopListService.getTopList(id, new FetchObjectListener<List<Whisky>>() {
            // May arrive off the main thread; showWhiskies re-posts to the UI thread, and there it
            // turns off the spinner and fills the adapter.
            @Override
            public void done(List<Whisky> whiskies) {
                showWhiskies(whiskies);
            }

            @Override
            public void error(String error) {
                // Runs before the context check so the spinner is cleared even when no dialog can
                // be shown.
                stopLoading();

                if (getContext() == null) return;

                // The exact server text "Too Many Attempts" is swapped for a localized message;
                // any other error string, possibly null, is shown as received.
                if (error != null && error.equals("Too Many Attempts")) {
                    callDone(getString(R.string.failed), getString(R.string.too_many_attempts));
                } else {
                    callDone(getString(R.string.failed), error);
                }
            }
        });

    }

    @Override
    public void onReload() {
        super.onReload();
        // Re-reads login state so that, after returning from login, the wishlist and collection
        // actions work without rebuilding the view.
        isUserLoggedIn = ApiService.isUserLoggedIn();
    }
}
