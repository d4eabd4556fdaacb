/*
 * Binds whiskies of a top list to detailed rows in item_top_list_list_whisky, ranked by adapter
 * position plus one. clearCell first blanks every text convert may leave unset and resets the
 * bottle placeholder, so a recycled row shows no earlier whisky's details. convert fills each
 * detail only when its value is present, and loads the big photo through Glide with full disk
 * caching. Besides the whole-row click, the collection and wishlist icons are registered as
 * separate child clicks so the host can tell the three taps apart.
 */
package com.obnero.obnero.Controllers.Adapters;

import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obnero.obnero.Data.Models.Whisky;
import com.obnero.obnero.R;
import com.obnero.obnero.Utils.Helpers.GlideApp;

public class TopListListAdapter extends BaseAdapter<Whisky, BaseViewHolder> {

    public TopListListAdapter() {
        super(R.layout.item_top_list_list_whisky);
    }

    @Override
    protected void convert(BaseViewHolder helper, Whisky item) {
        clearCell(helper);

        //Sets whisky number for leaderboard
        helper.setText(R.id.tvNumber, String.valueOf(helper.getAdapterPosition() + 1));

        //Displays whisky name
        if (item.getFullTitle() != null) {
            helper.setText(R.id.tvName, item.getFullTitle());
        }

        //Sets whsiky cask number
        if (item.getCask_number() != null) {
            helper.setText(R.id.tvCaskNumberAnswer, item.getCask_number());
        }

        //Sets whsiky cask type
        if (item.getCask_type() != null) {
            helper.setText(R.id.tvCaskTypeAnswer, item.getCask_type());
        }

        //Sets whsiky bottle series
        if (item.getBottler_serie() != null) {
            helper.setText(R.id.tvSerieAnswer, item.getBottler_serie());
        }

        //Sets whsiky Region
        if (item.getRegion() != null) {
            helper.setText(R.id.tvRegionAnswer, item.getRegion());
        }

        // Numeric fields treat -1 or below as missing: a count of 0 is shown, while -1 leaves the
        // field blank from clearCell.
        if (item.getBottleCount() > -1) {
            helper.setText(R.id.tvNumberBottleAnswer, String.valueOf(item.getBottleCount()));
        }

        //Checks against the loaded strength data and diplays it if available
        if (item.getStrength() != null) {
            // One-character strengths stay blank; a value starting with "0", such as "0.00", shows
            // "0"; otherwise one trailing zero is dropped, so "43.50" shows "43.5" and "57.1"
            // shows unchanged.
            if (item.getStrength().length() > 1) {
                if (!item.getStrength().startsWith("0")) {
                    if (item.getStrength().endsWith("0")) {
                        helper.setText(R.id.tvPercentage, item.getStrength().substring(0, item.getStrength().length() - 1));
                    } else
                        helper.setText(R.id.tvPercentage, item.getStrength());
                } else {
                    helper.setText(R.id.tvPercentage, "0");
                }
            }
        }

        // Age and volume follow the same rule: 0 and above appear as plain integers.
        if (item.getAge() > -1) {
            helper.setText(R.id.tvAge, String.valueOf(item.getAge()));
        }

        if (item.getBottle_size() > -1) {
            helper.setText(R.id.tvVolume, String.valueOf(item.getBottle_size()));
        }

        //Displays amount of users who rated the whisky
        if (item.getVotes() > -1) {
            // Negative vote counts display as 0 followed by the localized vote_count text.
            String votes = item.getVotes() + " " + mContext.getResources().getString(R.string.vote_count);
            helper.setText(R.id.tvVotesCount, votes);
        } else {
            String votes = "0 " + mContext.getResources().getString(R.string.vote_count);
            helper.setText(R.id.tvVotesCount, votes);
        }

        //Displays whisky overall rating number
        if (item.getRating() == null) {
            // Both branches write the rating, so a missing one reads "0.00" instead of staying
            // blank.
            helper.setText(R.id.tvOverallRatingNumber, "0.00");
        } else {
            helper.setText(R.id.tvOverallRatingNumber, item.getRating());
        }

        //Displays whisky image
        if (item.getPhoto() != null) {
            // This row loads the big photo, whereas the grid and wishlist adapters load the normal
            // one.
            if (item.getPhoto().getBig() != null) {
                ImageView bottle = helper.getView(R.id.ivBottle);
                GlideApp.with(mContext)
                        .load(item.getPhoto().getBig())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .fallback(R.drawable.bottle_placeholder)
                        .error(R.drawable.bottle_placeholder).into(bottle);
            }
        }
        helper.addOnClickListener(R.id.clBlock);

        //Click listeners for adding the whisky to collection or wishlist
        helper.addOnClickListener(R.id.ivCollection);
        helper.addOnClickListener(R.id.ivAddWhislist);
    }

    /**
     * Rank and votes are not reset here because convert writes them on every path.
     */
    private void clearCell(BaseViewHolder helper) {
        helper.setText(R.id.tvName, "");
        helper.setText(R.id.tvOverallRatingNumber, "");
        helper.setText(R.id.tvPercentage, "");
        helper.setText(R.id.tvCaskNumberAnswer, "");
        helper.setText(R.id.tvCaskTypeAnswer, "");
        helper.setText(R.id.tvSerieAnswer, "");
        helper.setText(R.id.tvRegionAnswer, "");
        helper.setText(R.id.tvNumberBottleAnswer, "");
        helper.setText(R.id.tvAge, "");
        helper.setText(R.id.tvVolume, "");
        ((ImageView) helper.getView(R.id.ivBottle)).setImageResource(R.drawable.bottle_placeholder);
    }
}
