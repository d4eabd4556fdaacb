/*
 * Shows friends as rows with an avatar, a username and a flag view, with the whole block
 * registered for child clicks.
 */
package com.obnero.obnero.Controllers.Adapters;

import com.chad.library.adapter.base.BaseViewHolder;
import com.haipq.android.flagkit.FlagImageView;
import com.obnero.obnero.Data.Models.User;
import com.obnero.obnero.R;
import com.obnero.obnero.Utils.Helpers.GlideApp;

import de.hdodenhof.circleimageview.CircleImageView;

public class FriendListAdapter extends BaseAdapter<User, BaseViewHolder> {
    public FriendListAdapter() {
        super(R.layout.item_friend_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, User item) {
        // The name and the avatar image are cleared here.
        clearCell(helper);
        FlagImageView fivFlag = helper.getView(R.id.fivFlag);
        // Clips the flag image to its outline shape.
        fivFlag.setClipToOutline(true);
        CircleImageView circleImageView = helper.getView(R.id.civFriendImage);
        // An avatar URL containing "default" is not loaded, so the no_user image from clearCell
        // stays; the null check on the view skips loading when the layout lacks it.
        if(item.getAvatar() != null && item.getAvatar().getNormal() != null && !item.getAvatar().getNormal().contains("default")){
            if(circleImageView != null){
                GlideApp.with(mContext).load(item.getAvatar().getNormal())
                        .fallback(R.drawable.no_user)
                        .error(R.drawable.no_user)
                        .into(circleImageView);
            }
        }
        helper.setText(R.id.tvName, item.getUsername());
        helper.addOnClickListener(R.id.clBlock);
    }

    /**
     * Both resets run before any load, so a row whose friend has no usable avatar does not keep
     * the previous friend's picture.
     */
    private void clearCell(BaseViewHolder helper){
        helper.setText(R.id.tvName, "");
        helper.setImageResource(R.id.civFriendImage, R.drawable.no_user);
    }
}
