package com.obnero.obnero.Data.Objects;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Token pair from the auth endpoints, kept in Hawk. expiresIn is relative, in seconds from the
 * moment of the reply.
 */
public class AuthData extends BaseObject {
    @JsonProperty("access_token")
    String accessToken;
    @JsonProperty("refresh_token")
    String refreshToken;
    @JsonProperty("expires_in")
    int expiresIn;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public int getExpiresIn() {
        return expiresIn;
    }
}
