/*
 * Each method sends one request through the REST client and reports the outcome to its listener,
 * logging the failure with Timber except in deleteAccount. None of them go through api(), so no
 * token refresh happens first: register, forgotPassword and getCountryCodes ask for client(true)
 * and changePassword and deleteAccount for client(). Error text is built differently per call:
 * joined field messages for register, the error field for forgotPassword and getCountryCodes, the
 * message for changePassword, and the throwable's own message for other failures and for every
 * deleteAccount failure.
 */
package com.obnero.obnero.Data.Services;

import com.obnero.obnero.Controllers.Fragments.EmptyResponse;
import com.obnero.obnero.Data.API.Requests.ChangePasswordRequest;
import com.obnero.obnero.Data.API.Requests.ForgotPasswordRequest;
import com.obnero.obnero.Data.API.Requests.RegisterRequest;
import com.obnero.obnero.Data.API.Responses.CountryListResponse;
import com.obnero.obnero.Data.API.Responses.ForgotPasswordResponse;
import com.obnero.obnero.Data.API.WBCallback;
import com.obnero.obnero.Data.API.WBThrowable;
import com.obnero.obnero.Data.Models.Country;
import com.obnero.obnero.Utils.Listeners.FetchObjectListener;

import java.util.List;
import java.util.Map;

import retrofit2.Call;

import timber.log.Timber;

/**
 * Registration, password reset and change, the country list and account removal.
 */
public class AuthService extends ApiService {

    @SuppressWarnings("ConstantConditions")
    public void register(final RegisterRequest request, final FetchObjectListener<Boolean> listener) {
        // The register response is read as a ForgotPasswordResponse, and the listener receives its
        // isSuccess flag, not merely the fact that a response arrived.
        getRest().client(true).register(request).enqueue(new WBCallback<ForgotPasswordResponse>() {
            @Override
            protected void onSuccess(Call<ForgotPasswordResponse> call, ForgotPasswordResponse data) {
                listener.done(data.isSuccess());
            }

            @Override
            public void onFailure(Call<ForgotPasswordResponse> call, Throwable t) {
                if (t instanceof WBThrowable && ((WBThrowable) t).getError() != null) {
                    StringBuilder error = new StringBuilder();
                    // Every message of every field is joined, each followed by a newline, in the
                    // map's iteration order: {email:[taken], password:[short]} gives
                    // "taken\nshort\n".
                    Map<String, List<String>> map = ((WBThrowable) t).getError().getFields();
                    for (Map.Entry<String, List<String>> entry : map.entrySet()) {
                        for(String s : entry.getValue()) {
                            error.append(s).append("\n");
                        }
                        // Also prints each field name with its list to standard output, separate
                        // from the Timber log.
                        System.out.println(entry.getKey() + "/" + entry.getValue());
                    }
                    listener.error(error.toString());
                } else {
                    // Without a parsed error body the throwable's own message is passed on, which
                    // may be null.
                    listener.error(t.getMessage());
                }
                Timber.e(t);
            }
        });
    }

    @SuppressWarnings("ConstantConditions")
    public void forgotPassword(final String userName, final FetchObjectListener<Boolean> listener) {
        getRest().client(true).forgotPassword(new ForgotPasswordRequest(userName)).enqueue(new WBCallback<ForgotPasswordResponse>() {
            @Override
            protected void onSuccess(Call<ForgotPasswordResponse> call, ForgotPasswordResponse data) {
                listener.done(data.isSuccess());
            }

            @Override
            public void onFailure(Call<ForgotPasswordResponse> call, Throwable t) {
                if (t instanceof WBThrowable && ((WBThrowable) t).getError() != null) {
                    // Uses the error field of WBError, not its message as changePassword does.
                    listener.error(((WBThrowable) t).getError().getError());
                } else {
                    listener.error(t.getMessage());
                }
                Timber.e(t);
            }
        });
    }

    @SuppressWarnings("ConstantConditions")
    public void changePassword(final String email, final String password, final FetchObjectListener<Boolean> listener) {
        // Any successful response counts as done(true); the body is not inspected.
        getRest().client().changePassword(new ChangePasswordRequest(email, password)).enqueue(new WBCallback<Object>() {
            @Override
            protected void onSuccess(Call<Object> call, Object data) {
                listener.done(true);
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                if (t instanceof WBThrowable && ((WBThrowable) t).getError() != null) {
                    listener.error(((WBThrowable) t).getError().getMessage());
                } else {
                    listener.error(t.getMessage());
                }
                Timber.e(t);
            }
        });
    }

    @SuppressWarnings("ConstantConditions")
    public void getCountryCodes(final FetchObjectListener<List<Country>> listener) {
        // On success the listener gets the list from the response's data field as it is.
        getRest().client(true).countries(500).enqueue(new WBCallback<CountryListResponse>() {
            @Override
            protected void onSuccess(Call<CountryListResponse> call, CountryListResponse data) {
                listener.done(data.getData());
            }

            @Override
            public void onFailure(Call<CountryListResponse> call, Throwable t) {
                if (t instanceof WBThrowable && ((WBThrowable) t).getError() != null) {
                    listener.error(((WBThrowable) t).getError().getError());
                } else {
                    listener.error(t.getMessage());
                }
                Timber.e(t);
            }
        });
    }

    @SuppressWarnings("ConstantConditions")
    public void deleteAccount(final FetchObjectListener<Boolean> listener) {
        // Success only reports true; the stored session and local tables are left untouched here.
        getRest().client().removeAccount().enqueue(new WBCallback<EmptyResponse>() {
            @Override
            protected void onSuccess(Call<EmptyResponse> call, EmptyResponse data) {
                listener.done(true);
            }

            @Override
            public void onFailure(Call<EmptyResponse> call, Throwable t) {
                // Unlike the other calls, the failure is neither logged nor checked for a server
                // error body.
                listener.error(t.getMessage());
            }
        });
    }

}
