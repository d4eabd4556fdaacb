/*
 * Lists distilleries for picking: items not marked shown are hidden, and selected items get the
 * accent colour on their name.
 */
package com.obnero.obnero.Controllers.Adapters;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.obnero.obnero.Data.Models.Distillery;
import com.obnero.obnero.R;

public class DistilleryAdapter extends BaseAdapter<Distillery, BaseViewHolder> {
    public DistilleryAdapter() {
        super(R.layout.item_distillery);
    }

    @Override
    protected void convert(BaseViewHolder helper, Distillery item) {
        // Visibility is set in both branches because rows are recycled; a hidden row uses GONE so
        // it takes no space in the list.
        if(item.isShown()){
            ConstraintLayout clBlock = helper.getView(R.id.clBlock);
            clBlock.setVisibility(View.VISIBLE);
            helper.setText(R.id.tvName, item.getName());
            TextView tvName = helper.getView(R.id.tvName);
            if(item.isSelected()){
                // Both colours are set explicitly so a recycled row does not keep the previous
                // row's selection colour.
                tvName.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
            }else{
                tvName.setTextColor(mContext.getResources().getColor(R.color.textColorPrimary));
            }
            // Only shown rows register the block for child clicks.
            helper.addOnClickListener(R.id.clBlock);
        }else{
            ConstraintLayout clBlock = helper.getView(R.id.clBlock);
            clBlock.setVisibility(View.GONE);
        }

    }
}
