/*
 * Reads a whisky's shop links and a paged list of shops, and posts a new shop link, each with one
 * request whose callback reports to a FetchObjectListener. Only the shop-link lookup checks
 * isInternetAvailable first; the other two send their request directly. Failed reads report an
 * empty message. A failed post reports the server's message when there is one, and a localized
 * fallback otherwise.
 */
package com.obnero.obnero.Data.Services;

import com.obnero.obnero.Data.API.Requests.ShoplinkRequest;
import com.obnero.obnero.Data.API.Responses.ShoplinkPostResponse;
import com.obnero.obnero.Data.API.Responses.ShopsResponse;
import com.obnero.obnero.Data.API.Responses.WhiskyShopLinkResponse;
import com.obnero.obnero.Data.API.WBCallback;
import com.obnero.obnero.Data.API.WBThrowable;
import com.obnero.obnero.Data.Models.Shop;
import com.obnero.obnero.Data.Models.Shoplink;
import com.obnero.obnero.R;
import com.obnero.obnero.Utils.Listeners.FetchObjectListener;

import java.util.List;

import retrofit2.Call;

import timber.log.Timber;

public class ShoplinkService extends ApiService {

    /**
     * Without a connection the listener gets an empty error at once and no request is made.
     */
    public void getWhiskyShoplinks(int id, final FetchObjectListener<List<Shoplink>> listener) {
        if (isInternetAvailable()) {
            api(client -> client.whiskyShoplinks(id).enqueue(new WBCallback<WhiskyShopLinkResponse>() {
                @Override
                protected void onSuccess(Call<WhiskyShopLinkResponse> call, WhiskyShopLinkResponse response) {
                    listener.done(response.getData());
                }

                @Override
                public void onFailure(Call<WhiskyShopLinkResponse> call, Throwable t) {
                    listener.error("");
                    Timber.e(t);
                }
            }));
        } else {
            listener.error("");
        }
    }

    /**
     * page and perPage are sent as given, and the listener receives response.getData() alone.
     */
    public void getShops(int page, int perPage, final FetchObjectListener<List<Shop>> listener) {
        api(client -> client.shops(page, perPage).enqueue(new WBCallback<ShopsResponse>() {
            @Override
            protected void onSuccess(Call<ShopsResponse> call, ShopsResponse response) {
                listener.done(response.getData());
            }

            @Override
            public void onFailure(Call<ShopsResponse> call, Throwable t) {
                listener.error("");
                Timber.e(t);
            }
        }));
    }

    /**
     * The listener receives the whole response object rather than only its data.
     */
    public void postShoplink(int id, ShoplinkRequest postRequest, final FetchObjectListener<ShoplinkPostResponse> listener) {
        api(client -> client.postShoplink(id, postRequest).enqueue(new WBCallback<ShoplinkPostResponse>() {
            @Override
            protected void onSuccess(Call<ShoplinkPostResponse> call, ShoplinkPostResponse response) {
                listener.done(response);
            }

            @Override
            public void onFailure(Call<ShoplinkPostResponse> call, Throwable t) {
                Timber.e(t);
                // Only a WBThrowable can carry a server error. Its message is used when both the
                // error and its message are non-null, so a server reply with a message shows that
                // text, while any other Throwable falls back to the new_shoplink_error string.
                if (t instanceof WBThrowable) {
                    WBThrowable wbThrowable = (WBThrowable) t;
                    if(wbThrowable.getError() != null && wbThrowable.getError().getMessage() != null) {
                        listener.error(wbThrowable.getError().getMessage());
                    } else {
                        // mContext must already be set, because the fallback text is read from
                        // resources through it.
                        listener.error(mContext.getString(R.string.new_shoplink_error));
                    }
                } else {
                    listener.error(mContext.getString(R.string.new_shoplink_error));
                }
            }
        }));
    }

}
