/*
 * Binds whiskies of a top list to grid cells in item_top_list_grid_whisky, ranking each by its
 * adapter position plus one, so the first item reads 1. After clearCell blanks name, price and
 * photo, convert fills title, votes, rating and photo. It also has the shared CurrencyHelper
 * convert the price through a callback. The converted string is posted to the cell's view and
 * applied only if the cell still holds the same whisky instance, so a recycled cell keeps its own
 * price.
 */
package com.obnero.obnero.Controllers.Adapters;

import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obnero.obnero.Data.Models.Whisky;
import com.obnero.obnero.R;
import com.obnero.obnero.Utils.Helpers.CurrencyHelper;
import com.obnero.obnero.Utils.Helpers.GlideApp;

public class TopListGridAdapter extends BaseAdapter<Whisky, BaseViewHolder> {

    CurrencyHelper mCurrencyHelper;

    public TopListGridAdapter(CurrencyHelper currencyHelper) {
        super(R.layout.item_top_list_grid_whisky);
        mCurrencyHelper = currencyHelper;
    }

    @Override
    protected void convert(BaseViewHolder helper, Whisky item) {
        clearCell(helper);

        //Sets whisky number in leaderboard
        helper.setText(R.id.tvNumber, String.valueOf(helper.getAdapterPosition() + 1));

        //Displays Whisky Name
        if (item.getFullTitle() != null) {
            helper.setText(R.id.tvName, item.getFullTitle());
        }

        //Sets amount of users who have rated the whisky
        if (item.getVotes() > -1) {
            // Counts from 0 up are shown with the localized vote_count text; a negative count is
            // shown as 0.
            String votes = item.getVotes() + " " + mContext.getResources().getString(R.string.vote_count);
            helper.setText(R.id.tvVotesCount, votes);
        } else {
            String votes = "0 " + mContext.getResources().getString(R.string.vote_count);
            helper.setText(R.id.tvVotesCount, votes);
        }

        //Sets rating for whisky
        if (item.getRating() == null) {
            // A missing rating reads "0.00"; both branches write this field, which clearCell does
            // not reset.
            helper.setText(R.id.tvOverallRatingNumber, "0.00");
        } else {
            helper.setText(R.id.tvOverallRatingNumber, item.getRating());
        }

        //Displays whisky price
        if (item.getValue() != null) {

            mCurrencyHelper.getConvertedValueString(item.getValue().getPrice(), convertedString ->
                    helper.itemView.post(() -> {
                        // A row rebound to another whisky meanwhile keeps that whisky's price.
                        if (getItem(helper.getAdapterPosition()) == item) {
                            helper.setText(R.id.tvPrice, convertedString);
                        }
                    }));

        }

        //Dispalys relating whisky image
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

    private void clearCell(BaseViewHolder helper) {
        helper.setText(R.id.tvName, "");
        // Rank, votes and rating are not reset here because convert writes them on every path.
        helper.setText(R.id.tvPrice, "");
        ((ImageView) helper.getView(R.id.ivBottle)).setImageResource(R.drawable.bottle_placeholder);
    }
}
