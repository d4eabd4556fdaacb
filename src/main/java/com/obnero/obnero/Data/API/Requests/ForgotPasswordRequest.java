package com.obnero.obnero.Data.API.Requests;

/**
 * The username or email that the user typed to get a password reset mail.
 */
public class ForgotPasswordRequest extends BaseRequest {
    String username;

    public ForgotPasswordRequest(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }
}
