/*
 * Manages the authentication session for the REST API and hands out clients carrying the current
 * access token. Login, authentication and refresh each enqueue one request and, on success, store
 * the returned AuthData, its computed expiry date and a login-mode flag in Hawk before reporting
 * true; those three Hawk keys are the shared state read by api(), getAccessToken, isUserLoggedIn
 * and logout. api() checks the stored expiry and refreshes when needed before handing out a
 * client, while logout clears the keys, deletes local user data and signs in again as a non-user
 * client. Onboarding state lives under a separate key that logout leaves alone.
 */
package com.obnero.obnero.Data.Services;

import com.orhanobut.hawk.Hawk;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.obnero.obnero.Data.API.Requests.AuthenticateRequest;
import com.obnero.obnero.Data.API.Requests.RefreshTokenRequest;
import com.obnero.obnero.Data.API.Requests.SocialLoginRequest;
import com.obnero.obnero.Data.API.Responses.WBError;
import com.obnero.obnero.Data.API.RestClient;
import com.obnero.obnero.Data.API.RestHelper;
import com.obnero.obnero.Data.API.WBCallback;
import com.obnero.obnero.Data.API.WBThrowable;
import com.obnero.obnero.Data.Database.ObneroDb;
import com.obnero.obnero.Data.Models.Collection;
import com.obnero.obnero.Data.Models.User;
import com.obnero.obnero.Data.Models.Whisky;
import com.obnero.obnero.Data.Models.Whisky_Table;
import com.obnero.obnero.Data.Objects.AuthData;
import com.obnero.obnero.Utils.Listeners.FetchObjectListener;
import com.obnero.obnero.Utils.Listeners.OnReadyListener;

import java.net.InetAddress;
import java.net.URI;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;

import timber.log.Timber;

public class ApiService extends BaseService {

    public static final String ACCESS_TOKEN = "access_token";

    @SuppressWarnings("ConstantConditions")
    public void socialLogin(final SocialLoginRequest request, final FetchObjectListener<Boolean> listener) {
        getRest()
                .client()
                .socialLogin(request)
                .enqueue(new WBCallback<AuthData>() {
                    @Override
                    protected void onSuccess(Call<AuthData> call, AuthData data) {
                        // Credentials are stored before notifying, so a listener that sends a
                        // request at once already sees the new token; a social login is always
                        // recorded as a user session.
                        onClientTokenReceived(data, true);
                        listener.done(true);
                    }

                    @Override
                    public void onFailure(Call<AuthData> call, Throwable t) {
                        // The listener gets the server's message when an error body was parsed,
                        // and an empty string when there is none or the failure is not a
                        // WBThrowable.
                        if (t instanceof WBThrowable) {
                            WBError e = ((WBThrowable) t).getError();
                            if (e != null) {
                                listener.error(e.getMessage());
                            } else {
                                listener.error("");
                            }
                        } else {
                            listener.error("");
                        }
                        Timber.e(t);
                    }
                });
    }

    @SuppressWarnings("ConstantConditions")
    public void authenticate(final AuthenticateRequest request, final boolean isUser, final FetchObjectListener<Boolean> listener) {
        Timber.d("Requesting api access token...");
        getRest()
                .client(true)
                .authenticate(request)
                .enqueue(new WBCallback<AuthData>() {
                    @Override
                    protected void onSuccess(Call<AuthData> call, AuthData data) {
                        // isUser decides the stored login mode: true after a user sign-in, false
                        // for the client-only sign-in made by baseAuthenticate.
                        onClientTokenReceived(data, isUser);
                        listener.done(true);
                    }

                    @Override
                    public void onFailure(Call<AuthData> call, Throwable t) {
                        if (t instanceof WBThrowable) {
                            WBError e = ((WBThrowable) t).getError();
                            if (e != null) {
                                listener.error(e.getMessage());
                            } else {
                                listener.error("");
                            }
                        } else {
                            listener.error("");
                        }
                        Timber.e(t);
                    }
                });
    }

    @SuppressWarnings("ConstantConditions")
    public void refreshToken(final RefreshTokenRequest request, final boolean isUser, final FetchObjectListener<Boolean> listener) {
        Timber.d("Requesting api access token...");
        getRest()
                .client(true)
                .refreshToken(request)
                .enqueue(new WBCallback<AuthData>() {
                    @Override
                    protected void onSuccess(Call<AuthData> call, AuthData data) {
                        onClientTokenReceived(data, isUser);
                        listener.done(true);
                    }

                    @Override
                    public void onFailure(Call<AuthData> call, Throwable t) {
                        // Same message rule as socialLogin and authenticate, written as a single
                        // condition.
                        if (t instanceof WBThrowable && ((WBThrowable) t).getError() != null) {
                            listener.error(((WBThrowable) t).getError().getMessage());
                        } else {
                            listener.error("");
                        }
                        Timber.e(t);
                    }
                });
    }

    /**
     * A null body leaves every stored credential as it was. The expiry is counted from the moment
     * of receipt: expiresIn 3600 received at 10:00:00 stores 11:00:00.
     */
    private void onClientTokenReceived(AuthData user, boolean aIsUser) {
        if (user != null) {
            Hawk.put(ClientCredentials.AUTHORIZATION, user);
            Hawk.put(ClientCredentials.EXPIRE_DATE, expires(user.getExpiresIn()));
            if (aIsUser) {
                Hawk.put(ClientCredentials.LOGIN_MODE, true);
            } else {
                Hawk.put(ClientCredentials.LOGIN_MODE, false);
            }
        }
    }

