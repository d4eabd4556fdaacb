// Stand-in for Facebook Login's LoginButton: a click logs in at once (no Facebook screen) and the result goes through the CallbackManager.
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.List;

public class LoginButton extends Button {

    private CallbackManager callbackManager;

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (callbackManager != null) {
                callbackManager.onActivityResult(LoginManager.LOGIN_REQUEST_CODE, Activity.RESULT_OK, null);
            }
        });
    }

    /**
     * The stand-in grants whatever is asked.
     */
    public void setPermissions(List<String> permissions) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callbackManager = callbackManager;
        callbackManager.registerCallback(LoginManager.LOGIN_REQUEST_CODE, (resultCode, data) -> LoginManager.getInstance().finishLogin(callback));
    }
}
