/*
 * Shows each collection list as a row with its name and an icon for who can see it.
 */
package com.obnero.obnero.Controllers.Adapters;

import com.chad.library.adapter.base.BaseViewHolder;
import com.obnero.obnero.Data.Models.CollectionList;
import com.obnero.obnero.R;

public class CollectionListAdapter extends BaseAdapter<CollectionList, BaseViewHolder> {
    public CollectionListAdapter() {
        super(R.layout.item_collection_list_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, CollectionList item) {
        clearCell(helper);
        helper.setText(R.id.tvName, item.getName());
        // Switching on a String throws NullPointerException if the visibility is null, so it must
        // be set. Only "private", "friends" and "all" pick an icon, and other values set none.
        switch (item.getVisibility()){
            case "private":
                helper.setImageResource(R.id.ivVisibility,R.drawable.ic_user_lock_solid);
                break;
            case "friends":
                helper.setImageResource(R.id.ivVisibility,R.drawable.ic_user_friends_solid);
                break;
            case "all":
                helper.setImageResource(R.id.ivVisibility,R.drawable.ic_globe_europe_regular);
                break;
        }

    }

    /**
     * Only the name is reset; the visibility icon is set by the switch.
     */
    private void clearCell(BaseViewHolder helper) {
        helper.setText(R.id.tvName, "");
    }
}
