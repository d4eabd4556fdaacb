/*
 * Wraps the user-related REST calls (member search, current user, single user, friends, friend
 * requests and avatar upload) and keeps fetched users in the local User table for offline reads.
 * Most calls go through api(...) with a WBCallback that passes the response straight to the
 * listener on success. On failure they log and report either the server's error message or a
 * generic string. getCurrentUser and getFriend store the returned user via saveUser and fall back
 * to the cache when offline. cacheUser also records the current user's id in Hawk under
 * CURRENT_USER_ID, which getCachedUser(BaseCallback) reads to pick the right row.
 */
package com.obnero.obnero.Data.Services;

import android.content.Context;

import com.orhanobut.hawk.Hawk;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.obnero.obnero.Data.API.Requests.FriendRequestPostRequest;
import com.obnero.obnero.Data.API.Requests.FriendRequestResponseRequest;
import com.obnero.obnero.Data.API.Requests.WhiskySearchRequest;
import com.obnero.obnero.Data.API.Responses.MemberSearchResponse;
import com.obnero.obnero.Data.API.Responses.PendingFriendRequestsResponse;
import com.obnero.obnero.Data.API.Responses.UpdateAvatarResponse;
import com.obnero.obnero.Data.API.Responses.UserResponse;
import com.obnero.obnero.Data.API.WBCallback;
import com.obnero.obnero.Data.API.WBThrowable;
import com.obnero.obnero.Data.Database.ObneroDb;
import com.obnero.obnero.Data.Models.User;
import com.obnero.obnero.Data.Models.User_Table;
import com.obnero.obnero.R;
import com.obnero.obnero.Utils.Listeners.BaseCallback;
import com.obnero.obnero.Utils.Listeners.FetchObjectListener;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

import timber.log.Timber;

/**
 * Service for Users
 */

public class UserService extends ApiService {

    /**
     * Hawk key for the current user's id. cacheUser is the only method that writes it, and
     * getCachedUser(BaseCallback) reads it.
     */
    private static final String CURRENT_USER_ID = "CURRENT_USER_ID";

    /**
     * Handles api user search
     *
     * @param data
     * @param listener
     */
    public void searchMembers(WhiskySearchRequest data, final FetchObjectListener<MemberSearchResponse> listener) {
        api(client -> {
            // A fresh request is built so only the caller's query and page are used. The page size
            // is 25, whatever the caller set.
            WhiskySearchRequest request = new WhiskySearchRequest();
            request.setPage(data.getPage());
            request.setPerpage(25);
            request.setQuery(data.getQuery());
            // WBCallback turns error statuses into onFailure, so they reach the listener's error.
            client.memberSearch(request).enqueue(new WBCallback<MemberSearchResponse>() {
                @Override
                protected void onSuccess(Call<MemberSearchResponse> call, MemberSearchResponse response) {
                    listener.done(response);
                }

                @Override
                public void onFailure(Call<MemberSearchResponse> call, Throwable t) {
                    // When no context is available the callback returns early, so the listener
                    // gets neither done nor error for this failure.
                    Context context = getContext();

                    if (context == null) {
                        return;
                    }

                    Timber.e(t);
                    // For example, an error message "Not found" is passed on as is, while a null
                    // error or an empty message becomes the loading_error string.
                    if (t instanceof WBThrowable) {
                        if (((WBThrowable) t).getError() != null &&
                                ((WBThrowable) t).getError().getMessage() != null &&
                                !((WBThrowable) t).getError().getMessage().equals("")) {
                            listener.error(((WBThrowable) t).getError().getMessage());
                        } else {
                            listener.error(context.getString(R.string.loading_error));
                        }
                    } else {
                        listener.error(context.getString(R.string.loading_error));
                    }
                }
            });
        });
    }

