/*
 * Shows the search filters held by the shared FilterHelper and lets the user edit each one, either
 * on a screen pushed onto the back stack or in a single-choice dialog. A row click records the
 * filter and its position in the helper. Each dialog then writes its choice into the helper's
 * filter at that stored index and calls onReload, which re-reads the helper's filters and
 * refreshes the adapter. The first afterviews call snapshots the filters and the helper's slider,
 * switch and shown names. cancel writes that snapshot back before leaving, while done leaves the
 * edits in place.
 */
package com.obnero.obnero.Controllers.Fragments;

import android.app.AlertDialog;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obnero.obnero.Controllers.Activities.MenuActivity;
import com.obnero.obnero.Controllers.Adapters.FilterAdapter;
import com.obnero.obnero.Controllers.Fragments.Interfaces.SearchItem;
import com.obnero.obnero.Data.Models.Bottler;
import com.obnero.obnero.Data.Models.CollectionList;
import com.obnero.obnero.Data.Models.Distillery;
import com.obnero.obnero.Data.Models.Filter;
import com.obnero.obnero.Data.Services.CollectionService;
import com.obnero.obnero.R;
import com.obnero.obnero.Utils.Helpers.FilterHelper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen listing every search filter. Edits are written straight into the filters held by
 * FilterHelper, and Cancel hands back a copy taken when the screen opened.
 */
@EFragment(R.layout.fragment_filter)
public class FilterFragment extends BaseFragment implements SearchItem {

    @Bean
    CollectionService mCollectionService;

    /**
     * Shared holder of the filters, their option lists and the current filter and index; this
     * screen and FilterListFragment both read and write it.
     */
    @Bean
    FilterHelper mFilterHelper;

    @ViewById
    RecyclerView rvFilters;

    /**
     * Replaced with the helper's filters in afterviews and onReload before each refresh.
     */
    private List<Filter> mFilters = new ArrayList<>();
    /**
     * Created in afterInject, before the view exists, so afterviews can bind it.
     */
    private FilterAdapter mFilterAdapter;

    /**
     * Runs during initialization, before onCreate finishes, so the adapter exists before
     * afterviews binds it to the RecyclerView.
     */
    protected void afterInject() {
        mFilterAdapter = new FilterAdapter();
    }

