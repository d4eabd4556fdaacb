package com.obnero.obnero.Data.API.Responses;

import com.obnero.obnero.Data.Models.User;

/**
 * Holds one User in user, which stays null when the reply carries none.
 */
public class UserResponse extends BaseResponse {
    User user;

    public User getUser() {
        return user;
    }
}
