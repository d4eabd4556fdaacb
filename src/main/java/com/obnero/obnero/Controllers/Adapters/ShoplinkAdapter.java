/*
 * Binds each Shoplink to an item_shoplink row showing the shop name and its price. A positive
 * price is converted by the CurrencyHelper given to the constructor, and the resulting string is
 * posted onto the row's view. A missing or non-positive price shows "?". Taps on the price label
 * are registered as child clicks for the host.
 */
package com.obnero.obnero.Controllers.Adapters;

import com.chad.library.adapter.base.BaseViewHolder;
import com.obnero.obnero.Data.Models.Shoplink;
import com.obnero.obnero.R;
import com.obnero.obnero.Utils.Helpers.CurrencyHelper;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

//*****************************************************************************
// Adapter to display a link for each shops selling the chosen Whiksy
//*****************************************************************************
public class ShoplinkAdapter extends BaseAdapter<Shoplink, BaseViewHolder> {

    CurrencyHelper mCurrencyHelper;

    public ShoplinkAdapter(CurrencyHelper currencyHelper) {
        super(R.layout.item_shoplink);
        mCurrencyHelper = currencyHelper;
    }

    @Override
    protected void convert(BaseViewHolder helper, Shoplink item) {
        DecimalFormat df = new DecimalFormat("#,##0.00");
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(mContext.getResources().getConfiguration().locale);
        df.setDecimalFormatSymbols(otherSymbols);

        clearCell(helper);
        //displays shop name
        if (item.getShop() != null) {
            if (item.getShop().getName() != null)
                helper.setText(R.id.tvShopName, item.getShop().getName());
        }

        //sets whisky price
        if (item.getPrice() != null && item.getPrice().getPrice() > 0) {

            // tvPrice stays empty from clearCell until the converted string comes back and is
            // posted onto the row's view.
            mCurrencyHelper.getConvertedValueString(item.getPrice().getPrice(), convertedString ->
                    helper.itemView.post(() -> helper.setText(R.id.tvPrice, convertedString)));
        } else {
            // Covers both a missing price object and a price of zero or less.
            helper.setText(R.id.tvPrice, "?");
        }

        helper.addOnClickListener(R.id.tvPrice);
    }

    private void clearCell(BaseViewHolder helper) {
        helper.setText(R.id.tvShopName, "");
        helper.setText(R.id.tvPrice, "");
    }
}
