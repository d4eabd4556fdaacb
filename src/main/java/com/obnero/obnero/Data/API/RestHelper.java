/*
 * Builds RestClient instances: each client call creates a new OkHttp client with 120-second
 * connect and read timeouts and a JSON interceptor, adds an auth interceptor carrying the current
 * access token unless withoutAuth is true, then binds RestClient to baseUrl with Jackson
 * conversion.
 */
package com.obnero.obnero.Data.API;

import com.obnero.obnero.Data.API.Interceptor.AuthInterceptor;
import com.obnero.obnero.Data.API.Interceptor.JsonInterceptor;
import com.obnero.obnero.Data.Services.AuthService;
import com.obnero.obnero.Utils.Constants;
import com.obnero.obnero.Utils.ObneroApplication;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

import timber.log.Timber;

public class RestHelper {
    ObneroApplication mApp;
    private String mAccessToken;

    public RestHelper setAccessToken(String accessToken) {
        this.mAccessToken = accessToken;
        return this;
    }


    /**
     * Constants.BASE_URL unless the system property obnero.base_url names another server. Host
     * only: RestClient's paths carry the /api/v1 prefix.
     */
    public static String baseUrl() {
        return System.getProperty("obnero.base_url", Constants.BASE_URL);
    }

    private static void logOkHttpMessage(String message) {
        Timber.tag("OkHttp").d(message);
    }

    public RestClient client(){
        // Same as client(false), so the auth interceptor is included.
        return client(false);
    }

    public RestClient client(boolean withoutAuth){
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(120, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS);
        // OkHttp runs application interceptors in the order added, so JsonInterceptor sees each
        // request before AuthInterceptor.
        builder.interceptors().add(new JsonInterceptor());

        if (!withoutAuth) {
            // The token is read once here; a client built before a token change keeps sending the
            // old one, so a new client is needed afterwards.
            String accessToken = AuthService.getAccessToken();
            builder.interceptors().add(new AuthInterceptor(accessToken, true));
        }

        // Retrofit rejects a base URL whose path does not end in /, so any override given through
        // the system property must follow that form.
        return new Retrofit.Builder()
                .baseUrl(baseUrl())
                .client(builder.build())
                .addConverterFactory(JacksonConverterFactory.create())
                .build()
                .create(RestClient.class);

    }

}
