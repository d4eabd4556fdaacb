/*
 * OkHttp interceptor that puts one access token on each request passing through it, then hands the
 * rewritten request on with chain.proceed. The token and the choice of placement are fixed at
 * construction and are the same for every request. When asHeader is true, the token goes in an
 * Authorization header in Bearer form; otherwise it is added as an access_token query parameter.
 */
package com.obnero.obnero.Data.API.Interceptor;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AuthInterceptor implements Interceptor {

    private boolean mAsHeader;
    private String mAccessToken;

    /**
     * Authentication interceptor
     *
     * @param accessToken Access Token
     * @param asHeader    Add token as header
     */
    public AuthInterceptor(String accessToken, boolean asHeader) {
        this.mAccessToken = accessToken;
        this.mAsHeader = asHeader;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        Request request;
        if (mAsHeader) {
            // addHeader appends rather than replaces, so an Authorization header already on the
            // request stays next to this one.
            request = original.newBuilder()
                    .addHeader("Authorization", String.format("Bearer %s", mAccessToken))
                    .build();
        } else {
            HttpUrl url = original.url().newBuilder()
                    .addQueryParameter("access_token", mAccessToken)
                    .build();
            request = original.newBuilder()
                    .url(url)
                    .build();
        }

        return chain.proceed(request);
    }
}
