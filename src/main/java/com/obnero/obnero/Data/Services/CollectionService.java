/*
 * Talks to the server's collection endpoints and mirrors results into the local ObneroDb database
 * through DBFlow. Network methods send one request; on success some queue an async cache write and
 * then report to the listener's done, and on failure they report a message to error, taking the
 * server's text when it passes that method's checks and a string resource otherwise. The
 * CollectionList table is shared: rows with collection_id 0 are the user's own lists, rows with
 * -friendId are a friend's lists, and rows keyed by a collection entry's id belong to that entry.
 * Cached reads run synchronously on the caller's thread. A Hawk flag records whether an
 * instruction was shown.
 */
package com.obnero.obnero.Data.Services;

import com.orhanobut.hawk.Hawk;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.obnero.obnero.Controllers.Fragments.EmptyResponse;
import com.obnero.obnero.Data.API.Requests.AddCollectionListRequest;
import com.obnero.obnero.Data.API.Requests.AddToCollectionRequest;
import com.obnero.obnero.Data.API.Requests.MyCollectionDeleteRequest;
import com.obnero.obnero.Data.API.Requests.MyCollectionPostRequest;
import com.obnero.obnero.Data.API.Responses.AddCollectionListResponse;
import com.obnero.obnero.Data.API.Responses.ForgotPasswordResponse;
import com.obnero.obnero.Data.API.Responses.MyCollectionListsResponse;
import com.obnero.obnero.Data.API.Responses.MyCollectionResponse;
import com.obnero.obnero.Data.API.Responses.WhiskySearchResponse;
import com.obnero.obnero.Data.API.WBCallback;
import com.obnero.obnero.Data.API.WBThrowable;
import com.obnero.obnero.Data.Database.ObneroDb;
import com.obnero.obnero.Data.Models.Collection;
import com.obnero.obnero.Data.Models.CollectionList;
import com.obnero.obnero.Data.Models.CollectionList_Table;
import com.obnero.obnero.Data.Models.Collection_Table;
import com.obnero.obnero.R;
import com.obnero.obnero.Utils.Listeners.BaseCallback;
import com.obnero.obnero.Utils.Listeners.FetchObjectListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

import timber.log.Timber;

/**
 * API methods for communication with Collection services
 */

public class CollectionService extends ApiService {

    /**
     * Creates a collection list on the server. On success the returned list is cached and then
     * passed to the listener. On failure the server's message is preferred, with a generic text
     * when it has none or the failure is not the server's.
     */
    public void createCollectionList(String title, String desc, final FetchObjectListener<CollectionList> listener) {
        api(apiService -> apiService.createCollectionList(new AddCollectionListRequest(title, desc))
                .enqueue(new WBCallback<AddCollectionListResponse>() {
                    @Override
                    protected void onSuccess(Call<AddCollectionListResponse> call, AddCollectionListResponse response) {
                        // saveCollectionList skips a null list, so a response without one still
                        // reaches done, with null.
                        saveCollectionList(response.getList());
                        listener.done(response.getList());
                    }

                    @Override
                    public void onFailure(Call<AddCollectionListResponse> call, Throwable ex) {
                        Timber.e(ex);
                        if (ex instanceof WBThrowable) {
                            WBThrowable throwable = (WBThrowable) ex;
                            // Only null is rejected here, so an empty server message is passed to
                            // error as it is.
                            if (throwable.getError() != null && throwable.getError().getMessage() != null) {
                                listener.error(throwable.getError().getMessage());
                            } else {
                                listener.error(mContext.getString(R.string.new_collection_list_error));
                            }
                        } else {
                            listener.error(mContext.getString(R.string.new_collection_list_error));
                        }
                    }
                }));
    }

    /**
     * DBFlow's save inserts or updates the row. It runs in a queued async transaction, so the row
     * may not be written yet when the caller's next line runs.
     */
    private void saveCollectionList(final CollectionList list) {
        if (list != null) {
            FlowManager.getDatabase(ObneroDb.class).beginTransactionAsync(databaseWrapper -> FlowManager.getModelAdapter(CollectionList.class).save(list, databaseWrapper)).execute();
        }
    }

