package com.obnero.obnero.Data.API.Requests;

/**
 * Push token of this device. An empty token unregisters it.
 */
public class TokenRequest extends BaseRequest {
    String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
