/*
 * Registers this device's Firebase messaging token with the backend, and withdraws it again. Both
 * register paths end in sendTokenToServer. It stores the token under FIREBASE_TOKEN through Hawk,
 * then sends it in a TokenRequest via the inherited api helper. unregister puts null under that
 * key and sends a TokenRequest whose token is the empty string, in the same way.
 */
package com.obnero.obnero.Data.Services.Notifications;

import com.google.firebase.messaging.FirebaseMessaging;
import com.orhanobut.hawk.Hawk;
import com.obnero.obnero.Data.API.Requests.TokenRequest;
import com.obnero.obnero.Data.API.Responses.UserResponse;
import com.obnero.obnero.Data.API.WBCallback;
import com.obnero.obnero.Data.Services.ApiService;

import retrofit2.Call;

import timber.log.Timber;

public class NotificationService extends ApiService {

    private static final String FIREBASE_TOKEN = "FIREBASE_TOKEN";

    public void register(final String token){
        sendTokenToServer(token);
    }

    /**
     * Asks Firebase for the current token. If the task fails, nothing is stored or sent, and the
     * failure listener does nothing.
     */
    public void register(){
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) sendTokenToServer(task.getResult());
                })
                .addOnFailureListener(e -> {});
    }

    /**
     * A null token is ignored. The token is stored before the request, so it stays stored even if
     * the server call fails; results are only logged.
     */
    protected void sendTokenToServer(final String token) {
        Timber.d("Sending FCM token to server");
        if(token != null) {
            Hawk.put(FIREBASE_TOKEN, token);
            TokenRequest request = new TokenRequest();
            request.setToken(token);
            api(client -> {
                client.updateToken(request).enqueue(new WBCallback<UserResponse>() {
                    @Override
                    protected void onSuccess(Call<UserResponse> call, UserResponse data) {
                        Timber.i("Token successfully registered: %s", data.isSuccess());
                    }

                    @Override
                    public void onFailure(Call<UserResponse> call, Throwable t) {
                        Timber.e(t);
                    }
                });
            });
        }
    }

    public void unregister(){
        // Done before the request, whatever its outcome.
        Hawk.put(FIREBASE_TOKEN, null);
        TokenRequest request = new TokenRequest();
        request.setToken("");
        api(client -> {
            client.updateToken(request).enqueue(new WBCallback<UserResponse>() {
                @Override
                protected void onSuccess(Call<UserResponse> call, UserResponse data) {
                    Timber.i("Token successfully unregistered: %s", data.isSuccess());
                }

                @Override
                public void onFailure(Call<UserResponse> call, Throwable t) {
                    Timber.e(t);
                }
            });
        });
    }

}