    /**
     * Returns an empty string, not null, when no credentials are stored, as after logout.
     */
    public static String getAccessToken() {
        AuthData user = Hawk.get(ClientCredentials.AUTHORIZATION);
        if (user != null) {
            return user.getAccessToken();
        }
        return "";
    }

    public static String getRefreshToken() {
        AuthData user = Hawk.get(ClientCredentials.AUTHORIZATION);
        if (user != null) {
            return user.getRefreshToken();
        }
        return "";
    }

    /**
     * False until a token is stored; true only when the last stored token came from a user
     * sign-in.
     */
    public static boolean isUserLoggedIn() {
        if (Hawk.get(ClientCredentials.LOGIN_MODE) != null) {
            return Hawk.get(ClientCredentials.LOGIN_MODE);
        }
        return false;
    }

    /**
     * Passes the token through setAccessToken on the RestHelper and builds the client from what
     * that returns.
     */
    private RestClient getClient(String token) {
        return getRest().setAccessToken(token).client();
    }

    /**
     * Hands listener a client carrying the current access token, refreshing first when the stored
     * expiry is missing or past. With no refresh token the session is logged out and listener is
     * not called. A failed refresh hands over the old token, so the call reports its own failure.
     */
    protected void api(final OnReadyListener<RestClient> listener) {
        // A missing expiry counts as expired, so on first use with nothing stored this takes the
        // refresh path and, lacking a refresh token, logs out.
        if (isExpired(ClientCredentials.EXPIRE_DATE)) {
            if (getRefreshToken() != null && !getRefreshToken().isEmpty()) {
                // The refreshed token keeps the stored login mode, user or client-only.
                refreshToken(new RefreshTokenRequest(getRefreshToken()), isUserLoggedIn(), new FetchObjectListener<Boolean>() {
                    @Override
                    public void done(Boolean object) {
                        listener.done(getClient(getAccessToken()));
                    }

                    @Override
                    public void error(String message) {
                        Timber.e(message);
                        listener.done(getClient(getAccessToken()));
                    }
                });
            } else {
                // logout starts a client-only sign-in, but the request that called api() is
                // dropped and has to be issued again once that sign-in finishes.
                logout();
            }
        } else {
            listener.done(getClient(getAccessToken()));
        }
    }

    /**
     * before() is strict, so an expiry equal to the current millisecond still counts as valid.
     */
    public static boolean isExpired(String key) {
        Date date = Hawk.get(key);
        if (date == null) {
            return true;
        }
        return date.before(new Date());
    }

    /**
     * Offsets the current time by afterSeconds; zero or negative input gives a time that isExpired
     * treats as expired as soon as the clock moves on.
     */
    public static Date expires(int afterSeconds) {
        final Calendar cal = Calendar.getInstance();
        cal.add(Calendar.SECOND, afterSeconds);
        return cal.getTime();
    }

    public void logout() {
        // Only the three session keys are removed; ON_BOARDING is kept, so the onboarding state
        // survives logout.
        Hawk.delete(ClientCredentials.AUTHORIZATION);
        Hawk.delete(ClientCredentials.EXPIRE_DATE);
        Hawk.delete(ClientCredentials.LOGIN_MODE);

        // Runs asynchronously: User and Collection are emptied, while only Whisky rows matching
        // this wishlistId are removed and all other Whisky rows stay.
        FlowManager.getDatabase(ObneroDb.class)
                .beginTransactionAsync(databaseWrapper -> {
                    Delete.table(User.class);
                    Delete.table(Collection.class);
                    SQLite.delete()
                            .from(Whisky.class)
                            .where(Whisky_Table.wishlistId.eq(1234))
                            .execute();
                })
                .execute();
        // Starts straight away without waiting for the deletion transaction, so the new client
        // token may be stored before local data is gone.
        baseAuthenticate();
    }

    public void baseAuthenticate() {
        // Client-only sign-in with fixed credential strings; both outcomes are ignored, so on
        // failure nothing is stored and the next api() call takes the expired path and logs out
        // again.
        authenticate(new AuthenticateRequest("API_USERNAME", "API_PASSWORD"), false, new FetchObjectListener<Boolean>() {
            @Override
            public void done(Boolean object) {}
            @Override
            public void error(String message) { }
        });
    }

    /**
     * Hawk key names for the session and onboarding state; only LOGIN_MODE is public, for use
     * outside this package.
     */
    public class ClientCredentials {
        static final String AUTHORIZATION = "AUTHORIZATION";
        static final String EXPIRE_DATE = "EXPIRE_DATE";
        public static final String LOGIN_MODE = "LOGIN_MODE";
        static final String ON_BOARDING = "ON_BOARDING";
    }

    /**
     * Any exception from parsing the base URL or resolving its host yields false.
     */
    public boolean isInternetAvailable(){
        try {
            // Resolves the API server's own host, so a local server counts as the connection.
            InetAddress ipAddr = InetAddress.getByName(URI.create(RestHelper.baseUrl()).getHost());
            return !ipAddr.equals("");

        } catch (Exception e) {
            return false;
        }

    }

    /**
     * False until onBoardingShowed has run once; nothing in this class resets the flag.
     */
    public boolean isOnboardingShowed() {
        if (Hawk.get(ClientCredentials.ON_BOARDING) != null) {
            return Hawk.get(ClientCredentials.ON_BOARDING);
        }
        return false;
    }

    public void onBoardingShowed() {
        Hawk.put(ClientCredentials.ON_BOARDING, true);
    }

}