    /**
     * Follows the same flow as createCollectionList for an existing list id: the edited list from
     * the response replaces its cached row and goes to the listener, and failures reuse the
     * creation error text.
     */
    public void updateCollectionList(int collectionListId, String name, String description, final FetchObjectListener<CollectionList> presentableView) {
        api(apiService -> {
            AddCollectionListRequest request = new AddCollectionListRequest(name, description);
            apiService.updateCollectionList(collectionListId, request).enqueue(new WBCallback<AddCollectionListResponse>() {
                @Override
                protected void onSuccess(Call<AddCollectionListResponse> call, AddCollectionListResponse response) {
                    saveCollectionList(response.getList());
                    presentableView.done(response.getList());
                }

                @Override
                public void onFailure(Call<AddCollectionListResponse> call, Throwable ex) {
                    Timber.e(ex);
                    if (ex instanceof WBThrowable) {
                        WBThrowable throwable = (WBThrowable) ex;
                        if (throwable.getError() != null && throwable.getError().getMessage() != null) {
                            presentableView.error(throwable.getError().getMessage());
                        } else {
                            presentableView.error(mContext.getString(R.string.new_collection_list_error));
                        }
                    } else {
                        presentableView.error(mContext.getString(R.string.new_collection_list_error));
                    }
                }
            });
        });
    }

    /**
     * list must be non-null, since its id is read before the request is built. The cached row is
     * removed only after the server confirms. Every failure yields the same fixed text, whatever
     * the server said, and is not logged.
     */
    public void deleteCollectionList(final CollectionList list, final FetchObjectListener<Boolean> presentableView) {
        api(apiService -> apiService.deleteCollectionList(list.getId())
                .enqueue(new WBCallback<EmptyResponse>() {
                    @Override
                    protected void onSuccess(Call<EmptyResponse> call, EmptyResponse response) {
                        FlowManager.getDatabase(ObneroDb.class).beginTransactionAsync(databaseWrapper -> FlowManager.getModelAdapter(CollectionList.class).delete(list, databaseWrapper)).execute();
                        presentableView.done(true);
                    }

                    @Override
                    public void onFailure(Call<EmptyResponse> call, Throwable ex) {
                        presentableView.error(mContext.getString(R.string.delete_collection_list_error));
                    }
                }));
    }

