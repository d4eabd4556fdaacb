/*
 * Shows the whiskies found by a scan in a vertical list, opens a detail screen when an item's
 * block is tapped, and lets the user report that none of them was a correct match. afterInject
 * creates the adapter, then afterviews resets the view, binds the adapter and fills it from
 * scanResult's found whiskies. The report footer sends storageId to the whisky service. On success
 * it shows a dialog, hides the report area and then subscribes to the bottle with the same
 * storageId.
 */
package com.obnero.obnero.Controllers.Fragments;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obnero.obnero.Controllers.Activities.MenuActivity;
import com.obnero.obnero.Controllers.Adapters.WhiskyAdapter;
import com.obnero.obnero.Controllers.Fragments.Interfaces.CameraItem;
import com.obnero.obnero.Controllers.Fragments.ViewModels.ScanResultBean;
import com.obnero.obnero.Data.API.Requests.RegisterResultRequest;
import com.obnero.obnero.Data.API.Requests.SubscribeRequest;
import com.obnero.obnero.Data.API.Responses.UserResponse;
import com.obnero.obnero.Data.Models.Whisky;
import com.obnero.obnero.Data.Services.WhiskyService;
import com.obnero.obnero.R;
import com.obnero.obnero.Utils.Listeners.FetchObjectListener;

import java.util.List;

public class ScanResultListFragment extends BaseFragment implements CameraItem {

    RecyclerView rvWhiskies;
    ConstraintLayout clNoResults;
    ConstraintLayout clNoMatch;

    private WhiskyAdapter mWhiskyAdapter;

    String storageId;

    WhiskyService mWhiskyService;

    ScanResultBean scanResult;

    /**
     * The adapter is created here, before any view work, because afterviews binds and fills it
     * without a null check.
     */
    protected void afterInject() {
        mWhiskyAdapter = new WhiskyAdapter();
    }

    protected void afterviews() {
        resetView();
        if (getActivity() != null) {
            ((MenuActivity) getActivity()).setAnalyticsScreenName("Scanner Results");
        }

        rvWhiskies.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));

        mWhiskyAdapter.bindToRecyclerView(rvWhiskies);

        // Only taps on the view with the clBlock id navigate. The detail fragment replaces
        // content_area and is added to the back stack, so pressing back returns to this list.
        mWhiskyAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.clBlock) {
                Whisky whisky = (Whisky) adapter.getItem(position);
                FragmentManager fragmentManager = getParentFragmentManager();
                WhiskyDetailFragment fragment = WhiskyDetailFragment_.builder()
                        .id(whisky.getId())
                        .build();
                fragmentManager.beginTransaction()
                        .replace(R.id.content_area, fragment)
                        .addToBackStack(null)
                        .commit();
            }
        });

        // scanResult must be set before this runs, since foundWhiskies is read without checking
        // scanResult for null.
        showWhiskies(scanResult.foundWhiskies);
    }

    public void callDone(String title, String message) {
        // Returns quietly when the fragment is detached, because requireActivity would throw in
        // that case.
        if (getContext() == null) {
            return;
        }
        ((MenuActivity)requireActivity()).showSimpleDialog(title, message );
        return;
    }

    public void hideReport() {
        if (this.clNoMatch != null) {
            this.clNoMatch.setVisibility(View.GONE);
        }
    }


    void back() {
        requireActivity().onBackPressed();
    }

    protected void showWhiskies(List<Whisky> whiskies) {
        // Returns only when the fragment is both not visible and not added, so a fragment that is
        // added but hidden still updates.
        if (!this.isVisible() && !this.isAdded()) {
            return;
        }
        // A null or empty list clears the recycler's child views and shows the no-results layout,
        // but the adapter's earlier data is not replaced.
        if (whiskies == null || whiskies.size() <= 0) {
            rvWhiskies.removeAllViews();
            if (clNoResults != null) {
                clNoResults.setVisibility(View.VISIBLE);
            }
        } else {
            if (clNoResults != null) {
                clNoResults.setVisibility(View.GONE);
            }

            mWhiskyAdapter.replaceData(whiskies);

            View footer = getLayoutInflater().inflate(R.layout.item_no_correct_match, rvWhiskies, false);
            footer.findViewById(R.id.tvReport).setOnClickListener((v) -> {
                // With a null or empty storageId the report tap does nothing and no request is
                // sent.
                if ((storageId == null || storageId.equals(""))) {
                    return;
                }
                mWhiskyService.registerResult(new RegisterResultRequest(storageId, false), new FetchObjectListener<UserResponse>() {
                    public void done(UserResponse notificationResponse) {
                        if (getContext() != null) {
                            callDone(getString(R.string.succes), getString(R.string.match_incorrect_complete));
                            hideReport();
                        }
                        // The subscription is sent even when the context is gone, and both its
                        // result and its errors are ignored.
                        mWhiskyService.subscribeToBottle(new SubscribeRequest(storageId), new FetchObjectListener<UserResponse>() {
                            public void done(UserResponse data) {
                            }

                            public void error(String message) {
                            }
                        });
                    }

                    public void error(String message) {
                        if (getContext() == null) {
                            return;
                        }
                        // The exact message "Too Many Attempts" is swapped for a localized string,
                        // and any other message is shown as received.
                        if (message.equals("Too Many Attempts")) {
                            callDone(getString(R.string.failed), getString(R.string.too_many_attempts));
                        } else {
                            callDone(getString(R.string.failed), message);
                        }
                    }
                });
            });
            // The adapter outlives the view, so the footer of an earlier view is replaced.
            mWhiskyAdapter.setFooterView(footer);
        }
    }}
