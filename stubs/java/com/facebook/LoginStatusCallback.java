// Stand-in for Facebook Login's LoginStatusCallback: the answer to "is someone logged in already".
package com.facebook;

public interface LoginStatusCallback {
    void onCompleted(AccessToken accessToken);

    void onFailure();

    void onError(Exception exception);
}
