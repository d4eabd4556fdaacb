package com.obnero.obnero.Data.API.Requests;

/**
 * The stored refresh token, exchanged at auth/refresh for a new token pair.
 */
public class RefreshTokenRequest extends BaseRequest {
    String refresh_token;

    public RefreshTokenRequest(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }
}
