package com.obnero.obnero.Data.API.Requests;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Token from a sign-in provider ("facebook" or "google") for auth/social. platform is only set
 * for Google, whose token is a server auth code, and is left out of the JSON otherwise.
 */
public class SocialLoginRequest extends BaseRequest {
    String token;
    String provider;
    @JsonInclude(JsonInclude.Include.NON_NULL)
    String platform;

    public SocialLoginRequest(String token, String provider) {
        this.token = token;
        this.provider = provider;
    }

    public SocialLoginRequest(String token, String provider, String platform) {
        this.token = token;
        this.provider = provider;
        this.platform = platform;
    }

    public String getToken() {
        return token;
    }

    public String getProvider() {
        return provider;
    }

    public String getPlatform() {
        return platform;
    }
}
