/*
 * Binds each Collection entry to an item_collection row: convert resets the row through clearCell,
 * then shows status, the whisky's full title, the paid price and the bottle photo. The paid price
 * is parsed from a string. When it is positive and the SHOW_PAID_PRICES setting read from Hawk is
 * on (true when never stored), the shared CurrencyHelper converts it through a callback, and the
 * text is posted onto the row's view. Otherwise both paid labels are hidden, which clearCell
 * undoes on the next binding.
 */
package com.obnero.obnero.Controllers.Adapters;

import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.hawk.Hawk;
import com.obnero.obnero.Data.Models.Collection;
import com.obnero.obnero.R;
import com.obnero.obnero.Utils.Constants;
import com.obnero.obnero.Utils.Helpers.CurrencyHelper;
import com.obnero.obnero.Utils.Helpers.GlideApp;

//*****************************************************************************
// Adapter for adding Whiskies into the User Collection
//*****************************************************************************
public class MyCollectionAdapter extends BaseAdapter<Collection, BaseViewHolder> {

    /**
     * Passed in by the constructor; convert relies on it to turn a paid amount into display text
     * through a callback.
     */
    CurrencyHelper mCurrencyHelper;

    public MyCollectionAdapter(CurrencyHelper currencyHelper) {
        super(R.layout.item_collection);
        mCurrencyHelper = currencyHelper;
    }

    @Override
    protected void convert(BaseViewHolder helper, Collection item) {
        clearCell(helper);

        //Sets status of whisky in collection
        if (item.getStatus() != null) {
            if (!item.getStatus().equals("")) {
                helper.setText(R.id.tvStatus, item.getStatus());
            }
        }

        //Displays whisky name
        if (item.getWhisky().getFullTitle() != null && !item.getWhisky().getFullTitle().equals("")) {
            helper.setText(R.id.tvName, item.getWhisky().getFullTitle());
        }

        if (item.getPaid() != null) {
            // Double.parseDouble accepts "12.50" as 12.5 but throws NumberFormatException for a
            // non-numeric string such as "12,50".
            final double value = Double.parseDouble(item.getPaid());
            if (value > 0 && Hawk.get(Constants.SHOW_PAID_PRICES, true)) {
                // The paid number stays empty from clearCell until the converted string arrives
                // and is posted onto the row's view.
                mCurrencyHelper.getConvertedValueString(value, convertedString ->
                        helper.itemView.post(() -> helper.setText(R.id.tvPaidNumber, convertedString)));
            } else {
                // A zero or negative amount, or the setting switched off, hides both the caption
                // and the number.
                helper.setVisible(R.id.tvPaid, false);
                helper.setVisible(R.id.tvPaidNumber, false);
            }

        }


        //Sets whisky bottle image
        if (item.getWhisky().getPhoto() != null) {
            if (item.getWhisky().getPhoto().getBig() != null) {
                ImageView bottle = helper.getView(R.id.ivBottle);
                GlideApp.with(mContext)
                        .load(item.getWhisky().getPhoto().getNormal())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .fallback(R.drawable.bottle_placeholder)
                        .error(R.drawable.bottle_placeholder).into(bottle);
            }
        }
        helper.addOnClickListener(R.id.clBlock);
    }

    private void clearCell(BaseViewHolder helper) {
        helper.setText(R.id.tvName, "");
        helper.setText(R.id.tvPaidNumber, "");
        // Visibility is restored here because convert may have hidden the paid labels for the item
        // this recycled row showed before.
        helper.setVisible(R.id.tvPaid, true);
        helper.setVisible(R.id.tvPaidNumber, true);
        ((ImageView) helper.getView(R.id.ivBottle)).setImageResource(R.drawable.bottle_placeholder);
    }
}
