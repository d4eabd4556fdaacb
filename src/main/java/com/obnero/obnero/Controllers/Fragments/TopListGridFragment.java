/*
 * Shows the whiskies of one top list in a two-column grid with its title and optional description,
 * and opens a whisky's detail view on tap. The fields id, title and description, the service, the
 * currency helper and the view references are set from outside before afterviews runs, and
 * afterInject must run first so the adapter exists. afterviews fills the header, wires the click
 * handler, turns on MenuActivity's loading indicator if it is off and asks TopListService for the
 * list with this id. A result goes to showWhiskies, which clears the indicator and fills the grid;
 * an error goes to stopLoading and then callDone, which shows a dialog.
 */
package com.obnero.obnero.Controllers.Fragments;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obnero.obnero.Controllers.Activities.MenuActivity;
import com.obnero.obnero.Controllers.Adapters.TopListGridAdapter;
import com.obnero.obnero.Controllers.Fragments.Interfaces.TopItem;
import com.obnero.obnero.Data.Models.Whisky;
import com.obnero.obnero.Data.Services.TopListService;
import com.obnero.obnero.R;
import com.obnero.obnero.Utils.Helpers.CurrencyHelper;
import com.obnero.obnero.Utils.Listeners.FetchObjectListener;

import java.util.List;

public class TopListGridFragment extends BaseFragment implements TopItem {
    TopListService mTopListService;

    CurrencyHelper mCurrencyHelper;

    RecyclerView rvWhiskies;

    TextView tvTitle;

    TextView tvDescription;

    /**
     * Top list id passed to getTopList; it stays 0 if nothing assigns it.
     */
    int id;

    String title;

    String description;

    private TopListGridAdapter mWhiskyAdapter;


    protected void afterInject() {
        // The adapter takes the currency helper, so mCurrencyHelper must be set before this runs.
        mWhiskyAdapter = new TopListGridAdapter(mCurrencyHelper);
    }

    protected void afterviews() {
        resetView();

        if (getActivity() != null) {
            ((MenuActivity) getActivity()).setAnalyticsScreenName("Toplist Grid");
        }

        // Init Whisky recycleview
        rvWhiskies.setLayoutManager(new GridLayoutManager(getActivity(), 2, RecyclerView.VERTICAL, false));
        mWhiskyAdapter.bindToRecyclerView(rvWhiskies);

        // Display title and description
        if (title != null && !title.equals("")) {
            // Reached only for a non-empty title; otherwise tvTitle keeps the text its layout
            // gives it.
            tvTitle.setText(title);
        }
        // A non-empty description shows tvDescription and an empty or null one hides it with GONE
        // so it takes no space; the null checks let the layout leave tvDescription out.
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

        // Only clBlock children react; the tapped whisky goes to WhiskyDetailFragment_ both as
        // object and as id, replacing content_area and joining the back stack.
        mWhiskyAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.clBlock:
                    Whisky whisky = (Whisky) adapter.getItem(position);
                    FragmentManager fragmentManager = getParentFragmentManager();
                    Fragment fragment = WhiskyDetailFragment_.builder().whisky(whisky).id(whisky.getId()).build();
                    fragmentManager.beginTransaction().replace(R.id.content_area, fragment).addToBackStack(null).commit();
                    break;
            }
        });


        // toggleLoading flips the state, so it is called here only when isLoading is false, to
        // switch loading on, and in stopLoading and showWhiskies only when it is true, to switch
        // it off.
        if (getActivity() != null && !((MenuActivity) getActivity()).isLoading) {
            ((MenuActivity) getActivity()).toggleLoading();
        }

        // Get whiskies
        mTopListService.getTopList(id, new FetchObjectListener<List<Whisky>>() {

            @Override
            public void done(List<Whisky> whiskies) {
                showWhiskies(whiskies);
            }

            @Override
            public void error(String errorMessage) {
                // Loading is switched off first; stopLoading has its own check and does nothing
                // once the fragment is neither visible nor added.
                stopLoading();

                if (getContext() == null) {
                    return;
                }

                // The exact message "Too Many Attempts" is swapped for a localized text; any other
                // message, null included, goes to the dialog unchanged.
                if (errorMessage != null && errorMessage.equals("Too Many Attempts")) {
                    callDone(getString(R.string.failed), getString(R.string.too_many_attempts));
                } else {
                    callDone(getString(R.string.failed), errorMessage);
                }
            }
        });
    }

    public void callDone(String title, String description) {
        if (getContext() == null) {
            return;
        }

        ((MenuActivity) requireActivity()).showSimpleDialog(title, description);
    }

    protected void stopLoading() {
        // Skips when the fragment is neither visible nor added, so a late callback does not touch
        // the activity.
        if (!this.isVisible() && !this.isAdded()) {
            return;
        }
        if (getActivity() != null && ((MenuActivity) getActivity()).isLoading) {
            ((MenuActivity) getActivity()).toggleLoading();
        }
    }


    void back() {
        // Hands the back action to the host activity's onBackPressed.
        requireActivity().onBackPressed();
    }

    protected void showWhiskies(List<Whisky> whiskies) {
        if (!this.isVisible() && !this.isAdded()) {
            return;
        }

        // Stop loading
        if (getActivity() != null && ((MenuActivity) getActivity()).isLoading) {
            ((MenuActivity) getActivity()).toggleLoading();
        }
        // A null or empty list leaves the grid unchanged, while the loading indicator has already
        // been turned off in either case.
        if (whiskies != null && whiskies.size() > 0) {
            mWhiskyAdapter.replaceData(whiskies);
        }
    }

}
