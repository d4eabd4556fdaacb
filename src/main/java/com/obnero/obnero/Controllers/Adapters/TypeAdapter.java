/*
 * Binds each whisky Type to an item_type row. The name label is blanked first, so a recycled row
 * keeps no old name. It is then filled only when the type's name is non-null and non-empty, and
 * the whole-row click is registered for the host.
 */
package com.obnero.obnero.Controllers.Adapters;

import com.chad.library.adapter.base.BaseViewHolder;
import com.obnero.obnero.Data.Models.Type;
import com.obnero.obnero.R;

//*****************************************************************************
// Adpter for Whisky Types
//*****************************************************************************
public class TypeAdapter extends BaseAdapter<Type, BaseViewHolder> {

    public TypeAdapter() {
        super(R.layout.item_type);
    }

    @Override
    protected void convert(BaseViewHolder helper, Type item) {
        helper.setText(R.id.tvName, "");

        //Sets name of whisky type
        if (item.getName() != null) {
            if (!item.getName().equals("")) {
                helper.setText(R.id.tvName, item.getName());
            }
        }

        helper.addOnClickListener(R.id.clBlock);
    }
}
