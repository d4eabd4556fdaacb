/*
 * Binds each Whisky search result to an item_search_whisky row. convert starts from clearCell,
 * which blanks each text it may leave unset and restores the bottle placeholder. It then fills
 * title, votes, rating, strength and unit, bottle size, bottling year, cask number and the
 * normal-size photo. Each field is written only when its value passes a presence check, and only
 * the whole-row click is registered.
 */
package com.obnero.obnero.Controllers.Adapters;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.obnero.obnero.Data.Models.Whisky;
import com.obnero.obnero.R;
import com.obnero.obnero.Utils.Helpers.GlideApp;

//*****************************************************************************
// Adapter for adding Whiskies into the list
//*****************************************************************************
public class WhiskyAdapter extends BaseAdapter<Whisky, BaseViewHolder> {

    public WhiskyAdapter() {
        super(R.layout.item_search_whisky);
    }

    @Override
    protected void convert(BaseViewHolder helper, Whisky item) {
        clearCell(helper);
        //Sets name of whisky
        if (item.getFullTitle() != null) {
            if (!item.getFullTitle().equals("")) {
                helper.setText(R.id.tvName, item.getFullTitle());
            }
        }

        //Displays amount of users who have rated the whisky
        if (item.getVotes() > 0) {
            // Only counts above zero are shown, with a fixed English suffix: 12 gives "12 Votes".
            helper.setText(R.id.tvVotesCount, item.getVotes() + " Votes");
        }

        //Sets whisky rating value
        if (item.getRating() == null) {
            // A missing rating reads "0.00" rather than staying blank.
            helper.setText(R.id.tvOverallRatingNumber, "0.00");
        } else {
            helper.setText(R.id.tvOverallRatingNumber, item.getRating());
        }

        //checks whisky strength value to ensure it can be displayed
        if (item.getStrength() != null) {
            // Same trimming as the top-list rows: one-character values stay blank, a leading "0"
            // shows "0", and one trailing zero is dropped, so "40.50" shows "40.5".
            if (item.getStrength().length() > 1) {
                if (!item.getStrength().startsWith("0")) {
                    if (item.getStrength().endsWith("0")) {
                        helper.setText(R.id.tvPercentage, item.getStrength().substring(0, item.getStrength().length() - 1));
                    } else {
                        helper.setText(R.id.tvPercentage, item.getStrength());
                    }
                } else {
                    helper.setText(R.id.tvPercentage, "0");
                }
            }
        }

        // The unit field is written on both paths, so a null unit leaves it empty.
        if (item.getStrength_unit() != null) {
            helper.setText(R.id.tvPercentageType, item.getStrength_unit());
        } else {
            helper.setText(R.id.tvPercentageType, "");
        }

        //displays whisky size value
        if (item.getBottle_size() > -1) {
            // 0 and above is shown; -1 or below leaves the volume blank.
            helper.setText(R.id.tvVolume, String.valueOf(item.getBottle_size()));
        }

        //checks bottle date and displays if available
        if (item.getBottle_date_year() > 0) {
            // The year needs a positive value, so 0 counts as missing.
            helper.setText(R.id.tvANS1, String.valueOf(item.getBottle_date_year()));
        }

        //Checks cask number and displays if available
        if (item.getCask_number() != null && !item.getCask_number().isEmpty()) {
            // Null and empty cask numbers both leave the column blank.
            helper.setText(R.id.tvANS2, item.getCask_number());
        }

        //Displays whisky normal image size
        if (item.getPhoto() != null && item.getPhoto().getNormal() != null) {
            // No disk cache strategy is set here, so Glide's default caching applies.
            ImageView bottle = helper.getView(R.id.ivBottle);
            GlideApp.with(mContext)
                    .load(item.getPhoto().getNormal())
                    .fallback(R.drawable.bottle_placeholder)
                    .error(R.drawable.bottle_placeholder).into(bottle);
        }

        helper.addOnClickListener(R.id.clBlock);
    }

    private void clearCell(BaseViewHolder helper) {
        helper.setText(R.id.tvName, "");
        helper.setText(R.id.tvOverallRatingNumber, "");
        helper.setText(R.id.tvPercentage, "");
        helper.setText(R.id.tvPercentageType, "");
        helper.setText(R.id.tvVolume, "");
        helper.setText(R.id.tvANS1, "");
        helper.setText(R.id.tvANS2, "");
        ((ImageView) helper.getView(R.id.ivBottle)).setImageResource(R.drawable.bottle_placeholder);
    }
}
