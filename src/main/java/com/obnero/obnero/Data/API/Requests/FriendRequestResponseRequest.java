package com.obnero.obnero.Data.API.Requests;

/**
 * Answer to a friend request from the user friend_id: action is "accept" or "deny".
 */
public class FriendRequestResponseRequest extends BaseRequest {
    int friend_id;
    String action;

    public int getFriend_id() {
        return friend_id;
    }

    public void setFriend_id(int friend_id) {
        this.friend_id = friend_id;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