    /**
     * Copy of the helper's filters when the screen opened. cancel() gives it back to the helper.
     */
    List<Filter> filterStartList;
    // The slider, the switch and the shown names live in the helper, so cancel() restores them too.
    private int startSlider;
    private boolean startChecked;
    private String startDistillery, startBottler;
    /**
     * Runs on each view creation. It takes the start snapshot once, hands the helper and its
     * collection lists to the adapter, binds the RecyclerView, installs the row click handler and
     * shows the filters.
     */
    @AfterViews
    protected void afterviews() {
        resetView();
        if (getActivity() != null) {
            ((MenuActivity) getActivity()).setAnalyticsScreenName("Filters");
        }
        // afterviews runs on every view creation, including the return from a sub-screen on the
        // back stack. mFilters is re-read from the helper each time; the start list is a copy of
        // the filters and their values as the screen first opened, since edits change the
        // helper's filters in place.
        mFilters = mFilterHelper.getFilters();
        // filterStartList is null only until the first view creation, so the snapshot is taken
        // once per fragment instance, and returning from a sub-screen keeps the original start
        // state.
        if (filterStartList == null) {
            filterStartList = new ArrayList<>();
            for (Filter filter : mFilterHelper.getFilters()) {
                // Each filter is copied into a new Filter with a new value list, so later in-place
                // edits to the helper's filters leave the snapshot unchanged; a null value stays
                // null.
                Filter copy = new Filter(filter.getName(), filter.getType());
                copy.setValue(filter.getValue() == null ? null : new ArrayList<>(filter.getValue()));
                filterStartList.add(copy);
            }
            // The helper's slider, switch and shown names are saved with the snapshot so cancel
            // can put them back.
            startSlider = mFilterHelper.getFilterSlider();
            startChecked = mFilterHelper.isFilterChecked();
            startDistillery = mFilterHelper.getDistilleryToShow();
            startBottler = mFilterHelper.getBottlerToShow();
        }

        mFilterAdapter.setmFilterHelper(mFilterHelper);
        mFilterAdapter.setMyLists(mFilterHelper.getCollectionList());
        rvFilters.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mFilterAdapter.bindToRecyclerView(rvFilters);
        // Only clicks on a row's clBlock child act. The filter and its position are stored in the
        // helper first, so the dialogs below and FilterListFragment know which filter to change.
        mFilterAdapter.setOnItemChildClickListener((baseQuickAdapter, view, i) -> {
            if (view.getId() == R.id.clBlock) {
                Filter f = (Filter) baseQuickAdapter.getItem(i);
                mFilterHelper.setCurrentFilter(f);
                mFilterHelper.setFilterIndex(i);
                FragmentManager fragmentManager = getFragmentManager();
                // Without a fragment manager the click is dropped here, before any type is
                // checked, so the dialogs below are skipped too.
                if (fragmentManager == null) return;
                // Types 1 and 3 are edited on the numeric filter screen
                if (f.getType() == 1 || f.getType() == 3) {
                    FilterNumberFragment fragment = FilterNumberFragment_.builder().build();
                    // replace with addToBackStack(null) lets back return here; that recreates this
                    // view and runs afterviews again.
                    fragmentManager.beginTransaction().replace(R.id.content_area, fragment).addToBackStack(null).commit();
                } else if (f.getType() == 5) {

                    // Type 5 opens the list screen only for the distillery filter; a type 5 filter
                    // with any other name does nothing.
                    if (f.getName().equals(getString(R.string.filter_distillery))) {
                        FilterListFragment fragment = FilterListFragment_.builder().filterNameId(R.string.filter_distillery).build();
                        fragmentManager.beginTransaction().replace(R.id.content_area, fragment).addToBackStack(null).commit();
                    }

                } else if (f.getType() == 4) {
                    // Type 4 filters pick one value from a dialog chosen by the filter's name; a
                    // name that matches no branch does nothing.
                    if (f.getName().equals(getString(R.string.filter_year))) {
                        // With no year list the click does nothing.
                        if (mFilterHelper.getYearList() != null) {
                            // Items are a leading "-" and then each year, so dialog position which
                            // maps to list index which - 1. For years [2010, 2015] the items are
                            // "-", "2010" and "2015", and picking position 2 stores ["2015"].
                            String[] levels = new String[mFilterHelper.getYearList().size()+1];
                            levels[0] = "-";
                            int u = 1;
                            for (Integer s : mFilterHelper.getYearList()) {
                                levels[u++] = String.valueOf(s);
                            }
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle(getString(R.string.filter_year));
                            // The choice is read from the helper's list when the user picks, so
                            // that list must still match the one the items were built from.
                            builder.setItems(levels, (dialog, which) -> {
                                // Position 0 is "-", which clears the filter by setting its value
                                // to null; any other position stores a one-element list.
                                if (which > 0) {
                                    List<String> filterCollectionList = new ArrayList<String>() {{
                                        add(String.valueOf(mFilterHelper.getYearList().get(which - 1)));
                                    }};
                                    // Writes to the filter at the index stored when the row was
                                    // clicked, in the helper's current list; onReload then
                                    // refreshes the rows.
                                    mFilterHelper.getFilters().get(mFilterHelper.getFilterIndex()).setValue(filterCollectionList);
                                } else {
                                    mFilterHelper.getFilters().get(mFilterHelper.getFilterIndex()).setValue(null);
                                }
                                onReload();
                            });
                            builder.show();
                        }
                    } else  if (f.getName().equals(getString(R.string.filter_bottled))) {
                        if (mFilterHelper.getBottledList() != null) {
                            // Same layout as the year dialog: "-" first, then each bottled value,
                            // so position which reads index which - 1.
                            String[] levels = new String[mFilterHelper.getBottledList().size()+1];
                            levels[0] = "-";
                            int u = 1;
                            for (Integer s : mFilterHelper.getBottledList()) {
                                levels[u++] = String.valueOf(s);
                            }
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle(getString(R.string.filter_bottled));
                            builder.setItems(levels, (dialog, which) -> {
                                if (which > 0) {
                                    List<String> filterCollectionList = new ArrayList<String>() {{
                                        add(String.valueOf(mFilterHelper.getBottledList().get(which - 1)));
                                    }};
                                    mFilterHelper.getFilters().get(mFilterHelper.getFilterIndex()).setValue(filterCollectionList);
                                } else {
                                    mFilterHelper.getFilters().get(mFilterHelper.getFilterIndex()).setValue(null);
                                }
                                onReload();
                            });
                            builder.show();
                        }
                    } else  if (f.getName().equals(getString(R.string.filter_strength))) {
                        if (mFilterHelper.getStrengthList() != null) {
                            // Strength options are already strings, so they are shown and stored
                            // as they are.
                            String[] levels = new String[mFilterHelper.getStrengthList().size()+1];
                            levels[0] = "-";
                            int u = 1;
                            for (String s : mFilterHelper.getStrengthList()) {
                                levels[u++] = s;
                            }
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle(getString(R.string.filter_strength));
                            builder.setItems(levels, (dialog, which) -> {
                                if (which > 0) {
                                    List<String> filterCollectionList = new ArrayList<String>() {{
                                        add(String.valueOf(mFilterHelper.getStrengthList().get(which - 1)));
                                    }};
                                    mFilterHelper.getFilters().get(mFilterHelper.getFilterIndex()).setValue(filterCollectionList);
                                } else {
                                    mFilterHelper.getFilters().get(mFilterHelper.getFilterIndex()).setValue(null);
                                }
                                onReload();
                            });
                            builder.show();
                            
                        }
                    } else  if (f.getName().equals(getString(R.string.filter_cask_number))) {
                        if (mFilterHelper.getCaskNumberList() != null) {
                            // Cask numbers follow the same pattern as strength, with "-" at
                            // position 0.
                            String[] levels = new String[mFilterHelper.getCaskNumberList().size()+1];
                            levels[0] = "-";
                            int u = 1;
                            for (String s : mFilterHelper.getCaskNumberList()) {
                                levels[u++] = s;
                            }
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle(getString(R.string.filter_cask_number));
                            builder.setItems(levels, (dialog, which) -> {
                                if (which > 0) {
                                    List<String> filterCollectionList = new ArrayList<String>() {{
                                        add(String.valueOf(mFilterHelper.getCaskNumberList().get(which - 1)));
                                    }};
                                    mFilterHelper.getFilters().get(mFilterHelper.getFilterIndex()).setValue(filterCollectionList);
                                } else {
                                    mFilterHelper.getFilters().get(mFilterHelper.getFilterIndex()).setValue(null);
                                }
                                onReload();
                            });
                            builder.show();
                        }

                    } else  if (f.getName().equals(getString(R.string.filter_bottle_status))) {
                        // Items come straight from the bottle_status array with no "-" added, so
                        // position 0 of that array is the clearing choice.
                        String[] levels = getContext().getResources().getStringArray(R.array.bottle_status);
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle(getString(R.string.status));
                        builder.setItems(levels, (dialog, which) -> {
                            if (which > 0) {
                                List<String> filterCollectionList = new ArrayList<String>() {{
                                    // The stored value comes from getStatus(which), not from the
                                    // label: 2 gives "open", 3 "empty", 4 "sample", and 1 or any
                                    // higher position gives "closed".
                                    add(getStatus(which));
                                }};
                                mFilterHelper.getFilters().get(mFilterHelper.getFilterIndex()).setValue(filterCollectionList);
                            } else {
                                mFilterHelper.getFilters().get(mFilterHelper.getFilterIndex()).setValue(null);
                            }
                            onReload();
                        });
                        builder.show();
                    } else  if (f.getName().equals(getString(R.string.filter_sort_by))) {
                        // Sort options come from a string array; position 0 clears the value, and
                        // any other position stores the label text itself.
                        String[] sortOptions  = getContext().getResources().getStringArray(R.array.sort_by);
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle(getString(R.string.filter_sort_by));
                        builder.setItems(sortOptions, (dialog, which) -> {
                            if (which > 0) {
                                List<String> filterCollectionList = new ArrayList<String>() {{
                                    add(sortOptions[which]);
                                }};
                                mFilterHelper.getFilters().get(mFilterHelper.getFilterIndex()).setValue(filterCollectionList);
                            } else {
                                mFilterHelper.getFilters().get(mFilterHelper.getFilterIndex()).setValue(null);
                            }
                            onReload();
                        });
                        builder.show();

                    } else  if (f.getName().equals(getString(R.string.filter_direction))) {
                        // Direction works like sort: the array entry at the picked position is
                        // stored, and position 0 clears.
                        String[] directionOptions = getContext().getResources().getStringArray(R.array.direction);
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle(getString(R.string.filter_direction));
                        builder.setItems(directionOptions, (dialog, which) -> {
                            if (which > 0) {
                                List<String> filterCollectionList = new ArrayList<String>() {{
                                    add(directionOptions[which]);
                                }};
                                mFilterHelper.getFilters().get(mFilterHelper.getFilterIndex()).setValue(filterCollectionList);
                            } else {
                                mFilterHelper.getFilters().get(mFilterHelper.getFilterIndex()).setValue(null);
                            }
                            onReload();
                        });
                        builder.show();

                    } else  if (f.getName().equals(getString(R.string.filter_collection_list))) {
                        if (mFilterHelper.getCollectionList() != null) {
                            // Collections are shown by name, but the stored value is the chosen
                            // collection's id as a string.
                            String[] levels = new String[mFilterHelper.getCollectionList().size()+1];
                            levels[0] = "-";
                            int u = 1;
                            for (CollectionList s : mFilterHelper.getCollectionList()) {
                                levels[u++] = s.getName();
                            }
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle(getString(R.string.filter_collection_list));
                            builder.setItems(levels, (dialog, which) -> {
                                if (which > 0) {
                                    List<String> filterCollectionList = new ArrayList<String>() {{
                                        add(String.valueOf(mFilterHelper.getCollectionList().get(which-1).getId()));
                                    }};
                                    mFilterHelper.getFilters().get(mFilterHelper.getFilterIndex()).setValue(filterCollectionList);
                                } else {
                                    mFilterHelper.getFilters().get(mFilterHelper.getFilterIndex()).setValue(null);
                                }
                                onReload();
                            });
                            builder.show();
                        }
                    } else  if (f.getName().equals(getString(R.string.filter_distillery))) {
                        if (mFilterHelper.getDistilleriesList() != null) {
                            // For distillery, the dialog stores the id, and the helper keeps the
                            // name as the distillery to show.
                            String[] levels = new String[mFilterHelper.getDistilleriesList().size()+1];
                            levels[0] = "-";
                            int u = 1;
                            for (Distillery s : mFilterHelper.getDistilleriesList()) {
                                levels[u++] = s.getName();
                            }
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle(getString(R.string.filter_distillery));
                            builder.setItems(levels, (dialog, which) -> {
                                if (which > 0) {
                                    List<String> filterCollectionList = new ArrayList<String>() {{
                                        add(String.valueOf(mFilterHelper.getDistilleriesList().get(which-1).getId()));
                                        // This runs inside the anonymous list's initializer, so
                                        // the shown name is set while the value list is built,
                                        // before that list is stored.
                                        mFilterHelper.setDistilleryToShow(mFilterHelper.getDistilleriesList().get(which-1).getName());
                                    }};
                                    mFilterHelper.getFilters().get(mFilterHelper.getFilterIndex()).setValue(filterCollectionList);
                                } else {
                                    mFilterHelper.getFilters().get(mFilterHelper.getFilterIndex()).setValue(null);
                                    // Clearing also blanks the shown name, so it no longer shows
                                    // the earlier choice.
                                    mFilterHelper.setDistilleryToShow("");
                                }
                                onReload();
                            });
                            builder.show();
                        }
                    } else  if (f.getName().equals(getString(R.string.filter_bottler))) {
                        if (mFilterHelper.getBottlersList() != null) {
                            // Bottler works like distillery: the id is stored and the name saved
                            // as the bottler to show, or blanked when "-" is picked.
                            String[] levels = new String[mFilterHelper.getBottlersList().size()+1];
                            levels[0] = "-";
                            int u = 1;
                            for (Bottler s : mFilterHelper.getBottlersList()) {
                                levels[u++] = s.getName();
                            }
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle(getString(R.string.filter_bottler));
                            builder.setItems(levels, (dialog, which) -> {
                                if (which > 0) {
                                    List<String> filterCollectionList = new ArrayList<String>() {{
                                        add(String.valueOf(mFilterHelper.getBottlersList().get(which-1).getId()));
                                        mFilterHelper.setBottlerToShow(mFilterHelper.getBottlersList().get(which-1).getName());
                                    }};
                                    mFilterHelper.getFilters().get(mFilterHelper.getFilterIndex()).setValue(filterCollectionList);
                                } else {
                                    mFilterHelper.getFilters().get(mFilterHelper.getFilterIndex()).setValue(null);
                                    mFilterHelper.setBottlerToShow("");
                                }
                                onReload();
                            });
                            builder.show();
                        }
                    }
                }
            }
        });

        // If there are no filters, the adapter keeps whatever it already held.
        showFilters(mFilters);
    }

