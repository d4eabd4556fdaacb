/*
 * Binds each UserSearch result to an item_friend_search row with username, avatar and add button.
 * clearCell restores the name, the no_user image and the enabled button background. convert then
 * loads a non-default avatar through Glide. For a user already added it swaps in the disabled
 * background and registers no click on the button. Whole-row clicks are registered for every
 * result.
 */
package com.obnero.obnero.Controllers.Adapters;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.obnero.obnero.Data.Models.UserSearch;
import com.obnero.obnero.R;
import com.obnero.obnero.Utils.Helpers.GlideApp;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserSearchAdapter extends BaseAdapter<UserSearch, BaseViewHolder> {

    public UserSearchAdapter() {
        super(R.layout.item_friend_search);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserSearch item) {
        clearCell(helper);

        //Displays username of found user
        helper.setText(R.id.tvName, item.getUsername());
        CircleImageView circleImageView = helper.getView(R.id.civFriendImage);

        //Displays user avatar
        if (item.getAvatar() != null && item.getAvatar().getNormal() !=null){
            //only loads the avatar when it is not the default one
            if (!item.getAvatar().getNormal().contains("default")) {
                if (circleImageView != null) {
                    GlideApp.with(mContext)
                            .load(item.getAvatar().getNormal())
                            .fallback(R.drawable.no_user)
                            .error(R.drawable.no_user)
                            .into(circleImageView);
                }
            }
        }

        // Only users not yet added get a click listener on the add button.
        if (item.isAdded()) {
            TextView tvAdd = helper.getView(R.id.tvAdd);
            tvAdd.setBackground(mContext.getDrawable(R.drawable.login_button_disabled));
        } else {
            helper.addOnClickListener(R.id.tvAdd);
        }
        helper.addOnClickListener(R.id.clBlock);
    }

    private void clearCell(BaseViewHolder helper) {
        helper.setText(R.id.tvName, "");
        helper.setImageResource(R.id.civFriendImage, R.drawable.no_user);
        // Restoring the enabled background undoes the disabled look an already-added user left on
        // this recycled row.
        TextView tvAdd = helper.getView(R.id.tvAdd);
        tvAdd.setBackground(mContext.getDrawable(R.drawable.login_button));
    }
}
