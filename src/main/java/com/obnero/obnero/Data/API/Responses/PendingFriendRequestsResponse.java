package com.obnero.obnero.Data.API.Responses;

import com.obnero.obnero.Data.Models.User;

import java.util.List;

/**
 * Holds users in data: pending requests, a user's friends, or the reply to a friend request.
 */
public class PendingFriendRequestsResponse extends BaseResponse {
    List<User> data;

    public List<User> getData() {
        return data;
    }
}
