/*
 * Binds each User in a friend-request list to an item_friend_request_list row. convert first
 * resets the row through clearCell, then writes the username. When the avatar URL is present and
 * does not contain "default", it loads that URL with Glide into the circular image. Accept, deny
 * and whole-row taps are registered on the holder as child clicks for the host to handle.
 */
package com.obnero.obnero.Controllers.Adapters;

import com.chad.library.adapter.base.BaseViewHolder;
import com.obnero.obnero.Data.Models.User;
import com.obnero.obnero.R;
import com.obnero.obnero.Utils.Helpers.GlideApp;

import de.hdodenhof.circleimageview.CircleImageView;

public class FriendRequestListAdapter extends BaseAdapter<User, BaseViewHolder> {
    public FriendRequestListAdapter() {
        super(R.layout.item_friend_request_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, User item) {
        // Rows are recycled, so the name and image are reset first, and a user with no usable
        // avatar shows the no_user picture rather than the previous user's.
        clearCell(helper);

        helper.setText(R.id.tvName, item.getUsername());
        CircleImageView circleImageView = helper.getView(R.id.civFriendImage);

        if (item.getAvatar() != null && item.getAvatar().getNormal() !=null){
            if (!item.getAvatar().getNormal().contains("default") ) {
                if (circleImageView != null) {
                    GlideApp.with(mContext)
                            .load(item.getAvatar().getNormal())
                            .fallback(R.drawable.no_user)
                            .error(R.drawable.no_user)
                            .into(circleImageView);
                }
            }
        }

        helper.addOnClickListener(R.id.ivAccept);
        helper.addOnClickListener(R.id.ivDeny);

        helper.addOnClickListener(R.id.clBlock);
    }

    private void clearCell(BaseViewHolder helper) {
        helper.setText(R.id.tvName, "");
        helper.setImageResource(R.id.civFriendImage, R.drawable.no_user);
    }
}
