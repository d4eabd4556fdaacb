/*
 * Request body carrying a single user_id, read and written through plain accessors.
 */
package com.obnero.obnero.Data.API.Requests;

public class FriendRequestPostRequest extends BaseRequest{
    int user_id;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}
