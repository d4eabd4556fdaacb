/*
 * Shows the user's collection lists in a vertical RecyclerView and offers, for each row, an
 * options dialog to edit or remove it, while the add action opens an empty form. The subclass sets
 * the views and the collection service and then calls afterInject and afterviews, in that order,
 * so the adapter exists before afterviews binds it. afterviews fetches the lists once: success
 * goes to showLists, and failure goes to stopLoading and callDone. The fetch, delete and display
 * paths all share the host MenuActivity's isLoading flag and its loading calls.
 */
package com.obnero.obnero.Controllers.Fragments;

import android.app.AlertDialog;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obnero.obnero.Controllers.Activities.MenuActivity;
import com.obnero.obnero.Controllers.Adapters.CollectionListAdapter;
import com.obnero.obnero.Data.Models.CollectionList;
import com.obnero.obnero.Data.Services.CollectionService;
import com.obnero.obnero.R;
import com.obnero.obnero.Utils.Listeners.FetchObjectListener;

import java.util.List;

public class CollectionListFragment extends BaseFragment {

    /**
     * Set from R.id.rvLists once the view exists and cleared to null when the view is destroyed,
     * so it is only usable in between.
     */
    RecyclerView rvLists;

    /**
     * Results come back through FetchObjectListener callbacks, done or error, rather than as
     * return values.
     */
    CollectionService mCollectionService;

    /**
     * Created once per fragment in afterInject, so it outlives view recreation and is bound again
     * to each new rvLists.
     */
    private CollectionListAdapter mCollectionListAdapter;

    protected void afterInject() {
        mCollectionListAdapter = new CollectionListAdapter();
    }

    protected void afterviews() {
        resetView();

        if (getActivity() != null) {
            ((MenuActivity) getActivity()).setAnalyticsScreenName("Lists");
        }

        rvLists.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mCollectionListAdapter.bindToRecyclerView(rvLists);

        // The option index follows the order of the string array: 0 opens the edit screen for the
        // tapped list, 1 asks to confirm removal, and 2 dismisses the dialog.
        mCollectionListAdapter.setOnItemClickListener((adapter, view, position) -> {

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AlertDialogTheme);
            builder.setTitle(getString(R.string.edit_collection_list_popup_header));
            builder.setItems(new String[] {
                    getString(R.string.edit_collection_list_popup_option1),
                    getString(R.string.edit_collection_list_popup_option2),
                    getString(R.string.edit_collection_list_popup_option3),
            }, (dialog, which) -> {
                switch (which){
                    case 0:
                        // Editing reuses the add screen with the tapped list as its argument, and
                        // addToBackStack(null) lets back return here; a detached fragment has no
                        // manager, so nothing happens.
                        FragmentManager fragmentManager = getFragmentManager();
                        if (fragmentManager != null) {
                            AddCollectionListFragment addListFragment = AddCollectionListFragment_.builder()
                                    .collectionList((CollectionList) adapter.getItem(position))
                                    .build();

                            fragmentManager.beginTransaction()
                                    .replace(R.id.content_area, addListFragment)
                                    .addToBackStack(null)
                                    .commit();
                        }
                        break;
                    case 1:
                        new AlertDialog.Builder(getContext(), R.style.AlertDialogTheme)
                            .setMessage(getString(R.string.edit_collection_list_popup_remove))
                            .setPositiveButton(R.string.yes, (dialog1, which1) -> {

                                // The isLoading guard keeps the loading call from running while
                                // loading is already shown.
                                if (getActivity() != null && !((MenuActivity) getActivity()).isLoading) {
                                    ((MenuActivity) getActivity()).toggleLoading();
                                }

                                // On done the row is removed from the adapter without a new fetch;
                                // on error the row stays and only the loading state ends.
                                mCollectionService.deleteCollectionList(
                                        (CollectionList) adapter.getItem(position),
                                        new FetchObjectListener<Boolean>() {
                                    @Override
                                    public void done(Boolean success) {
                                        adapter.remove(position);
                                        adapter.notifyDataSetChanged();

                                        if (getActivity() != null && ((MenuActivity) getActivity()).isLoading) {
                                            ((MenuActivity) getActivity()).stopLoading();
                                        }
                                    }

                                    @Override
                                    public void error(String error) {
                                        if (getActivity() != null && ((MenuActivity) getActivity()).isLoading) {
                                            ((MenuActivity) getActivity()).stopLoading();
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

            android.app.AlertDialog optionsDialog = builder.create();
            optionsDialog.show();
        });

        // An empty or null result leaves the rows the adapter already holds, because showLists
        // only replaces data that is non-empty.
        mCollectionService.getMyCollectionLists(new FetchObjectListener<List<CollectionList>>() {
            @Override public void done(List<CollectionList> obj) {
                showLists(obj);
            }

            @Override public void error(String error) {
                // This runs before the context check, so loading ends even when the fragment has
                // lost its context.
                stopLoading();

                if (getContext() == null) return;

                // The literal error "Too Many Attempts" is shown as the localized
                // too_many_attempts text; any other string, null included, is passed through as
                // received.
                if (error != null && error.equals("Too Many Attempts")) {
                    callDone(getString(R.string.failed), getString(R.string.too_many_attempts));
                } else {
                    callDone(getString(R.string.failed), error);
                }
            }
        });
    }

    /**
     * With a connection, this opens the add screen with no list argument; without one, the
     * activity shows its no-internet state.
     */
    void add() {
        if (isInternetAvailable()) {
            FragmentManager fragmentManager = getFragmentManager();
            if (fragmentManager != null) {
                AddCollectionListFragment addListFragment = AddCollectionListFragment_.builder()
                        .build();

                fragmentManager.beginTransaction()
                        .replace(R.id.content_area, addListFragment)
                        .addToBackStack(null)
                        .commit();
            }
        } else {
            ((MenuActivity) getActivity()).showNoInternet();
        }
    }

    /**
     * Reached on the UI thread through the subclass override. It ends loading, then fills the
     * adapter only when the list has at least one entry.
     */
    protected void showLists(List<CollectionList> lCollectionLists) {
        if (!isVisible() && !isAdded()) {
            return;
        }

        if (getActivity() != null && getActivity() != null) {
            if (((MenuActivity) getActivity()).isLoading) {
                ((MenuActivity) getActivity()).toggleLoading();
            }
        }

        if (lCollectionLists != null && lCollectionLists.size() > 0) {
            mCollectionListAdapter.replaceData(lCollectionLists);
        }
    }

    void back() {
        getActivity().onBackPressed();
    }

    /**
     * This ends loading only while the activity shows it, so a second call does nothing.
     */
    protected void stopLoading() {
        if (!isVisible() && !isAdded()) {
            return;
        }

        if (getActivity() != null && ((MenuActivity) getActivity()).isLoading) {
            ((MenuActivity) getActivity()).toggleLoading();
        }
    }

    /**
     * Returns early when there is no context, because requireActivity throws once the fragment is
     * detached.
     */
    public void callDone(String title, String message) {
        if (getContext() == null) return;

        ((MenuActivity) requireActivity()).showSimpleDialog(title, message);
    }

}
