/*
 * Fetches whisky wishlists from the API and keeps the user's own wishlist in the local database
 * for offline use. When online, getMyWishlist asks the server and saves the result through
 * saveMyWishlist, which tags rows with the marker 1234 and preloads their photos. When offline, it
 * falls back to getCachedWishlist, which reads the rows carrying that marker. Friend and user
 * wishlists, adding and deleting go to the server only. Except in deleteFromWishlist, errors reach
 * the listener as the server's message when one is given, otherwise as a generic string resource.
 */
package com.obnero.obnero.Data.Services;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.obnero.obnero.Controllers.Fragments.EmptyResponse;
import com.obnero.obnero.Data.API.Responses.WhiskySearchResponse;
import com.obnero.obnero.Data.API.WBCallback;
import com.obnero.obnero.Data.API.WBThrowable;
import com.obnero.obnero.Data.Database.ObneroDb;
import com.obnero.obnero.Data.Models.Whisky;
import com.obnero.obnero.Data.Models.Whisky_Table;
import com.obnero.obnero.R;
import com.obnero.obnero.Utils.Listeners.BaseCallback;
import com.obnero.obnero.Utils.Listeners.FetchObjectListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

import timber.log.Timber;

public class WishlistService extends ApiService {

    /**
     * Replaces the cached wishlist with whiskyList. Photos are queued for preloadImages as two
     * entries per whisky that has a photo, normal then big, so three whiskies with photos give six
     * entries.
     */
    private void saveMyWishlist(List<Whisky> whiskyList) {
        List<Whisky> wishlist = new ArrayList<>();
        ArrayList<String> pictures = new ArrayList();
        // The list objects themselves are modified, so the caller's list carries the marker too.
        // The marks of an earlier fetch are cleared first; an empty list saves and preloads nothing.
        for (Whisky w : whiskyList) {
            w.setWishlistId(1234);
            wishlist.add(w);
            if (w.getPhoto() != null) {
                pictures.add(w.getPhoto().getNormal());
                pictures.add(w.getPhoto().getBig());
            }
        }

        // The transaction runs asynchronously, so this method returns, and preloadImages starts,
        // before the rows are written. A getCachedWishlist call right after may still see the old
        // set.
        FlowManager.getDatabase(ObneroDb.class)
                .beginTransactionAsync(wrapper -> {
                    List<Whisky> unmarked = SQLite.select().from(Whisky.class).where(Whisky_Table.wishlistId.eq(1234)).queryList();
                    for (Whisky w : unmarked) w.setWishlistId(0);
                    FlowManager.getModelAdapter(Whisky.class).saveAll(unmarked, wrapper);
                    // The order matters. A whisky on both the old and the new wishlist is first
                    // set to 0, then back to 1234, so it stays marked. If the two saves were
                    // swapped, it would end up unmarked.
                    FlowManager.getModelAdapter(Whisky.class).saveAll(wishlist, wrapper);
                })
                .execute();

        preloadImages(pictures);
    }

    public void getMyWishlist(final FetchObjectListener<List<Whisky>> listener) {
        // When offline, the cached rows are returned through done with no error, even when the
        // cache is empty.
        if (isInternetAvailable()) {
            // The fixed arguments 1 and 500 are sent on every request; the friend and user
            // variants use the same pair.
            getRest().client()
                    .myWishlist(1, 500)
                    .enqueue(new WBCallback<WhiskySearchResponse>() {
                                 @Override
                                 protected void onSuccess(Call<WhiskySearchResponse> call, WhiskySearchResponse data) {
                                     // The cache is written before the listener gets the same
                                     // list, whose objects already carry the marker set in
                                     // saveMyWishlist.
                                     saveMyWishlist(data.getData());
                                     listener.done(data.getData());
                                 }

                                 @Override
                                 public void onFailure(Call<WhiskySearchResponse> call, Throwable t) {
                                     Timber.e(t);
                                     // The server's message is used only when the throwable is a
                                     // WBThrowable with a non-null, non-empty error message. Any
                                     // other failure, including a message equal to "", gets the
                                     // loading_error string.
                                     if (t instanceof WBThrowable && (((WBThrowable) t).getError() != null && ((WBThrowable) t).getError().getMessage() != null && !((WBThrowable) t).getError().getMessage().equals("")))
                                         listener.error(((WBThrowable) t).getError().getMessage());
                                     else
                                         listener.error(mContext.getString(R.string.loading_error));
                                 }
                             }
                    );
        } else
            getCachedWishlist(listener);
    }

