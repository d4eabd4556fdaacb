// Stand-in for Facebook Login's LoginManager: the login hands out the token of the setting "stub.facebook.token", no setting is a cancel.
package com.facebook.login;

import android.content.Context;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.LoginStatusCallback;

/**
 * Keeps the logged-in token for the process, from a login until logOut.
 */
public class LoginManager {

    /**
     * Request code under which login results reach the CallbackManager.
     */
    public static final int LOGIN_REQUEST_CODE = 64206;

    private static final LoginManager INSTANCE = new LoginManager();

    private AccessToken currentAccessToken;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * Reports the token of an earlier login, or a failure when nobody is logged in.
     */
    public void retrieveLoginStatus(Context context, LoginStatusCallback callback) {
        if (currentAccessToken != null) {
            callback.onCompleted(currentAccessToken);
        } else {
            callback.onFailure();
        }
    }

    public void logOut() {
        currentAccessToken = null;
    }

    /**
     * Ends a login: the token of the setting, or a cancel when none is set.
     */
    public void finishLogin(FacebookCallback<LoginResult> callback) {
        String token = System.getProperty("stub.facebook.token");
        if (token == null) {
            callback.onCancel();
            return;
        }
        currentAccessToken = new AccessToken(token);
        callback.onSuccess(new LoginResult(currentAccessToken));
    }
}
