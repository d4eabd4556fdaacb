// Stand-in for Google Sign-In: a sign-in hands out the server auth code of the setting "stub.google.token", no setting is a cancel.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

/**
 * Keeps the signed-in account for the process, from a sign-in until sign-out.
 */
public class GoogleSignIn {

    static GoogleSignInAccount lastSignedInAccount;

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedInAccount;
    }

    /**
     * The outcome of the sign-in screen: the account of the setting, or a cancelled sign-in.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String token = System.getProperty("stub.google.token");
        if (token == null) {
            return new Task<>(null, new ApiException(12501, "Sign in cancelled"));
        }
        lastSignedInAccount = new GoogleSignInAccount(token);
        return new Task<>(lastSignedInAccount, null);
    }
}