    /**
     * Results are passed through without being cached. Only getMyWishlist writes the cache, so
     * offline this reports an error.
     */
    public void getFriendWishlist(int friendId, final FetchObjectListener<List<Whisky>> listener) {
        if (isInternetAvailable()) {
            getRest().client()
                    .friendWishlist(friendId, 1, 500)
                    .enqueue(new WBCallback<WhiskySearchResponse>() {
                                 @Override
                                 protected void onSuccess(Call<WhiskySearchResponse> call, WhiskySearchResponse data) {
                                     // The list is handed on as received, with no marker and no
                                     // database write.
                                     listener.done(data.getData());
                                 }

                                 @Override
                                 public void onFailure(Call<WhiskySearchResponse> call, Throwable t) {
                                     Timber.e(t);
                                     if (t instanceof WBThrowable && (((WBThrowable) t).getError() != null && ((WBThrowable) t).getError().getMessage() != null && !((WBThrowable) t).getError().getMessage().equals("")))
                                         listener.error(((WBThrowable) t).getError().getMessage());
                                     else
                                         listener.error(mContext.getString(R.string.loading_error));
                                 }
                             }
                    );
        } else
            listener.error(mContext.getString(R.string.loading_error));
    }

    /**
     * Same request shape as getFriendWishlist, but against the userWishlist endpoint. Nothing is
     * cached, and offline this reports an error.
     */
    public void getUserWishlist(int friendId, final FetchObjectListener<List<Whisky>> listener) {
        if (isInternetAvailable()) {
            // friendId is sent as the first argument to userWishlist, in the position
            // getFriendWishlist uses for its id.
            getRest().client()
                    .userWishlist(friendId, 1, 500)
                    .enqueue(new WBCallback<WhiskySearchResponse>() {
                                 @Override
                                 protected void onSuccess(Call<WhiskySearchResponse> call, WhiskySearchResponse data) {
                                     listener.done(data.getData());
                                 }

                                 @Override
                                 public void onFailure(Call<WhiskySearchResponse> call, Throwable t) {
                                     Timber.e(t);
                                     if (t instanceof WBThrowable && (((WBThrowable) t).getError() != null && ((WBThrowable) t).getError().getMessage() != null && !((WBThrowable) t).getError().getMessage().equals("")))
                                         listener.error(((WBThrowable) t).getError().getMessage());
                                     else
                                         listener.error(mContext.getString(R.string.loading_error));
                                 }
                             }
                    );
        } else
            listener.error(mContext.getString(R.string.loading_error));
    }

    /**
     * Unlike the fetch methods, this one sends without checking isInternetAvailable and leaves the
     * local cache untouched; the listener receives the whole response object.
     */
    public void addToWishlist(int id, final FetchObjectListener<WhiskySearchResponse> listener) {
        getRest().client().addToWishlist(id).enqueue(new WBCallback<WhiskySearchResponse>() {
            @Override
            protected void onSuccess(Call<WhiskySearchResponse> call, WhiskySearchResponse data) {
                listener.done(data);
            }

            @Override
            public void onFailure(Call<WhiskySearchResponse> call, Throwable t) {
                Timber.e(t);
                if (t instanceof WBThrowable && (((WBThrowable) t).getError() != null && ((WBThrowable) t).getError().getMessage() != null && !((WBThrowable) t).getError().getMessage().equals("")))
                    listener.error(((WBThrowable) t).getError().getMessage());
                else
                    listener.error(mContext.getString(R.string.loading_error));
            }
        });
    }

    /**
     * Reads synchronously on the calling thread and answers with the rows carrying the marker,
     * possibly none. It takes the wider BaseCallback type, so getMyWishlist can pass its
     * FetchObjectListener.
     */
    protected void getCachedWishlist(BaseCallback<List<Whisky>> resultCallback) {
        List<Whisky> whiskyList = SQLite.select()
                .from(Whisky.class)
                .where(Whisky_Table.wishlistId.eq(1234))
                .queryList();

        resultCallback.done(whiskyList);
    }

    /**
     * Goes through the inherited api helper rather than calling getRest().client() directly. It
     * does not touch the cached rows, so a deleted whisky stays marked until the next successful
     * online getMyWishlist.
     */
    public void deleteFromWishlist(int id, final FetchObjectListener<Boolean> listener) {
        api(client -> {
            client.deleteFromWishlist(id)
                    .enqueue(new WBCallback<EmptyResponse>() {
                                 @Override
                                 protected void onSuccess(Call<EmptyResponse> call, EmptyResponse data) {
                                     listener.done(true);
                                 }

                                 @Override
                                 public void onFailure(Call<EmptyResponse> call, Throwable t) {
                                     // The throwable is neither logged nor inspected; every
                                     // failure gets the same delete_wishlist_list_error string.
                                     listener.error(mContext.getString(R.string.delete_wishlist_list_error));
                                 }
                             }
                    );
        });

    }

}
