/*
 * Binds each wishlisted Whisky to an item_wishlist row: after clearCell blanks the texts and
 * resets the bottle placeholder, convert fills title, for-sale count and rating. It then loads the
 * normal-size photo through Glide with full disk caching, and registers only the whole-row click.
 */
package com.obnero.obnero.Controllers.Adapters;

import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obnero.obnero.Data.Models.Whisky;
import com.obnero.obnero.R;
import com.obnero.obnero.Utils.Helpers.GlideApp;

public class MyWishlistAdapter extends BaseAdapter<Whisky, BaseViewHolder> {

    public MyWishlistAdapter() {
        super(R.layout.item_wishlist);
    }

    @Override
    protected void convert(BaseViewHolder helper, Whisky item) {
        clearCell(helper);
        //Sets name of whisky
        if (item.getFullTitle() != null && !item.getFullTitle().equals("")) {
            helper.setText(R.id.tvName, item.getFullTitle());
        }

        // Only a positive count is shown, as the number, a space and the localized for_sale
        // string; zero leaves the field blank from clearCell.
        if (item.getItemsforsale() > 0) {
            helper.setText(R.id.tvForSale, item.getItemsforsale() + " " + mContext.getString(R.string.for_sale));
        }

        //Sets rating number for whisky
        if (item.getRating() != null) {
            helper.setText(R.id.tvOverallRatingNumber, item.getRating());
        }

        //Sets whisky bottle image
        if (item.getPhoto() != null) {
            if (item.getPhoto().getNormal() != null) {
                ImageView bottle = helper.getView(R.id.ivBottle);
                GlideApp.with(mContext)
                        .load(item.getPhoto().getNormal())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .fallback(R.drawable.bottle_placeholder)
                        .error(R.drawable.bottle_placeholder).into(bottle);
            }
        }

        helper.addOnClickListener(R.id.clBlock);
    }

    /**
     * Resets every field convert may skip, so a recycled row shows no earlier whisky's values when
     * the new one lacks them.
     */
    private void clearCell(BaseViewHolder helper) {
        helper.setText(R.id.tvName, "");
        helper.setText(R.id.tvForSale, "");
        helper.setText(R.id.tvOverallRatingNumber, "");
        ((ImageView) helper.getView(R.id.ivBottle)).setImageResource(R.drawable.bottle_placeholder);
    }
}
