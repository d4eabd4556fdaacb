// Stand-in for Facebook Login's AccessToken: holds the token string that the sign-in stand-in hands out.
package com.facebook;

public class AccessToken {

    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
