// Stand-in for Google Sign-In's GoogleSignInAccount: a signed-in account with its server auth code.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {

    private final String serverAuthCode;

    public GoogleSignInAccount(String serverAuthCode) {
        this.serverAuthCode = serverAuthCode;
    }

    public String getServerAuthCode() {
        return serverAuthCode;
    }
}
