package com.obnero.obnero.Data.API.Interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks for JSON on every request. A request body's own type (multipart) still wins, since OkHttp
 * sets Content-Type from the body after the application interceptors.
 */
public class JsonInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request().newBuilder()
                .header("Accept", "application/json")
                .header("Content-Type", "application/json")
                .build();

        return chain.proceed(request);
    }
}
