package com.obnero.obnero.Data.Models;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * An entry of the activity feed: who did it, the message and when. An entry about a whisky
 * carries that whisky and is shown as a whisky row (item type 0); any other entry is a user row
 * (item type 1).
 */
public class Activity extends BaseModel implements MultiItemEntity {

    int user_id;

    User user;

    String username;

    String msg;

    String created_at;

    WhiskyActivity whisky;

    public int getUser_id() {
        return user_id;
    }

    public User getUser() {
        return user;
    }

    public String getUsername() {
        return username;
    }

    public String getMsg() {
        return msg;
    }

    public String getCreated_at() {
        return created_at;
    }

    public WhiskyActivity getWhisky() {
        return whisky;
    }

    @Override
    public int getItemType() {
        return whisky != null ? 0 : 1;
    }
}
