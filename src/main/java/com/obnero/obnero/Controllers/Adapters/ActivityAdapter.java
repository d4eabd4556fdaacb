/*
 * Binds activity-feed rows of two kinds into a recycler list. View type 0 uses the whisky layout
 * and shows who acted, the message, the date and the whisky's name, rating, strength, votes and
 * bottle photo, while type 1 uses the user layout with only the user part. convert picks the
 * binder by the holder's view type, and both binders load avatars with Glide into a circular view
 * and register the same two child click ids.
 */
package com.obnero.obnero.Controllers.Adapters;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.obnero.obnero.Data.Models.Activity;
import com.obnero.obnero.Data.Models.WhiskyActivity;
import com.obnero.obnero.R;
import com.obnero.obnero.Utils.Helpers.GlideApp;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class ActivityAdapter extends BaseMultiItemAdapter<Activity, BaseViewHolder> {

    public ActivityAdapter() {
        // Starts with an empty list, so rows come from later data updates; each layout is
        // registered under the view type that convert switches on.
        super(new ArrayList<Activity>());
        addItemType(0, R.layout.item_activity_whisky);
        addItemType(1, R.layout.item_activity_user);
    }

    @Override
    protected void convert(BaseViewHolder helper, Activity item) {

        // A view type other than 0 or 1 is left unbound.
        switch (helper.getItemViewType()) {
            case 0:
                showWhiskyType(helper,item);
                break;
            case 1:
                showUserType(helper,item);
                break;
        }
    }

    private void showWhiskyType(BaseViewHolder helper, Activity item) {
        CircleImageView civRatingUser = helper.getView(R.id.civRatingUser);
        // The avatar, the whisky's figures and its bottle are reset before any load because rows
        // are recycled. Without this, a row whose user has no usable avatar, or whose whisky has no
        // rating, strength, votes or photo, would show the previous row's.
        civRatingUser.setImageDrawable(mContext.getDrawable(R.drawable.no_user));
        helper.setText(R.id.tvOverallRatingNumber, "");
        helper.setText(R.id.tvPercentage, "");
        helper.setText(R.id.tvVotesCount, "");
        helper.setImageResource(R.id.ivBottle, R.drawable.bottle_placeholder);
        if (item.getUsername() != null) {
            helper.setText(R.id.tvUsername, item.getUsername());
        }
        if (item.getMsg() != null) {
            helper.setText(R.id.tvActivityText, item.getMsg());
        }
        if (item.getCreated_at() != null) {
            helper.setText(R.id.tvDate, item.getCreated_at());
        }
        // An avatar URL containing "default" is not loaded, so the no_user image set above stays;
        // a null or failed load also falls back to it.
        if (item.getUser() != null && item.getUser().getAvatar() != null && item.getUser().getAvatar().getNormal() != null && !item.getUser().getAvatar().getNormal().contains("default")) {
            GlideApp.with(mContext).load(item.getUser().getAvatar().getNormal())
                    .fallback(R.drawable.no_user)
                    .error(R.drawable.no_user)
                    .into(civRatingUser);
        }
        if (item.getWhisky() != null) {
            WhiskyActivity whisky = item.getWhisky();
            // Brand and name are joined with one space. A missing brand gives just the name, a
            // missing name leaves "Brand " with its trailing space, and both missing give an empty
            // title.
            String text = whisky.getBrand() != null ? whisky.getBrand() + " " : "";
            if (whisky.getName() != null) {
                text = text + whisky.getName();
            }
            helper.setText(R.id.tvWhiskyName, text);
            // Only a positive rating is written; otherwise the cleared text stays.
            if (whisky.getRating() != null && whisky.getRating() > 0) {
                helper.setText(R.id.tvOverallRatingNumber, String.valueOf(whisky.getRating()));
            }
            DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.getDefault());
            // The decimal separator is forced to a dot whatever the device locale.
            otherSymbols.setDecimalSeparator('.');
            DecimalFormat df = new DecimalFormat("#.00", otherSymbols);
            if (whisky.getStrength() > 0) {
                String strength = df.format(whisky.getStrength());
                // Drops one trailing zero. 43.0 formats as "43.00" and shows "43.0", 46.5 gives
                // "46.50" and shows "46.5", and 40.25 stays "40.25". The pattern has no required
                // integer digit, so 0.5 shows ".5".
                if (strength.substring(strength.length() - 1).equals("0")) {
                    helper.setText(R.id.tvPercentage, strength.substring(0, strength.length() - 1));
                } else {
                    helper.setText(R.id.tvPercentage, strength);
                }
            }
            if (whisky.getVotes() > 0) {
                // For 12 votes this reads "12 " followed by the vote_count string.
                helper.setText(R.id.tvVotesCount, String.valueOf(whisky.getVotes() + " " + mContext.getString(R.string.vote_count)));
            }
            if (item.getWhisky().getPhoto() != null && item.getWhisky().getPhoto().getNormal() != null) {
                ImageView ivBottle = helper.getView(R.id.ivBottle);
                GlideApp.with(mContext).load(item.getWhisky().getPhoto().getNormal())
                        .fallback(R.drawable.bottle_placeholder)
                        .error(R.drawable.bottle_placeholder)
                        .into(ivBottle);
            }
        }
        // Taps on these two child views are reported through the adapter's item child click
        // listener.
        helper.addOnClickListener(R.id.clRatingUser);
        helper.addOnClickListener(R.id.clBlock);
    }

    private void showUserType(BaseViewHolder helper, Activity item) {
        CircleImageView civRatingUser = helper.getView(R.id.civRatingUser);
        // Only the avatar is reset for this row type, since it has no whisky figures to clear.
        civRatingUser.setImageDrawable(mContext.getDrawable(R.drawable.no_user));
        if (item.getUsername() != null) {
            helper.setText(R.id.tvUsername, item.getUsername());
        }
        if (item.getMsg() != null) {
            helper.setText(R.id.tvActivityText, item.getMsg());
        }
        if (item.getCreated_at() != null) {
            helper.setText(R.id.tvDate, item.getCreated_at());
        }
        if (item.getUser() != null && item.getUser().getAvatar() != null && item.getUser().getAvatar().getNormal() != null && !item.getUser().getAvatar().getNormal().contains("default")) {
            GlideApp.with(mContext).load(item.getUser().getAvatar().getNormal())
                    .fallback(R.drawable.no_user)
                    .error(R.drawable.no_user)
                    .into(civRatingUser);
        }
        helper.addOnClickListener(R.id.clRatingUser);
        helper.addOnClickListener(R.id.clBlock);
    }
}
