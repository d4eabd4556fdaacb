/*
 * Binds each TopList to an item_filter row, writing a non-null name into the filter label and
 * registering a whole-row click for the host.
 */
package com.obnero.obnero.Controllers.Adapters;

import com.chad.library.adapter.base.BaseViewHolder;
import com.obnero.obnero.Data.Models.TopList;
import com.obnero.obnero.R;

public class TopListAdapter extends BaseAdapter<TopList, BaseViewHolder> {

    public TopListAdapter() {
        super(R.layout.item_filter);
    }

    @Override
    protected void convert(BaseViewHolder helper, TopList item) {
        if (item.getName() != null) {
            helper.setText(R.id.tvFilterName, item.getName());
        }
        helper.addOnClickListener(R.id.clBlock);
    }
}
