/*
 * Shows the filter rows. Each row has a name and, depending on its type, either a forward arrow
 * with an answer text, a slider (type 6) or a switch (type 7). The slider and switch read and
 * write their state in the shared FilterHelper, and the answer text for the distillery and bottler
 * filters also comes from it, so setmFilterHelper must be called before rows of those kinds are
 * bound. myLists turns a stored collection-list id into its name.
 */
package com.obnero.obnero.Controllers.Adapters;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Switch;

import com.chad.library.adapter.base.BaseViewHolder;
import com.obnero.obnero.Data.Models.CollectionList;
import com.obnero.obnero.Data.Models.Filter;
import com.obnero.obnero.R;
import com.obnero.obnero.Utils.Helpers.FilterHelper;

import java.util.List;

public class FilterAdapter extends BaseAdapter<Filter, BaseViewHolder> {
    /**
     * May be null, in which case the collection-list filter shows no list name.
     */
    List<CollectionList> myLists;
    /**
     * Neither constructor sets this; it must be supplied through setmFilterHelper.
     */
    FilterHelper mFilterHelper;

    public FilterAdapter(List<CollectionList> myLists) {
        super(R.layout.item_filter);
        this.myLists = myLists;
    }

    public FilterAdapter(){
        super(R.layout.item_filter);
    }

    @Override
    protected void convert(BaseViewHolder helper, Filter item) {
        if (item.getName() != null) {
            helper.setText(R.id.tvFilterName, item.getName());
        }
        // The answer text, the forward arrow, the slider and the switch are reset first because
        // the row may be recycled from another filter type.
        helper.setText(R.id.tvSeekbarAnswer, "");
        helper.setVisible(R.id.ivForward, true);
        helper.getView(R.id.sbSeekbar).setVisibility(View.GONE);
        helper.getView(R.id.swSwitch).setVisibility(View.GONE);
        // Type 6 swaps the arrow for the slider and shows the helper's current value both as text
        // and as the slider position.
        if (item.getType() == 6) {
            helper.setVisible(R.id.sbSeekbar, true);
            helper.setVisible(R.id.ivForward, false);
            helper.setText(R.id.tvSeekbarAnswer, Integer.toString(mFilterHelper.getFilterSlider()));
            SeekBar sbSeekbar = helper.getView(R.id.sbSeekbar);
            sbSeekbar.setProgress(mFilterHelper.getFilterSlider());
            // Each bind sets a new listener, so moving the slider updates this row's answer text
            // and the helper's value.
            sbSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    helper.setText(R.id.tvSeekbarAnswer, Integer.toString(progress));
                    mFilterHelper.setFilterSlider(progress);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        }
        // Type 7 swaps the arrow for the switch, which shows and stores the helper's checked
        // state.
        if (item.getType() == 7) {
            helper.setVisible(R.id.swSwitch, true);
            helper.setVisible(R.id.ivForward, false);
            Switch swSwitch = helper.getView(R.id.swSwitch);
            swSwitch.setChecked(mFilterHelper.isFilterChecked());
            swSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    mFilterHelper.setFilterChecked(isChecked);
                }
            });
        }
        // Null or empty values clear the answer text instead.
        if (item.getValue() != null && item.getValue().size() > 0) {
            // For types 1, 3 and 4 the first value is shown as the answer.
            if (item.getType() == 1 || item.getType() == 3 || item.getType() == 4) {
                helper.setText(R.id.tvFilterAnswer, (CharSequence) item.getValue().get(0));
            }
            // Filters are told apart by their display name from resources, so the name must be
            // non-null here because equals is called on it.
            if (item.getName().equals(mContext.getResources().getString(R.string.filter_distillery))) {
                item.getValue().get(0);
                helper.setText(R.id.tvFilterAnswer, mFilterHelper.getDistilleryToShow());
            }
            if (item.getName().equals(mContext.getResources().getString(R.string.filter_bottler))) {
                helper.setText(R.id.tvFilterAnswer, mFilterHelper.getBottlerToShow());
            }
            if (item.getName().equals(mContext.getResources().getString(R.string.filter_collection_list))) {
                // The first value must be a numeric id, or Integer.valueOf throws. With value "5",
                // the name of the list whose id is 5 is shown; if no list matches, the answer text
                // is left as it was.
                int id = Integer.valueOf(item.getValue().get(0));
                if(myLists != null && !myLists.isEmpty()) {
                    for (CollectionList list : myLists) {
                        if (list.getId() == id) {
                            helper.setText(R.id.tvFilterAnswer, list.getName());
                            break;
                        }
                    }
                }
            }
        } else {
            helper.setText(R.id.tvFilterAnswer, "");
        }
        helper.addOnClickListener(R.id.clBlock);
    }

    /**
     * Lets the caller supply the collection lists after construction; rows already bound keep
     * their old text until they are bound again.
     */
    public void setMyLists(List<CollectionList> myLists) {
        this.myLists = myLists;
    }

    private void clearCell(BaseViewHolder helper) {
        helper.setText(R.id.tvFilterName, "");
    }

    public void setmFilterHelper(FilterHelper mFilterHelper) {
        this.mFilterHelper = mFilterHelper;
    }
}
