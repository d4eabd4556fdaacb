/*
 * Shows a vertical list of top lists and opens one when its block is tapped. afterviews expects
 * rvTopLists and mTopListService to be set and afterInject to have created the adapter; it then
 * resets the view, tags the analytics screen, binds the adapter, installs the click handler and
 * starts loadData. loadData asks TopListService for the lists, sending results to showTopLists and
 * failures to callDone, which shows a dialog through MenuActivity. The style of a tapped list
 * picks the next screen: "verticallist" opens TopListListFragment_ and "grid" opens
 * TopListGridFragment_, each replacing content_area and pushed on the back stack.
 */
package com.obnero.obnero.Controllers.Fragments;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obnero.obnero.Controllers.Activities.MenuActivity;
import com.obnero.obnero.Controllers.Adapters.TopListAdapter;
import com.obnero.obnero.Controllers.Fragments.Interfaces.TopItem;
import com.obnero.obnero.Data.Models.TopList;
import com.obnero.obnero.Data.Services.TopListService;
import com.obnero.obnero.R;
import com.obnero.obnero.Utils.Listeners.FetchObjectListener;

import java.util.List;

public class TopListFragment extends BaseFragment implements TopItem {
    /**
     * Assigned from outside before afterviews runs; this class never creates it.
     */
    TopListService mTopListService;

    RecyclerView rvTopLists;
    private TopListAdapter mTopListAdapter;

    /**
     * Must run before afterviews, which binds this adapter to the RecyclerView.
     */
    protected void afterInject() {
        mTopListAdapter = new TopListAdapter();
    }

    protected void afterviews() {

        resetView();

        // Casts the host to MenuActivity, so this fragment must be hosted by one.
        if (getActivity() != null) {
            ((MenuActivity) getActivity()).setAnalyticsScreenName("Toplist Overview");
        }

        // Init top list recyclerview
        rvTopLists.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        mTopListAdapter.bindToRecyclerView(rvTopLists);
        // Child clicks are routed by view id; only clBlock is handled, and any other id falls
        // through the switch with no effect.
        mTopListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.clBlock:
                    TopList topList = (TopList) adapter.getItem(position);
                    FragmentManager fragmentManager = getParentFragmentManager();

                    Fragment fragment;
                    // getStyle() is expected to be non-null here; a style other than the two
                    // checked leaves the tap without effect.
                    if (topList.getStyle().equals("verticallist")) {
                        fragment = TopListListFragment_.builder().id(topList.getId()).title(topList.getName()).description(topList.getDescription()).build();
                        // addToBackStack(null) lets the back button return to this overview.
                        fragmentManager.beginTransaction().replace(R.id.content_area, fragment).addToBackStack(null).commit();
                    }
                    if (topList.getStyle().equals("grid")) {
                        fragment = TopListGridFragment_.builder().id(topList.getId()).title(topList.getName()).description(topList.getDescription()).build();
                        fragmentManager.beginTransaction().replace(R.id.content_area, fragment).addToBackStack(null).commit();
                    }
                    break;
            }
        });

        loadData();
    }

    private void loadData() {
        mTopListService.getTopLists(new FetchObjectListener<List<TopList>>() {

            @Override
            public void done(List<TopList> topLists) {
                showTopLists(topLists);
            }

            @Override
            public void error(String errorMessage) {
                // The callback may arrive after the fragment has been detached; without a context
                // getString cannot resolve strings, so the error is dropped.
                if (getContext() == null) {
                    return;
                }

                // The exact message "Too Many Attempts" is replaced by a localized text; any other
                // message, null included, is passed to the dialog unchanged.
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

    protected void showTopLists(List<TopList> topLists) {
        // Skips the update once the fragment is neither visible nor added, for example when it
        // left the screen before the response arrived.
        if (!this.isVisible() && !this.isAdded()) {
            return;
        }

        // A null or empty result leaves the adapter's current items in place rather than clearing
        // them.
        if (topLists != null && topLists.size() > 0) {
            mTopListAdapter.replaceData(topLists);
        }
    }
}
