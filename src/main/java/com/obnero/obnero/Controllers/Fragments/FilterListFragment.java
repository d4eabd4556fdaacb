/*
 * Lets the user pick one entry for the current filter from a searchable list, writes its id into
 * the helper's filter at the stored index, and goes back. On each view creation it first sets that
 * filter's value to an empty list, then builds the options. Only the distillery name id fills
 * them, from the helper's distilleries. Typing in the search field narrows the shown options by a
 * case-insensitive substring match.
 */
package com.obnero.obnero.Controllers.Fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obnero.obnero.Controllers.Adapters.TypeAdapter;
import com.obnero.obnero.Data.Models.Distillery;
import com.obnero.obnero.Data.Models.Type;
import com.obnero.obnero.R;
import com.obnero.obnero.Utils.Helpers.FilterHelper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

@EFragment(R.layout.fragment_filter_list)
public class FilterListFragment extends BaseFragment {

    @Bean
    FilterHelper mFilterHelper;

    /**
     * String resource id of the filter being edited, passed as a fragment argument. It decides
     * which options are built and whether a click stores anything.
     */
    @FragmentArg
    int filterNameId;

    @ViewById
    EditText etSearch;

    @ViewById
    TextView tvFilterName;

    @ViewById
    RecyclerView rvSelection;

    private TypeAdapter mTypeAdapter;

    /**
     * Full option list; search results are drawn from it, and it is rebuilt on each view creation.
     */
    private List<Type> mSelectionlist = new ArrayList<>();

    protected void afterInject() {
        mTypeAdapter = new TypeAdapter();
    }

    @AfterViews
    protected void afterviews() {
        // The current filter is emptied on entry, so leaving without a pick leaves an empty value
        // rather than the earlier one.
        mFilterHelper.getFilters().get(mFilterHelper.getFilterIndex()).setValue(new ArrayList<>());
        // The distillery filter offers the distilleries that the helper holds.
        mSelectionlist = new ArrayList<>();
        if (filterNameId == R.string.filter_distillery) {
            for (Distillery distillery : mFilterHelper.getDistilleriesList()) {
                mSelectionlist.add(new Type(distillery.getId(), distillery.getName()));
            }
        }
        rvSelection.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mTypeAdapter.bindToRecyclerView(rvSelection);
        mTypeAdapter.setOnItemChildClickListener((baseQuickAdapter, view, i) -> {
            if (view.getId() == R.id.clBlock) {
                // Stores the picked distillery's id as the only value, so id 7 becomes ["7"], then
                // returns to the filters screen.
                if (filterNameId == R.string.filter_distillery) {
                    Type selectedDistillery = (Type) baseQuickAdapter.getItem(i);
                    mFilterHelper.getFilters().get(mFilterHelper.getFilterIndex()).setValue(new ArrayList<String>() {{
                        add(String.valueOf(selectedDistillery.getId()));
                    }});
                    back();
                }
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                List<Type> filteredlist = new ArrayList<>();
                // Both the query and each name are upper-cased, so "abc" matches "xABCd".
                if (charSequence.length() != 0) {
                    for (Type d : mSelectionlist) {
                        if (d.getName().toUpperCase().contains(charSequence.toString().toUpperCase())) {
                            filteredlist.add(d);
                        }
                    }
                } else {
                    // Empty text shows the whole list again.
                    filteredlist = mSelectionlist;
                }
                showOptions(filteredlist);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        showOptions(mSelectionlist);
    }

    void back() {
        getActivity().onBackPressed();
    }

    @UiThread
    protected void showOptions(List<Type> list) {
        // Skipped only when the fragment is neither visible nor added.
        if (!(isVisible() || isAdded())) {
            return;
        }
        if (list != null && list.size() > 0) {
            mTypeAdapter.replaceData(list);
        }else{
            // With nothing to show, the adapter is emptied, so no rows of an earlier search stay.
            mTypeAdapter.replaceData(new ArrayList<>());
        }
    }
}
