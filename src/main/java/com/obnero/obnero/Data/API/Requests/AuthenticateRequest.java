package com.obnero.obnero.Data.API.Requests;

/**
 * Login for auth/authorize: a user's username and password, or the guest or API client's
 * credentials.
 */
public class AuthenticateRequest extends BaseRequest {
    String username;
    String password;

    public AuthenticateRequest(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
