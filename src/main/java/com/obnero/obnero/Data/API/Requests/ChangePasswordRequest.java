/*
 * Immutable request body: both values are set once in the constructor and can only be read
 * afterwards.
 */
package com.obnero.obnero.Data.API.Requests;

/**
 * The account's email and its new password.
 */
public class ChangePasswordRequest extends BaseRequest {
    String email;
    String password;

    public ChangePasswordRequest(String email, String password) {
        this.email = email;
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }
}
