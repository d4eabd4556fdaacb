/*
 * Loads currency and language choices from the server and saves the user's settings, mirroring the
 * chosen currency and conversion flag into the cached User row. getCurrencies and getLanguages
 * hand the response data straight to the listener without caching it. Both changeSettings
 * overloads send a SettingRequest and, on success, queue saveUser before calling done. Their
 * failure text is chosen in order: a field error, then the general error string, then a generic
 * loading text.
 */
package com.obnero.obnero.Data.Services;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.obnero.obnero.Data.API.Requests.SettingRequest;
import com.obnero.obnero.Data.API.Responses.CurrencyResponse;
import com.obnero.obnero.Data.API.Responses.LanguagesResponse;
import com.obnero.obnero.Data.API.Responses.UserResponse;
import com.obnero.obnero.Data.API.WBCallback;
import com.obnero.obnero.Data.API.WBThrowable;
import com.obnero.obnero.Data.Database.ObneroDb;
import com.obnero.obnero.Data.Models.Currency;
import com.obnero.obnero.Data.Models.Language;
import com.obnero.obnero.Data.Models.User;
import com.obnero.obnero.R;
import com.obnero.obnero.Utils.Listeners.FetchObjectListener;

import java.util.List;

import retrofit2.Call;

import timber.log.Timber;

public class LocalizationService extends ApiService {

    UserService mUserService;

    /**
     * Requests with fixed arguments 1 and 500 and passes the data to done without storing it. A
     * server message is shown only when non-null and non-empty.
     */
    public void getCurrencies(final FetchObjectListener<List<Currency>> presentableView) {
        getRest().client().currencies(1, 500).enqueue(new WBCallback<CurrencyResponse>() {
            @Override
            protected void onSuccess(Call<CurrencyResponse> call, CurrencyResponse response) {
                presentableView.done(response.getData());
            }

            @Override
            public void onFailure(Call<CurrencyResponse> call, Throwable ex) {
                Timber.e(ex);
                if (ex instanceof WBThrowable) {
                    WBThrowable throwable = (WBThrowable) ex;
                    if (throwable.getError() != null && throwable.getError().getMessage() != null
                            && !throwable.getError().getMessage().equals("")) {
                        presentableView.error(throwable.getError().getMessage());
                    } else {
                        presentableView.error(mContext.getString(R.string.loading_error));
                    }
                } else {
                    presentableView.error(mContext.getString(R.string.loading_error));
                }
            }
        });
    }

    /**
     * Follows the same pattern as getCurrencies: fixed arguments 1 and 500, no caching, and the
     * same rules for failure text.
     */
    public void getLanguages(final FetchObjectListener<List<Language>> presentableView) {
        getRest().client().languages(1, 500).enqueue(new WBCallback<LanguagesResponse>() {
            @Override
            protected void onSuccess(Call<LanguagesResponse> call, LanguagesResponse response) {
                presentableView.done(response.getData());
            }

            @Override
            public void onFailure(Call<LanguagesResponse> call, Throwable ex) {
                Timber.e(ex);
                if (ex instanceof WBThrowable) {
                    WBThrowable throwable = (WBThrowable) ex;
                    if (throwable.getError() != null && throwable.getError().getMessage() != null
                            && !throwable.getError().getMessage().equals("")) {
                        presentableView.error(throwable.getError().getMessage());
                    } else {
                        presentableView.error(mContext.getString(R.string.loading_error));
                    }
                } else {
                    presentableView.error(mContext.getString(R.string.loading_error));
                }
            }
        });
    }

    /**
     * Works on the first User row found. If none is cached, the transaction returns without
     * saving, and the listener is not told.
     */
    private void saveUser(final Currency currency, final boolean isConvert) {
        FlowManager.getDatabase(ObneroDb.class).beginTransactionAsync(databaseWrapper -> {
            User user = SQLite.select().from(User.class).querySingle();
            if (user == null) {
                return;
            }

            // Only currency and the conversion flag are stored; the language chosen in
            // changeSettings is not kept locally.
            user.setCurrency(currency);
            user.setConvert_community_prices(isConvert);
            FlowManager.getModelAdapter(User.class).save(user, databaseWrapper);
        }).execute();
    }

    /**
     * currency must be non-null, since its id is read before the request is built. A null
     * language is sent as 0.
     */
    public void changeSettings(final Currency currency, final boolean isConvert, Language language, final FetchObjectListener<UserResponse> presentableView) {
        // A null language is sent as id 0, while currency must be non-null.
        SettingRequest request = new SettingRequest(currency.getId(), language == null ? 0 : language.getId(), isConvert);
        getRest().client().updateSettings(request).enqueue(new WBCallback<UserResponse>() {
            @Override
            protected void onSuccess(Call<UserResponse> call, UserResponse response) {
                // saveUser only queues the local write, so done may run before the cached User
                // reflects the new currency.
                saveUser(currency, isConvert);
                presentableView.done(response);
            }

            @Override
            public void onFailure(Call<UserResponse> call, Throwable ex) {
                Timber.e(ex);
                if (ex instanceof WBThrowable) {
                    WBThrowable throwable = (WBThrowable) ex;

                    // A non-empty fields map takes priority over the general error string.
                    if (throwable.getError() != null && throwable.getError().getFields() != null
                            && !throwable.getError().getFields().isEmpty()) {
                        // Shows the value of whichever entry the map's iterator yields first,
                        // converted with toString, and ignores the other fields.
                        presentableView.error(throwable.getError().getFields().entrySet().iterator().next().getValue().toString());
                    } else if (throwable.getError() != null && throwable.getError().getError() != null
                            && !throwable.getError().getError().equals("")) {
                        presentableView.error(throwable.getError().getError());
                    } else {
                        presentableView.error(mContext.getString(R.string.loading_error));
                    }
                } else {
                    presentableView.error(mContext.getString(R.string.loading_error));
                }
            }
        });
    }

    /**
     * Sends the given request as it is. currency and isConvert are used only for the local User
     * update after success, so what is cached comes from them, not from the request.
     */
    public void changeSettings(SettingRequest request, final Currency currency, final boolean isConvert, Language language, final FetchObjectListener<UserResponse> presentableView) {
        getRest().client().updateSettings(request).enqueue(new WBCallback<UserResponse>() {
            @Override
            protected void onSuccess(Call<UserResponse> call, UserResponse response) {
                saveUser(currency, isConvert);
                presentableView.done(response);
            }

            @Override
            public void onFailure(Call<UserResponse> call, Throwable ex) {
                Timber.e(ex);
                if (ex instanceof WBThrowable) {
                    WBThrowable throwable = (WBThrowable) ex;

                    if (throwable.getError() != null && throwable.getError().getFields() != null
                            && !throwable.getError().getFields().isEmpty()) {
                        presentableView.error(throwable.getError().getFields().entrySet().iterator().next().getValue().toString());
                    } else if (throwable.getError() != null && throwable.getError().getError() != null
                            && !throwable.getError().getError().equals("")) {
                        presentableView.error(throwable.getError().getError());
                    } else {
                        presentableView.error(mContext.getString(R.string.loading_error));
                    }
                } else {
                    presentableView.error(mContext.getString(R.string.loading_error));
                }
            }
        });
    }
}
