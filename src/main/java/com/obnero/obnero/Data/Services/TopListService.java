/*
 * Fetches top lists and their whiskies from the REST client and mirrors them into the local DBFlow
 * database, so they can be read back later. getTopList and getTopLists check connectivity first.
 * With a connection they enqueue a request, hand the result to the listener and write it through
 * an async transaction; without one they answer from the cached tables. getCachedTopList reads
 * whiskies through the TopList_Whisky rows that saveTopListById writes, so a list's cache holds
 * only what its last successful fetch returned. Failures are logged and reported as the server's
 * message when a WBThrowable carries a non-empty one, otherwise as the generic loading error
 * string.
 */
package com.obnero.obnero.Data.Services;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Join;
import com.raizlabs.android.dbflow.sql.language.NameAlias;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.obnero.obnero.Data.API.Responses.TopListsResponse;
import com.obnero.obnero.Data.API.Responses.WhiskySearchResponse;
import com.obnero.obnero.Data.API.WBCallback;
import com.obnero.obnero.Data.API.WBThrowable;
import com.obnero.obnero.Data.Database.ObneroDb;
import com.obnero.obnero.Data.Models.TopList;
import com.obnero.obnero.Data.Models.TopList_Table;
import com.obnero.obnero.Data.Models.TopList_Whisky;
import com.obnero.obnero.Data.Models.TopList_Whisky_Table;
import com.obnero.obnero.Data.Models.Whisky;
import com.obnero.obnero.Data.Models.Whisky_Table;
import com.obnero.obnero.R;
import com.obnero.obnero.Utils.Listeners.BaseCallback;
import com.obnero.obnero.Utils.Listeners.FetchObjectListener;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

import timber.log.Timber;

/**
 * Service for TopLists
 */

public class TopListService extends ApiService {

    /**
     * Get a test top list
     *
     * @param listener
     */
    public void getTestTopList(final FetchObjectListener<WhiskySearchResponse> listener) {
        // The list id is fixed at 15 here, and the other two arguments match those used in
        // getTopList, so the caller cannot choose which list is loaded.
        getRest().client().topList(15, 1, 10).enqueue(new WBCallback<WhiskySearchResponse>() {
            @Override
            protected void onSuccess(Call<WhiskySearchResponse> call, WhiskySearchResponse data) {
                listener.done(data);
            }

            @Override
            public void onFailure(Call<WhiskySearchResponse> call, Throwable t) {
                Timber.e(t);
                // Only a WBThrowable whose error has a non-null, non-empty message reaches the
                // listener verbatim. A null error, a null or "" message, or any other Throwable
                // all become the loading_error string.
                if (t instanceof WBThrowable) {
                    if (((WBThrowable) t).getError() != null &&
                            ((WBThrowable) t).getError().getMessage() != null &&
                            !((WBThrowable) t).getError().getMessage().equals("")) {
                        listener.error(((WBThrowable) t).getError().getMessage());
                    } else {
                        listener.error(mContext.getString(R.string.loading_error));
                    }
                } else {
                    listener.error(mContext.getString(R.string.loading_error));
                }
            }
        });
    }

    /**
     * Save a topList by ID
     * @param topListId
     * @param data
     */
    private void saveTopListById(final int topListId, List<Whisky> data) {
        // Filled inside the transaction body and read only in its success callback, so the preload
        // sees every URL gathered there.
        final ArrayList<String> photos = new ArrayList<>();

        // The transaction runs asynchronously, so this method returns before anything is written.
        // Images are preloaded only after the transaction succeeds.
        FlowManager.getDatabase(ObneroDb.class).beginTransactionAsync(databaseWrapper -> {
            // The TopList row must already exist, for example one saved by getTopLists, because
            // querySingle returns null when no row has this id.
            TopList topList = SQLite.select()
                    .from(TopList.class)
                    .where(TopList_Table.id.eq(topListId))
                    .querySingle();

            topList.setWhiskies(data);
            FlowManager.getModelAdapter(TopList.class).save(topList, databaseWrapper);
            // Old join rows for this list are removed before the new ones are inserted, so the
            // cache holds only the latest fetch. Without the delete, whiskies dropped by the
            // server would still be joined to the list.
            SQLite.delete().from(TopList_Whisky.class).where(TopList_Whisky_Table.topList_id.eq(topListId)).execute();

            for (Whisky whisky : data) {
                // Whiskies without a photo add no URLs, and each one with a photo adds two. For
                // example, 10 whiskies of which 7 have photos give 14 URLs.
                if(whisky.getPhoto() != null) {
                    photos.add(whisky.getPhoto().getNormal());
                    photos.add(whisky.getPhoto().getBig());
                }
                TopList_Whisky crossRef = new TopList_Whisky();
                crossRef.setWhisky(whisky);
                crossRef.setTopList(topList);
                crossRef.save();
            }
        }).success(transaction -> preloadImages(photos)).execute();
    }