    /**
     * Get cached user by id
     * @param id
     * @param listener
     */
    protected void getCachedUser(int id, BaseCallback<User> listener) {
        // Passes null to the listener when no cached row has this id.
        listener.done(getCachedUser(id));
    }

    public void getCachedUser(BaseCallback<User> listener) {
        // Defaults to id 0 when cacheUser has never stored an id.
        User currentUser = getCachedUser(Hawk.get(CURRENT_USER_ID, 0));

        // If no row matches the stored id, any User row is taken instead. Because saveUser stores
        // every fetched user, that row can be a friend saved by getFriend, or null when the table
        // is empty.
        if(currentUser == null) {
            currentUser = SQLite.select().from(User.class).querySingle();
        }

        listener.done(currentUser);
    }


    protected User getCachedUser(int id) {
        return SQLite.select()
                .from(User.class)
                .where(User_Table.id.eq(id))
                .querySingle();
    }

    /**
     * Get the current user
     *
     * @param listener
     */
    public void getCurrentUser(final FetchObjectListener<User> listener) {
        // Online calls refresh the cache, and offline calls answer from it without contacting the
        // server.
        if (isInternetAvailable()) {
            api(client -> client.currentUser().enqueue(new WBCallback<UserResponse>() {
                @Override
                protected void onSuccess(Call<UserResponse> call, UserResponse data) {
                    // saveUser does not update CURRENT_USER_ID, so the offline lookup still
                    // depends on cacheUser having run.
                    saveUser(data);
                    listener.done(data.getUser());
                }

                @Override
                public void onFailure(Call<UserResponse> call, Throwable t) {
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
            }));
        } else {
            // Uses the Hawk-stored id, with the any-row fallback described above.
            getCachedUser(listener);
        }
    }

    /**
     * Save cached user from api response
     *
     * @param response
     */
    private void saveUser(UserResponse response) {
        // The write is queued asynchronously, so callers continue before the row exists in the
        // table.
        FlowManager.getDatabase(ObneroDb.class).beginTransactionAsync(databaseWrapper -> {
            FlowManager.getModelAdapter(User.class).save(response.getUser());
        }).execute();
    }

    /**
     * Get a user from their ID
     * @param userID
     * @param listener
     */
    public void getFriend(int userID, final FetchObjectListener<User> listener) {
        if (isInternetAvailable()) {
            api(client -> client.userSingle(userID).enqueue(new WBCallback<UserResponse>() {
                @Override
                protected void onSuccess(Call<UserResponse> call, UserResponse data) {
                    saveUser(data);
                    listener.done(data.getUser());
                }

                @Override
                public void onFailure(Call<UserResponse> call, Throwable t) {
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
            }));
        } else {
            // Returns null through done when this user was never fetched online.
            getCachedUser(userID, listener);
        }
    }

    /**
     * Get pending friend requests
     *
     * @param listener
     */
    public void getPendingFriendRequests(final FetchObjectListener<PendingFriendRequestsResponse> listener) {
        // There is no connectivity check or cache here, so offline failures reach listener.error
        // as the generic string or server message.
        api(client -> client.pendingFriendRequests().enqueue(new WBCallback<PendingFriendRequestsResponse>() {
            @Override
            protected void onSuccess(Call<PendingFriendRequestsResponse> call, PendingFriendRequestsResponse data) {
                listener.done(data);
            }

            @Override
            public void onFailure(Call<PendingFriendRequestsResponse> call, Throwable t) {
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
        }));
    }

    /**
     * Get friends of a user
     *
     * @param userId
     * @param listener
     */
    public void getFriends(int userId, final FetchObjectListener<PendingFriendRequestsResponse> listener) {
        // Passes the fixed values 1 and 500 along with the user id. Like the friend-request
        // methods, nothing is cached and errors go straight to the listener.
        api(client -> client.getFriends(userId, 1, 500).enqueue(new WBCallback<PendingFriendRequestsResponse>() {
            @Override
            protected void onSuccess(Call<PendingFriendRequestsResponse> call, PendingFriendRequestsResponse data) {
                listener.done(data);
            }

            @Override
            public void onFailure(Call<PendingFriendRequestsResponse> call, Throwable t) {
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
        }));
    }

    /**
     * Respond to a friend request
     *
     * @param requestData
     * @param listener
     */
    public void respondToFriendRequest(FriendRequestResponseRequest requestData, final FetchObjectListener<PendingFriendRequestsResponse> listener) {
        // The result is handed on unchanged and is not stored locally.
        api(client -> client.respondToRequest(requestData).enqueue(new WBCallback<PendingFriendRequestsResponse>() {
            @Override
            protected void onSuccess(Call<PendingFriendRequestsResponse> call, PendingFriendRequestsResponse data) {
                listener.done(data);
            }

            @Override
            public void onFailure(Call<PendingFriendRequestsResponse> call, Throwable t) {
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
        }));
    }

    /**
     * Send a friend request
     *
     * @param requestData
     * @param listener
     */
    public void sendFriendRequest(FriendRequestPostRequest requestData, final FetchObjectListener<PendingFriendRequestsResponse> listener) {
        // The result is handed on unchanged and is not stored locally.
        api(client -> client.sendFriendRequest(requestData).enqueue(new WBCallback<PendingFriendRequestsResponse>() {
            @Override
            protected void onSuccess(Call<PendingFriendRequestsResponse> call, PendingFriendRequestsResponse data) {
                listener.done(data);
            }

            @Override
            public void onFailure(Call<PendingFriendRequestsResponse> call, Throwable t) {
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
        }));
    }

    /**
     * Update the users api avatar
     * @param image
     * @param listener
     */
    public void updateAvatar(byte[] image, final FetchObjectListener<UpdateAvatarResponse> listener) {
        // The raw bytes are wrapped with the multipart form media type and sent as a part named
        // "avatar" with the fixed file name "filename".
        final RequestBody requestImage = RequestBody.create(image, MultipartBody.FORM);
        MultipartBody.Part imageBody = MultipartBody.Part.createFormData("avatar", "filename", requestImage);
        api(client -> client.updateAvatar(imageBody).enqueue(new WBCallback<UpdateAvatarResponse>() {
            @Override
            protected void onSuccess(Call<UpdateAvatarResponse> call, UpdateAvatarResponse data) {
                listener.done(data);
            }

            @Override
            public void onFailure(Call<UpdateAvatarResponse> call, Throwable t) {
                Timber.e(t);
                // Every failure, including a server error with its own message, is reported as the
                // avatar_image_error string.
                listener.error(mContext.getString(R.string.avatar_image_error));
            }
        }));
    }

    /**
     * Cache the user locally
     *
     * @param listener
     */
    public void cacheUser(FetchObjectListener<User> listener) {
        // Store the user on disk async
        if (isInternetAvailable()) {
            // This request is made only when online. Offline, nothing happens and the listener is
            // never called.
            api(client -> client.currentUser().enqueue(new WBCallback<UserResponse>() {
                @Override
                protected void onSuccess(Call<UserResponse> call, UserResponse data) {
                    // The id is stored synchronously, while saveUser writes the row
                    // asynchronously. A getCachedUser call made in between finds no matching row
                    // and uses its fallback.
                    Hawk.put(CURRENT_USER_ID, data.getUser().getId());
                    saveUser(data);

                    // The listener is optional here, unlike in the other methods, so null callers
                    // just refresh the cache.
                    if (listener != null) {
                        listener.done(data.getUser());
                    }
                }

                @Override
                public void onFailure(Call<UserResponse> call, Throwable t) {
                    Timber.e(t);
                    if (listener != null) {
                        // The raw Throwable message is passed on, which can be null, instead of
                        // the localized loading_error string.
                        listener.error(t.getMessage());
                    }
                }
            }));
        }
    }
}
