/*
 * Lets the user pick distilleries for the current filter from a fixed list of six. Tapping a row
 * toggles it and writes the picked names into that filter's value, and the search box narrows the
 * rows shown. Selection lives both on each Distillery object and in chosen, and the click handler
 * updates the two together.
 */
package com.obnero.obnero.Controllers.Fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obnero.obnero.Controllers.Adapters.DistilleryAdapter;
import com.obnero.obnero.Data.Models.Distillery;
import com.obnero.obnero.Data.Services.WhiskyService;
import com.obnero.obnero.R;
import com.obnero.obnero.Utils.Helpers.FilterHelper;

import java.util.ArrayList;
import java.util.List;

public class FilterDistilleryFragment extends BaseFragment {

    TextView tvFilterName;
    EditText etValue;
    RecyclerView rvDistilliries;
    EditText etSearch;

    /**
     * getFilterIndex chooses which entry of getFilters this screen edits.
     */
    FilterHelper mFilterHelper;
    WhiskyService mWhiskyService;

    private DistilleryAdapter mDistilleryAdapter;

    /**
     * The full, unfiltered list that every search result is drawn from.
     */
    private List<Distillery> mDistilleries = new ArrayList<>();
    /**
     * The picked names in tap order; after each tap this same list is handed to the filter.
     */
    private List<String> chosen = new ArrayList<>();

    protected void afterInject() {
        mDistilleryAdapter = new DistilleryAdapter();
    }

    protected void afterviews() {
        // Opening the screen resets the current filter's value to an empty list, and the picked
        // names with it, as the rows below start unselected.
        List<String> selected = new ArrayList<>();
        mFilterHelper.getFilters().get(mFilterHelper.getFilterIndex()).setValue(selected);
        chosen = new ArrayList<>();

        List<Distillery> data = new ArrayList<>();
        data.add(new Distillery("distillery1"));
        data.add(new Distillery("distillery2"));
        data.add(new Distillery("distillery3"));
        data.add(new Distillery("distillery4"));
        data.add(new Distillery("distillery5"));
        data.add(new Distillery("distillery6"));
        mDistilleries = data;

        rvDistilliries.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mDistilleryAdapter.bindToRecyclerView(rvDistilliries);

        // Only taps on the clBlock child count; taps on other child views fall through the switch.
        mDistilleryAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch(view.getId()) {
                case R.id.clBlock: {
                    Distillery distillery = (Distillery) adapter.getItem(position);
                    // Flips the row's flag and then adds or removes its name to match, so chosen
                    // mirrors the selected rows.
                    distillery.setSelected(!distillery.isSelected());
                    if (distillery.isSelected()) {
                        chosen.add(distillery.getName());
                    } else {
                        chosen.remove(distillery.getName());
                    }
                    mFilterHelper.getFilters().get(mFilterHelper.getFilterIndex()).setValue(chosen);
                    // Redraws only the tapped row so it shows its new state.
                    adapter.notifyItemChanged(position);
                    break;
                }
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {}

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            // Matching is a case-sensitive substring test on the name. For example, typing "ry1"
            // keeps only distillery1, and clearing the box shows all six again.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                List<Distillery> filteredDistilleries = new ArrayList<>();

                if (s.length() != 0) {
                    for (Distillery distillery : mDistilleries) {
                        if (distillery.getName().contains(s)) {
                            distillery.setShown(true);
                            filteredDistilleries.add(distillery);
                        }
                    }
                } else {
                    // This passes the full list itself, not a copy.
                    filteredDistilleries = mDistilleries;
                }

                showDistilleries(filteredDistilleries);
            }
        });

        showDistilleries(mDistilleries);
    }

    /**
     * Delegates to the activity's back handling; the tvBack view is bound to it.
     */
    void back() {
        getActivity().onBackPressed();
    }

    protected void showDistilleries(List<Distillery> distilleries) {
        if (!isVisible() && !isAdded()) {
            return;
        }

        // A null or empty list empties the adapter, so no rows of an earlier search stay.
        if (distilleries != null && distilleries.size() > 0) {
            mDistilleryAdapter.replaceData(distilleries);
        } else{
            mDistilleryAdapter.replaceData(new ArrayList<>());
        }
    }
}