    /**
     * Get a toplist by ID
     *
     * @param id
     * @param listener
     */
    public void getTopList(int id, final FetchObjectListener<List<Whisky>> listener) {
        if (isInternetAvailable()) {
            getRest().client().topList(id, 1, 10).enqueue(new WBCallback<WhiskySearchResponse>() {
                @Override
                protected void onSuccess(Call<WhiskySearchResponse> call, WhiskySearchResponse data) {
                    // The save is async, so the listener can get the data before the cache write
                    // finishes.
                    saveTopListById(id, data.getData());
                    listener.done(data.getData());
                }

                @Override
                public void onFailure(Call<WhiskySearchResponse> call, Throwable t) {
                    Timber.e(t);
                    // Only a timeout falls back to the cache. If the list was never saved, the
                    // listener gets an empty list rather than an error.
                    if (t instanceof SocketTimeoutException) {
                        getCachedTopList(listener, id);
                    } else if (t instanceof WBThrowable) {
                        if (((WBThrowable) t).getError() != null &&
                                ((WBThrowable) t).getError().getMessage() != null &&
                                !((WBThrowable) t).getError().getMessage().equals("")) {
                            listener.error(((WBThrowable) t).getError().getMessage());
                        } else {
                            listener.error(mContext.getString(R.string.loading_error));
                        }
                    } else {
                        listener.error(mContext.getString(R.string.loading_error));
                    }
                }
            });
        } else {
            getCachedTopList(listener, id);
        }
    }

    /**
     * Get cached topLists
     *
     * @param listener
     */
    public void getCachedTopLists(BaseCallback<List<TopList>> listener) {
        // Runs synchronously on the caller's thread and returns every cached TopList, which is
        // empty if getTopLists never succeeded online.
        listener.done(SQLite.select()
                .from(TopList.class)
                .queryList());
    }

    /**
     * Get cached topList
     *
     * @param listener
     * @param id
     */
    public void getCachedTopList(BaseCallback<List<Whisky>> listener, int id) {
        // The aliases W and TW let the join condition name both tables' columns unambiguously. For
        // example, join rows (list 3, whisky 7) and (list 3, whisky 9) make id 3 yield whiskies 7
        // and 9.
        listener.done(SQLite.select()
                .from(Whisky.class)
                .as("W")
                .join(TopList_Whisky.class, Join.JoinType.INNER)
                .as("TW")
                .on(TopList_Whisky_Table.whisky_id.withTable(NameAlias.builder("TW").build())
                        .eq(Whisky_Table.id.withTable(NameAlias.builder("W").build())))
                .where(TopList_Whisky_Table.topList_id.eq(id))
                .queryList());
    }

    /**
     * Get all toplists
     *
     * @param listener
     */
    public void getTopLists(final FetchObjectListener<List<TopList>> listener) {
        if (isInternetAvailable()) {
            getRest().client().topLists().enqueue(new WBCallback<TopListsResponse>() {
                @Override
                protected void onSuccess(Call<TopListsResponse> call, TopListsResponse data) {
                    // The listener is answered first, and the lists are then saved in one async
                    // transaction. saveTopListById later looks up these saved rows.
                    listener.done(data.getData());

                    FlowManager.getDatabase(ObneroDb.class).beginTransactionAsync(databaseWrapper -> {
                        FlowManager.getModelAdapter(TopList.class).saveAll(data.getData(), databaseWrapper);
                    }).execute();
                }

                @Override
                public void onFailure(Call<TopListsResponse> call, Throwable t) {
                    Timber.e(t);
                    if (t instanceof WBThrowable) {
                        if (((WBThrowable) t).getError() != null &&
                                ((WBThrowable) t).getError().getMessage() != null &&
                                !((WBThrowable) t).getError().getMessage().equals("")) {
                            listener.error(((WBThrowable) t).getError().getMessage());
                        } else {
                            listener.error(mContext.getString(R.string.loading_error));
                        }
                    } else {
                        listener.error(mContext.getString(R.string.loading_error));
                    }
                }
            });
        } else {
            // Unlike getTopList, an online failure here does not fall back to the cache; only the
            // offline path reads it.
            getCachedTopLists(listener);
        }
    }
}