    // Maps a localized status label to its API value
    String getStatus(String status) {
        // The label is lower-cased first, so matching ignores case; any label not listed maps to
        // "closed".
        switch (status.toLowerCase()) {
            case "leeg":
            case "leer":
            case "empty": return "empty";
            case "open":
            case "offen": return "open";
            case "probe":
            case "sample": return "sample";
            default: return "closed";
        }
    }

    /**
     * Maps a dialog position to a status value: 0 gives "-", and 1 or any position above 4 falls
     * to "closed". The status dialog handles 0 itself before calling this.
     */
    String getStatus(int index) {
        switch (index) {
            case 0: return "-";
            case 2: return "open";
            case 3: return "empty";
            case 4: return "sample";
            default: return "closed";
        }
    }

    @Override
    public void onReload() {
        // After the base reload the filters are re-read from the helper, so each dialog choice
        // appears in the rows.
        super.onReload();
        mFilters = mFilterHelper.getFilters();
        showFilters(mFilters);
    }

    @Click(R.id.tvCancel)
    void cancel() {
        // Hands the helper back the filters as they were when the screen opened before leaving.
        mFilterHelper.setFilters(filterStartList);
        // The slider, switch and shown names saved with the snapshot are restored, so the helper
        // matches its state at first open.
        mFilterHelper.setFilterSlider(startSlider);
        mFilterHelper.setFilterChecked(startChecked);
        mFilterHelper.setDistilleryToShow(startDistillery);
        mFilterHelper.setBottlerToShow(startBottler);
        // Leaves by simulating back, which needs the fragment to still be attached to an activity.
        getActivity().onBackPressed();
    }

    @Click(R.id.tvDone)
    void done() {
        // Done only leaves; edits were already written into the helper's filters, so they stay.
        getActivity().onBackPressed();
    }

    @UiThread
    protected void showFilters(List<Filter> filters) {
        // Returns early only when the fragment is neither visible nor added, since the posted call
        // can run after the fragment has gone.
        if (!(isVisible() || isAdded())) {
            return;
        }
        // A null or empty list leaves the adapter's current rows in place.
        if (filters != null && filters.size() > 0) {
            mFilterAdapter.replaceData(filters);
        }
    }
}