    public void getMyCollection(MyCollectionPostRequest request, final FetchObjectListener<List<Collection>> presentableView) {
        // A zero filter id is passed to the client as null rather than 0. For example, whisky_id 0
        // with distillery_id 7 sends null and 7.
        Integer whisky_id = request.getWhisky_id() == 0 ? null : request.getWhisky_id(),
                collection_list_id = request.getCollection_list_id() == 0 ? null : request.getCollection_list_id(),
                distillery_id = request.getDistillery_id() == 0 ? null : request.getDistillery_id(),
                bottler_id = request.getBottler_id() == 0 ? null : request.getBottler_id();
        getRest().client().myCollection(request.getPage(), request.getPerpage(),
                whisky_id, collection_list_id, distillery_id, bottler_id, request.getStatus(),
                request.getSortby(), request.getDirection())
                .enqueue(new WBCallback<MyCollectionResponse>() {
                    @Override
                    protected void onSuccess(Call<MyCollectionResponse> call, MyCollectionResponse response) {
                        // The listener gets the data before caching starts, so if done throws,
                        // saveCollection is skipped.
                        presentableView.done(response.getData());
                        saveCollection(response.getData());
                    }

                    @Override
                    public void onFailure(Call<MyCollectionResponse> call, Throwable ex) {
                        Timber.e(ex);
                        if (ex instanceof WBThrowable) {
                            WBThrowable throwable = (WBThrowable) ex;
                            // The server message is used only when it is non-null and non-empty,
                            // so an empty string falls back to loading_error.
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
     * Uses the same zero-to-null filter mapping as getMyCollection, but the result is never
     * cached, so friend collections have no offline fallback.
     */
    public void getFriendCollection(MyCollectionPostRequest request, int friendId, final FetchObjectListener<List<Collection>> presentableView) {
        Integer whisky_id = request.getWhisky_id() == 0 ? null : request.getWhisky_id(),
                collection_list_id = request.getCollection_list_id() == 0 ? null : request.getCollection_list_id(),
                distillery_id = request.getDistillery_id() == 0 ? null : request.getDistillery_id(),
                bottler_id = request.getBottler_id() == 0 ? null : request.getBottler_id();
        getRest().client().friendCollection(friendId, request.getPage(), request.getPerpage(),
                whisky_id, collection_list_id, distillery_id, bottler_id, request.getStatus(),
                request.getSortby(), request.getDirection())
                .enqueue(new WBCallback<MyCollectionResponse>() {
                    @Override
                    protected void onSuccess(Call<MyCollectionResponse> call, MyCollectionResponse response) {
                        presentableView.done(response.getData());
                    }

                    @Override
                    public void onFailure(Call<MyCollectionResponse> call, Throwable ex) {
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
     * collection must be non-null, because the loop below would throw on the caller's thread. An
     * empty list deletes nothing, saves nothing and preloads nothing.
     */
    private void saveCollection(final List<Collection> collection) {
        FlowManager.getDatabase(ObneroDb.class).beginTransactionAsync(databaseWrapper -> {
            // Before the entries are saved, the CollectionList rows keyed by each entry's id are
            // cleared, so lists an entry no longer holds do not linger.
            for (Collection item : collection) SQLite.delete().from(CollectionList.class).where(CollectionList_Table.collection_id.eq(item.getId())).execute();
            FlowManager.getModelAdapter(Collection.class).saveAll(collection, databaseWrapper);
        }).execute();

        // Each entry whose whisky has a photo adds two URLs, normal then big. Three such entries
        // give six URLs, in order.
        ArrayList<String> imageList = new ArrayList<>();
        for (Collection item : collection) {
            if (item.getWhisky() != null && item.getWhisky().getPhoto() != null) {
                String whiskyUrlNormal = item.getWhisky().getPhoto().getNormal();
                String whiskyUrlBig = item.getWhisky().getPhoto().getBig();

                imageList.add(whiskyUrlNormal);
                imageList.add(whiskyUrlBig);
            }
        }
        preloadImages(imageList);
    }

    /**
     * Removes every Collection row in a queued async transaction. CollectionList rows, including
     * the ones keyed by entry ids, are left in place.
     */
    public void deleteCachedCollection() {
        FlowManager.getDatabase(ObneroDb.class).beginTransactionAsync(
                databaseWrapper -> Delete.table(Collection.class)
        ).execute();
    }

    /**
     * Runs the query synchronously on the caller's thread, with no ordering. Only rows with
     * collection_id 0 are read, not the copies that cached collection entries hold.
     */
    public void getCachedCollectionLists(BaseCallback<List<CollectionList>> baseCallback) {
        baseCallback.done(SQLite.select().from(CollectionList.class).where(CollectionList_Table.collection_id.eq(0)).queryList());
    }

    /**
     * Online, this requests with arguments 1 and 500 and replaces the cached own lists. Offline,
     * it sends no request and answers from the cache synchronously.
     */
    public void getMyCollectionLists(final FetchObjectListener<List<CollectionList>> presentableView) {
        if (isInternetAvailable()) {
            getRest().client().myCollectionLists(1, 500)
                    .enqueue(new WBCallback<MyCollectionListsResponse>() {
                        @Override
                        protected void onSuccess(Call<MyCollectionListsResponse> call, MyCollectionListsResponse response) {
                            FlowManager.getDatabase(ObneroDb.class).beginTransactionAsync(databaseWrapper -> {
                                // Refreshing the lists clears the cached lists (not the copies
                                // that collection entries hold) before the new ones are saved.
                                SQLite.delete().from(CollectionList.class).where(CollectionList_Table.collection_id.eq(0)).execute();
                                FlowManager.getModelAdapter(CollectionList.class).saveAll(response.getData(), databaseWrapper);
                            }).execute();

                            // done does not wait for the queued transaction, so a cache read made
                            // right after it may not see the new lists yet.
                            presentableView.done(response.getData());
                        }

                        @Override
                        public void onFailure(Call<MyCollectionListsResponse> call, Throwable ex) {
                            Timber.e(ex);
                            if (ex instanceof WBThrowable) {
                                WBThrowable throwable = (WBThrowable) ex;
                                // Only the error object is checked here, so its message goes to
                                // error as it is, null or empty included.
                                if (throwable.getError() != null) {
                                    presentableView.error(throwable.getError().getMessage());
                                } else {
                                    presentableView.error(mContext.getString(R.string.loading_error));
                                }
                            } else {
                                presentableView.error(mContext.getString(R.string.loading_error));
                            }
                        }
                    });
        } else {
            // Offline is reported through done with whatever is cached, an empty list if nothing
            // is, never through error.
            getCachedCollectionLists(presentableView);
        }
    }

    /**
     * Friend lists are saved into the same CollectionList table as the user's own lists, under
     * collection_id -friendId, so that they stay apart. Offline, that friend's cached lists are
     * returned.
     */
    public void getFriendCollectionLists(int friendId, final FetchObjectListener<List<CollectionList>> presentableView) {
        if (isInternetAvailable()) {
            getRest().client().friendCollectionLists(friendId, 1, 500)
                    .enqueue(new WBCallback<MyCollectionListsResponse>() {
                        @Override
                        protected void onSuccess(Call<MyCollectionListsResponse> call, MyCollectionListsResponse response) {
                            response.getData().forEach(list -> list.setCollection_id(-friendId));
                            // No delete step precedes saveAll here, unlike the own-list refresh,
                            // so nothing clears this friend's earlier rows.
                            FlowManager.getDatabase(ObneroDb.class).beginTransactionAsync(databaseWrapper -> FlowManager.getModelAdapter(CollectionList.class).saveAll(response.getData(), databaseWrapper)).execute();
                            presentableView.done(response.getData());
                        }

                        @Override
                        public void onFailure(Call<MyCollectionListsResponse> call, Throwable ex) {
                            Timber.e(ex);
                            if (ex instanceof WBThrowable) {
                                WBThrowable throwable = (WBThrowable) ex;
                                if (throwable.getError() != null) {
                                    presentableView.error(throwable.getError().getMessage());
                                } else {
                                    presentableView.error(mContext.getString(R.string.loading_error));
                                }
                            } else {
                                presentableView.error(mContext.getString(R.string.loading_error));
                            }
                        }
                    });
        } else {
            // Reads synchronously the rows saved under -friendId. For friend 12 that is
            // collection_id -12.
            presentableView.done(SQLite.select().from(CollectionList.class).where(CollectionList_Table.collection_id.eq(-friendId)).queryList());
        }
    }

    /**
     * The server's response is passed through as it is, and nothing is cached locally.
     */
    public void addToCollection(int whisky_id, AddToCollectionRequest request, final FetchObjectListener<WhiskySearchResponse> presentableView) {
        getRest().client().addToCollection(whisky_id, request)
                .enqueue(new WBCallback<WhiskySearchResponse>() {
                    @Override
                    protected void onSuccess(Call<WhiskySearchResponse> call, WhiskySearchResponse response) {
                        presentableView.done(response);
                    }

                    @Override
                    public void onFailure(Call<WhiskySearchResponse> call, Throwable ex) {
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
     * Passes the server's response to done as it is, without caching. Failure text has one more
     * limit than the other methods, shown below.
     */
    public void updateCollection(int collectionId, int itemId, AddToCollectionRequest request, final FetchObjectListener<WhiskySearchResponse> presentableView) {
        getRest().client().updateCollection(collectionId, itemId, request)
                .enqueue(new WBCallback<WhiskySearchResponse>() {
                    @Override
                    protected void onSuccess(Call<WhiskySearchResponse> call, WhiskySearchResponse response) {
                        presentableView.done(response);
                    }

                    @Override
                    public void onFailure(Call<WhiskySearchResponse> call, Throwable ex) {
                        Timber.e(ex);
                        if (ex instanceof WBThrowable) {
                            WBThrowable throwable = (WBThrowable) ex;
                            // Messages of 1000 characters or more are replaced too. A
                            // 1200-character body gives loading_error, and a 40-character one is
                            // shown as it is.
                            if (throwable.getError() != null && throwable.getError().getMessage() != null
                                    && !throwable.getError().getMessage().equals("")
                                    && throwable.getError().getMessage().length() < 1000) {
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

    public void removeFromCollection(int collectionId, MyCollectionDeleteRequest request, final FetchObjectListener<Boolean> presentableView) {
        getRest().client().removeFromCollection(collectionId, request)
                .enqueue(new WBCallback<ForgotPasswordResponse>() {
                    @Override
                    protected void onSuccess(Call<ForgotPasswordResponse> call, ForgotPasswordResponse response) {
                        // A false success flag still arrives through done, not error, so listeners
                        // must check the Boolean.
                        presentableView.done(response.isSuccess());
                    }

                    @Override
                    public void onFailure(Call<ForgotPasswordResponse> call, Throwable ex) {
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
     * Returns every cached entry ordered by id ascending, synchronously on the caller's thread,
     * and an empty list when nothing is cached.
     */
    public void getCachedCollection(BaseCallback<List<Collection>> baseCallback) {
        baseCallback.done(SQLite.select().from(Collection.class).orderBy(Collection_Table.id.asc()).queryList());
    }

    /**
     * Holds the Hawk key under which the instruction flag is stored.
     */
    class Instruction {
        final static String SHOWN = "SHOWN";
    }

    public static void resetInstruction() {
        // Stores false explicitly, so isInstructionShown reads false until instructionShown is
        // called again.
        Hawk.put(Instruction.SHOWN, false);
    }

    public static void instructionShown() {
        Hawk.put(Instruction.SHOWN, true);
    }

    public static boolean isInstructionShown() {
        // Hawk returns null for a key never stored, which is read as not shown, so a fresh install
        // gets false.
        if (Hawk.get(Instruction.SHOWN) != null) {
            return Hawk.get(Instruction.SHOWN);
        }

        return false;
    }
}
