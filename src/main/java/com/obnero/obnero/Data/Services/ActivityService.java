/*
 * Fetches the general and the friends activity feeds. Each method asks api() for a client, which
 * may first refresh an expired token, then enqueues one request and reports to the listener: the
 * parsed response on success, or a message on failure. The failure text is the server's error
 * message when one is present and non-empty, otherwise the localized loading_error string read
 * from mContext, so mContext must be set before a failure arrives.
 */
package com.obnero.obnero.Data.Services;

import com.obnero.obnero.Data.API.Responses.ActivityResponse;
import com.obnero.obnero.Data.API.WBCallback;
import com.obnero.obnero.Data.API.WBThrowable;
import com.obnero.obnero.R;
import com.obnero.obnero.Utils.Listeners.FetchObjectListener;

import retrofit2.Call;

import timber.log.Timber;

public class ActivityService extends ApiService {

    @SuppressWarnings("ConstantConditions")
    public void getActivityGeneral(final FetchObjectListener<ActivityResponse> listener) {
        // If api() finds no refresh token it logs out and never calls back, so this request is not
        // sent and the listener gets neither done nor error.
        api(api -> api.generalActivity().enqueue(new WBCallback<ActivityResponse>() {
            @Override
            protected void onSuccess(Call<ActivityResponse> call, ActivityResponse data) {
                listener.done(data);
            }

            @Override
            public void onFailure(Call<ActivityResponse> call, Throwable t) {
                Timber.e(t);
                if (t instanceof WBThrowable) {
                    WBThrowable e = (WBThrowable) t;
                    // A missing error body, a null message and an empty message all fall back to
                    // the generic string, so this branch never hands the listener blank text.
                    if (e.getError() == null || e.getError().getMessage() == null || e.getError().getMessage().equals("")) {
                        listener.error(mContext.getString(R.string.loading_error));
                    } else {
                        listener.error(e.getError().getMessage());
                    }
                } else {
                    // Any failure that is not a WBThrowable also gets the generic string; the raw
                    // cause is only logged above.
                    listener.error(mContext.getString(R.string.loading_error));
                }
            }
        }));
    }
    @SuppressWarnings("ConstantConditions")
    public void getActivityFriends(final FetchObjectListener<ActivityResponse> listener) {
        // Same flow and error mapping as the general feed, only against the friends endpoint.
        api(api -> api.friendActivity().enqueue(new WBCallback<ActivityResponse>() {
            @Override
            protected void onSuccess(Call<ActivityResponse> call, ActivityResponse data) {
                listener.done(data);
            }

            @Override
            public void onFailure(Call<ActivityResponse> call, Throwable t) {
                Timber.e(t);
                if (t instanceof WBThrowable) {
                    WBThrowable e = (WBThrowable) t;
                    if (e.getError() == null || e.getError().getMessage() == null || e.getError().getMessage().equals("")) {
                        listener.error(mContext.getString(R.string.loading_error));
                    } else {
                        listener.error(e.getError().getMessage());
                    }
                } else {
                    listener.error(mContext.getString(R.string.loading_error));
                }
            }
        }));
    }

}
