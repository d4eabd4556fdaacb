/*
 * Binds each Note to a review row. After clearCell resets the recycled row, convert loads the
 * avatar, always shows the rated_with label with the note's rating number as points, and fills the
 * date and username when present. Taps on the avatar, edit icon and name go to the adapter's
 * item-child click listener.
 */
package com.obnero.obnero.Controllers.Adapters;

import com.chad.library.adapter.base.BaseViewHolder;
import com.obnero.obnero.Data.Models.Note;
import com.obnero.obnero.R;
import com.obnero.obnero.Utils.Helpers.GlideApp;

import de.hdodenhof.circleimageview.CircleImageView;

public class WhiskyReviewAdapter extends BaseAdapter<Note, BaseViewHolder> {

    int userId;

    public WhiskyReviewAdapter() {
        super(R.layout.item_whisky_review);
    }

    @Override
    protected void convert(BaseViewHolder helper, Note item) {
        // Clears name, type, points, date, avatar and the edit icon so a recycled row shows none of
        // the previous review's values.
        clearCell(helper);

        // image
        CircleImageView ivUserImage = helper.getView(R.id.civFriendImage);

        // The avatar is loaded only for a non-null URL that does not contain "default"; otherwise
        // the no_user image from clearCell stays. Glide also falls back to no_user on a null or
        // failed load.
        if(item.getUser() != null && item.getUser().getAvatar() != null && item.getUser().getAvatar().getNormal() != null  && ivUserImage != null &&
           !item.getUser().getAvatar().getNormal().contains("default")) {
            GlideApp.with(mContext).load(item.getUser().getAvatar().getNormal()).fallback(R.drawable.no_user).error(R.drawable.no_user).into(ivUserImage);
        }

        helper.setText(R.id.tvType, mContext.getString(R.string.rated_with));
        helper.setVisible(R.id.tvPoints, true);
        // Unlike the note adapter, the points line is shown on every row: a rating number of 90
        // gives " 90 POINTS".
        helper.setText(R.id.tvPoints, " " + String.valueOf(item.getRatingNumber()) + " POINTS");

        // A null date leaves the empty text that clearCell set.
        if(item.getUpdated_at() != null)
            helper.setText(R.id.tvDate, item.getUpdated_at());

        if(item.getUser() != null && item.getUser().getUsername() != null)
            helper.setText(R.id.tvName, item.getUser().getUsername());

        helper.addOnClickListener(R.id.clUserImage);
        helper.addOnClickListener(R.id.ivEdit);
        helper.addOnClickListener(R.id.tvName);
    }

    /* *** PRIVATE *** */

    private void clearCell(BaseViewHolder helper) {
        helper.setText(R.id.tvName, "");
        helper.setText(R.id.tvType, "");

        helper.setText(R.id.tvPoints, "");
        helper.setText(R.id.tvDate, "");
        helper.setImageResource(R.id.civFriendImage, R.drawable.no_user);

        helper.setVisible(R.id.ivEdit, false);
    }

    /* *** GETTERS / SETTERS *** */

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
