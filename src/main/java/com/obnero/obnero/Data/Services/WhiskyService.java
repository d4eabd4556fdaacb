/*
 * Wraps the app's whisky REST calls for screens that supply a FetchObjectListener: most request
 * methods hand a callback to api(), which supplies a RestClient, and then enqueue a Retrofit call
 * whose result goes to listener.done or listener.error. Depending on the method, an error reaches
 * the listener as the server's message taken from a WBThrowable, as a localized string resource,
 * or as the throwable's own message. Two flows use more than one call: adding a whisky posts the
 * entry and then its photo under the returned change id, and the bottler list joins two pages
 * through instance fields. The single-whisky lookup reads the local DBFlow table when
 * isInternetAvailable() is false, and a Hawk flag records whether the help instruction has been
 * shown.
 */
package com.obnero.obnero.Data.Services;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.orhanobut.hawk.Hawk;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.obnero.obnero.Data.API.Requests.RegisterResultRequest;
import com.obnero.obnero.Data.API.Requests.SubscribeRequest;
import com.obnero.obnero.Data.API.Requests.WhiskyAddPostRequest;
import com.obnero.obnero.Data.API.Requests.WhiskyNotePostRequest;
import com.obnero.obnero.Data.API.Requests.WhiskyRatingPostRequest;
import com.obnero.obnero.Data.API.Requests.WhiskySearchRequest;
import com.obnero.obnero.Data.API.Responses.BottlerSeriesResponse;
import com.obnero.obnero.Data.API.Responses.NoteSingleResponse;
import com.obnero.obnero.Data.API.Responses.UserResponse;
import com.obnero.obnero.Data.API.Responses.WhiskyAddPostResponse;
import com.obnero.obnero.Data.API.Responses.WhiskyBottlersResponse;
import com.obnero.obnero.Data.API.Responses.WhiskyNotePostResponse;
import com.obnero.obnero.Data.API.Responses.WhiskyNotesResponse;
import com.obnero.obnero.Data.API.Responses.WhiskySearchLabelResponse;
import com.obnero.obnero.Data.API.Responses.WhiskySearchResponse;
import com.obnero.obnero.Data.API.Responses.WhiskySingleResponse;
import com.obnero.obnero.Data.API.Responses.WhiskyTypesResponse;
import com.obnero.obnero.Data.API.RestClient;
import com.obnero.obnero.Data.API.WBCallback;
import com.obnero.obnero.Data.API.WBThrowable;
import com.obnero.obnero.Data.Models.Bottler;
import com.obnero.obnero.Data.Models.Note;
import com.obnero.obnero.Data.Models.Type;
import com.obnero.obnero.Data.Models.Whisky;
import com.obnero.obnero.Data.Models.Whisky_Table;
import com.obnero.obnero.R;
import com.obnero.obnero.Utils.Listeners.BaseCallback;
import com.obnero.obnero.Utils.Listeners.FetchObjectListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * api(), ApiCallback, mContext and isInternetAvailable() are not declared here, so they come from
 * ApiService or its supertypes; every request method depends on them for the client, resource
 * strings and the connectivity check.
 */
public class WhiskyService extends ApiService {
    /**
     * Counts the successful bottler page responses for getBottlers. The list below collects their
     * results; both live on the instance and each call starts them afresh.
     */
    int bottlerCalls = 0;
    List<Bottler> bottlersToReturn = new ArrayList<>();

    /**
     * WBCallback turns an error status into onFailure, so it reaches the listener's error.
     */
    public void searchWhisky(final WhiskySearchRequest body, final FetchObjectListener<WhiskySearchResponse> listener) {
        api(new ApiCallback<RestClient>() {
            @Override
            public void call(RestClient client) {
                client.whiskySearch(body).enqueue(new WBCallback<WhiskySearchResponse>() {
                    @Override
                    protected void onSuccess(Call<WhiskySearchResponse> call, WhiskySearchResponse response) {
                        listener.done(response);
                    }

                    @Override
                    public void onFailure(Call<WhiskySearchResponse> call, Throwable e) {
                        Timber.e(e);
                        // The server's text is used only when it is non-null and non-empty. An
                        // error object that is missing, or a message that is null or "", falls
                        // back to the generic loading_error string, and so does any throwable that
                        // is not a WBThrowable.
                        if (e instanceof WBThrowable) {
                            WBThrowable API_e = (WBThrowable) e;
                            if (API_e.getError() != null
                                    && API_e.getError().getMessage() != null
                                    && !API_e.getError().getMessage().equals("")) {
                                listener.error(API_e.getError().getMessage());
                            } else {
                                listener.error(mContext.getString(R.string.loading_error));
                            }
                        } else {
                            listener.error(mContext.getString(R.string.loading_error));
                        }
                    }
                });
            }
        });
    }

    /**
     * Searches by photo. The bitmap is written to a cache file, and that file is sent as a
     * multipart upload. The response, or an error, goes to the listener. Every step, file writing
     * included, runs inside the api() callback.
     */
    public void searchByLabel(final Bitmap bitmap, final FetchObjectListener<WhiskySearchLabelResponse> listener) {
        api(client -> {
            try {
                // The same file name is used on every call, so each search replaces the previous
                // photo instead of adding new files to the cache directory. createNewFile only
                // returns false when the file already exists, and that result is not needed here.
                File file = new File(mContext.getCacheDir(), "photo");
                file.createNewFile();

                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // Quality 100 is the highest JPEG setting. The whole encoded image is held in
                // memory as bitmapdata before it is written out.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                byte[] bitmapdata = bos.toByteArray();

                // Opening a FileOutputStream without append truncates the file, so no bytes from
                // an earlier, larger photo are left behind. The stream is closed before the
                // request body reads the file.
                FileOutputStream fos = new FileOutputStream(file);
                fos.write(bitmapdata);
                fos.flush();
                fos.close();

                RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
                client.whiskyByLabel(MultipartBody.Part.createFormData("photo", file.getName(), requestBody))
                        .enqueue(new WBCallback<WhiskySearchLabelResponse>() {
                            @Override
                            protected void onSuccess(Call<WhiskySearchLabelResponse> call, WhiskySearchLabelResponse response) {
                                listener.done(response);
                            }

                            @Override
                            public void onFailure(Call<WhiskySearchLabelResponse> call, Throwable e) {
                                Timber.e(e);
                                if (e instanceof WBThrowable) {
                                    WBThrowable API_e = (WBThrowable) e;
                                    if (API_e.getError() != null
                                            && API_e.getError().getMessage() != null
                                            && !API_e.getError().getMessage().equals("")) {
                                        listener.error(API_e.getError().getMessage());
                                    } else {
                                        listener.error(mContext.getString(R.string.loading_error));
                                    }
                                } else {
                                    listener.error(mContext.getString(R.string.loading_error));
                                }

                            }
                        });
            } catch (IOException e) {
                // Failing to create or write the cache file skips the request completely. The
                // listener receives the IOException's own message, which may be null.
                listener.error(e.getMessage());
            }
        });
    }

    /**
     * Reads one Whisky row by primary id from the local DBFlow table and passes it on
     * synchronously on the calling thread. If no row matches, querySingle yields null and the
     * callback receives null.
     */
    public void getCachedWhisky(BaseCallback<Whisky> callback, int id) {
        callback.done(SQLite.select()
                .from(Whisky.class)
                .where(Whisky_Table.id.eq(id))
                .querySingle());
    }

    /**
     * Fetches one whisky from the server when a connection is available, and otherwise reads the
     * cached row. The listener is passed to getCachedWhisky as a BaseCallback, so offline callers
     * get done with the stored whisky or with null.
     */
    public void getWhiskySingle(final int id, final FetchObjectListener<Whisky> listener) {
        if (isInternetAvailable()) {
            // This uses a plain Retrofit Callback rather than WBCallback, so onResponse runs for
            // every HTTP status. Only transport or conversion failures reach onFailure.
            api(client -> client.whiskySingle(id).enqueue(new Callback<WhiskySingleResponse>() {
                @Override
                public void onResponse(Call<WhiskySingleResponse> call, Response<WhiskySingleResponse> response) {
                    // Retrofit leaves body() null for a non-2xx status or an empty body. Every
                    // such case is reported with the fixed text "Too Many Attempts." whatever the
                    // actual status was.
                    if (response.body() != null) {
                        listener.done(response.body().getWhisky());
                    } else {
                        listener.error("Too Many Attempts.");
                    }
                }

                @Override
                public void onFailure(Call<WhiskySingleResponse> call, Throwable e) {
                    Timber.e(e);
                    if (e instanceof WBThrowable) {
                        WBThrowable API_e = (WBThrowable) e;
                        if (API_e.getError() != null
                                && API_e.getError().getMessage() != null
                                && !API_e.getError().getMessage().equals("")) {
                            listener.error(API_e.getError().getMessage());
                        } else {
                            listener.error(mContext.getString(R.string.loading_error));
                        }
                    } else {
                        listener.error(mContext.getString(R.string.loading_error));
                    }
                }
            }));
        } else {
            // Offline there is no network call, and the result depends only on what the local
            // table already holds for this id.
            getCachedWhisky(listener, id);
        }
    }

    /**
     * Adding a whisky takes two requests in order. The entry is posted first, and the image bytes
     * are uploaded only after it succeeds, because the upload needs the change id returned by the
     * first response.
     */
    public void postAddWhisky(final byte[] imgBytes, final WhiskyAddPostRequest body, final FetchObjectListener<WhiskyAddPostResponse> listener) {
        api(new ApiCallback<RestClient>() {
            @Override
            public void call(RestClient client) {
                client.addWhisky(body).enqueue(new WBCallback<WhiskyAddPostResponse>() {
                    @Override
                    protected void onSuccess(Call<WhiskyAddPostResponse> call, final WhiskyAddPostResponse whiskyResponse) {
                        RequestBody requestFile =
                                RequestBody.create(imgBytes, MultipartBody.FORM);
                        // This local body is the photo part, not the WhiskyAddPostRequest
                        // parameter of the same name. The bytes are sent as form field "avatar"
                        // with the fixed file name "filename".
                        MultipartBody.Part body = MultipartBody.Part.createFormData("avatar", "filename", requestFile);
                        // The change id goes to addPhoto as a separate form part. For example, a
                        // change id of 42 is sent as the text "42".
                        String changeId = String.valueOf(whiskyResponse.getChange().getId());
                        RequestBody id = RequestBody.create(MultipartBody.FORM, changeId);

                        client.addPhoto(id, body).enqueue(new WBCallback<WhiskyAddPostResponse>() {
                            @Override
                            protected void onSuccess(Call<WhiskyAddPostResponse> call, WhiskyAddPostResponse response) {
                                // The listener gets the response from the first request, which
                                // holds the change, and not the photo upload's response, which is
                                // ignored.
                                listener.done(whiskyResponse);
                            }

                            @Override
                            public void onFailure(Call<WhiskyAddPostResponse> call, Throwable e) {
                                Timber.e(e);
                                // By the time this runs, the whisky entry has already been
                                // accepted by the server. Only the photo is missing, and that is
                                // why the message here, bottle_image_error, differs from
                                // bottle_error.
                                listener.error(mContext.getString(R.string.bottle_image_error));
                            }
                        });

                    }

                    @Override
                    public void onFailure(Call<WhiskyAddPostResponse> call, Throwable e) {
                        Timber.e(e);
                        // If the entry itself fails, nothing is uploaded, and the listener gets
                        // the generic bottle_error string whatever the server said.
                        listener.error(mContext.getString(R.string.bottle_error));

                    }
                });
            }
        });
    }

    /**
     * Sends the same request type used for adding a whisky, aimed at an existing whisky id. Only
     * the error object is checked for null, so a server message that is null or empty is passed to
     * the listener unchanged, unlike searchWhisky.
     */
    public void suggestEdit(int id, final WhiskyAddPostRequest body, final FetchObjectListener<WhiskyAddPostResponse> listener) {
        api(new ApiCallback<RestClient>() {
            @Override
            public void call(RestClient client) {
                client.suggestEdit(id, body).enqueue(new WBCallback<WhiskyAddPostResponse>() {
                    @Override
                    protected void onSuccess(Call<WhiskyAddPostResponse> call, WhiskyAddPostResponse response) {
                        listener.done(response);
                    }

                    @Override
                    public void onFailure(Call<WhiskyAddPostResponse> call, Throwable e) {
                        Timber.e(e);
                        if (e instanceof WBThrowable) {
                            WBThrowable API_e = (WBThrowable) e;
                            if (API_e.getError() != null) {
                                listener.error(API_e.getError().getMessage());
                            } else {
                                listener.error(mContext.getString(R.string.loading_error));
                            }
                        } else {
                            listener.error(mContext.getString(R.string.loading_error));
                        }

                    }
                });
            }
        });
    }

    /**
     * Finds or creates a MediaStore content Uri for a file by matching its absolute path against
     * the DATA column of external images. A matching row gives that row's Uri. With no match, an
     * existing file is inserted as a new row, and a file that does not exist gives null.
     */
    public static Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);

        // moveToFirst is false for an empty result, so a query that ran but found nothing takes
        // the insert branch just like a null cursor.
        if (cursor != null && cursor.moveToFirst()) {
            // Only the first matching row is used. For example, a row with _ID 42 yields the
            // external images Uri with "/42" appended.
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Integer.toString(id));
        } else {
            if (cursor != null) {
                cursor.close();
            }
            // The cursor is closed in both branches before returning. The insert stores only the
            // path, and the returned Uri is whatever the resolver's insert gives back.
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    /**
     * Posts a tasting note for the whisky with this id. On failure the listener gets the
     * throwable's raw message, which may be null, and no localized fallback is used.
     */
    public void postWhiskyNote(int id, final WhiskyNotePostRequest body, final FetchObjectListener<WhiskyNotePostResponse> listener) {
        api(new ApiCallback<RestClient>() {
            @Override
            public void call(RestClient client) {
                client.whiskyNote(id, body).enqueue(new WBCallback<WhiskyNotePostResponse>() {
                    @Override
                    protected void onSuccess(Call<WhiskyNotePostResponse> call, WhiskyNotePostResponse response) {
                        listener.done(response);
                    }

                    @Override
                    public void onFailure(Call<WhiskyNotePostResponse> call, Throwable e) {
                        Timber.e(e);
                        listener.error(e.getMessage());
                    }
                });
            }
        });
    }

    /**
     * Posts a rating. The response type is the same one used for notes, and errors are handled the
     * same raw way as in postWhiskyNote.
     */
    public void postWhiskyRating(int id, WhiskyRatingPostRequest body, final FetchObjectListener<WhiskyNotePostResponse> listener) {
        api(new ApiCallback<RestClient>() {
            @Override
            public void call(RestClient client) {
                client.whiskyRate(id, body).enqueue(new WBCallback<WhiskyNotePostResponse>() {
                    @Override
                    protected void onSuccess(Call<WhiskyNotePostResponse> call, WhiskyNotePostResponse response) {
                        listener.done(response);
                    }

                    @Override
                    public void onFailure(Call<WhiskyNotePostResponse> call, Throwable e) {
                        Timber.e(e);
                        listener.error(e.getMessage());
                    }
                });
            }
        });
    }

    /**
     * Fetches a single note by whisky id and note id. The network call is made only when online.
     * When isInternetAvailable() is false, the method returns without calling done or error.
     */
    public void getNoteSingle(int whiskyId, int id, final FetchObjectListener<Note> listener) {
        if (isInternetAvailable()) {
            api(client -> client.noteSingle(whiskyId, id).enqueue(new Callback<NoteSingleResponse>() {
                @Override
                public void onResponse(Call<NoteSingleResponse> call, Response<NoteSingleResponse> response) {
                    // The response wraps a list. A null body, a null list or an empty list all
                    // give the fixed "Too Many Attempts." text. Otherwise only the first element
                    // is delivered, and any further ones are dropped.
                    if (response.body() != null
                            && response.body().getData() != null
                            && !response.body().getData().isEmpty()) {
                        listener.done(response.body().getData().get(0));
                    } else {
                        listener.error("Too Many Attempts.");
                    }
                }

                @Override
                public void onFailure(Call<NoteSingleResponse> call, Throwable e) {
                    Timber.e(e);
                    if (e instanceof WBThrowable) {
                        WBThrowable API_e = (WBThrowable) e;
                        if (API_e.getError() != null
                                && API_e.getError().getMessage() != null
                                && !API_e.getError().getMessage().equals("")) {
                            listener.error(API_e.getError().getMessage());
                        } else {
                            listener.error(mContext.getString(R.string.loading_error));
                        }
                    } else {
                        listener.error(mContext.getString(R.string.loading_error));
                    }
                }
            }));
        }
    }

    /**
     * Loads the whisky type list and hands over the whole response. A failure sends the
     * throwable's message.
     */
    public void getTypes(final FetchObjectListener<WhiskyTypesResponse> listener) {
        api(new ApiCallback<RestClient>() {
            @Override
            public void call(RestClient client) {
                client.types().enqueue(new WBCallback<WhiskyTypesResponse>() {
                    @Override
                    protected void onSuccess(Call<WhiskyTypesResponse> call, WhiskyTypesResponse response) {
                        listener.done(response);
                    }

                    @Override
                    public void onFailure(Call<WhiskyTypesResponse> call, Throwable e) {
                        Timber.e(e);
                        listener.error(e.getMessage());
                    }
                });
            }
        });
    }

    /**
     * Loads distilleries for the given id and delivers only the response's data list rather than
     * the wrapper.
     */
    public void getDistilleries(int id, final FetchObjectListener<List<Type>> listener) {
        api(new ApiCallback<RestClient>() {
            @Override
            public void call(RestClient client) {
                // A single request for up to 500 entries, with no page argument from the caller
                // and no follow-up pages.
                client.distilleries(id, 500).enqueue(new WBCallback<WhiskyTypesResponse>() {
                    @Override
                    protected void onSuccess(Call<WhiskyTypesResponse> call, WhiskyTypesResponse response) {
                        listener.done(response.getData());
                    }

                    @Override
                    public void onFailure(Call<WhiskyTypesResponse> call, Throwable e) {
                        Timber.e(e);
                        listener.error(e.getMessage());
                    }
                });
            }
        });
    }

    /**
     * Builds the complete bottler list from two requests of 500 entries each, pages 1 and 2, that
     * run at the same time. done fires only after both have succeeded, with the merged list sorted
     * by name.
     */
    public void getBottlers(final FetchObjectListener<List<Bottler>> listener) {
        api(new ApiCallback<RestClient>() {
            @Override
            public void call(RestClient client) {
                // Each call counts and collects its own two pages.
                bottlerCalls = 0;
                bottlersToReturn = new ArrayList<>();
                // The two requests may finish in either order. Each success adds its page to the
                // shared list before it checks the count, so whichever finishes second sees both
                // pages.
                client.bottlers(1, 500).enqueue(new WBCallback<WhiskyBottlersResponse>() {
                    @Override
                    protected void onSuccess(Call<WhiskyBottlersResponse> call, WhiskyBottlersResponse response) {
                        bottlersToReturn.addAll(response.getData());
                        bottlerCalls++;
                        // Trace: the first page to finish raises the count from 0 to 1 and returns
                        // without calling the listener. The second raises it to 2, and since 2 > 1
                        // it sorts and calls done.
                        if (bottlerCalls > 1) {
                            // Sorting happens once, after both pages are in the list, so entries
                            // from the two pages end up interleaved by name and not kept in page
                            // order.
                            bottlersToReturn.sort(Comparator.comparing(Bottler::getName));
                            listener.done(bottlersToReturn);
                        }
                    }

                    @Override
                    public void onFailure(Call<WhiskyBottlersResponse> call, Throwable e) {
                        Timber.e(e);
                        // Either page failing reports an error. If the other page then succeeds,
                        // the count only reaches 1, so done is not called for that run.
                        listener.error(e.getMessage());
                    }
                });

                // Same handling as page 1. The only difference is the page number.
                client.bottlers(2, 500).enqueue(new WBCallback<WhiskyBottlersResponse>() {
                    @Override
                    protected void onSuccess(Call<WhiskyBottlersResponse> call, WhiskyBottlersResponse response) {
                        bottlersToReturn.addAll(response.getData());
                        bottlerCalls++;
                        if (bottlerCalls > 1) {
                            bottlersToReturn.sort(Comparator.comparing(Bottler::getName));
                            listener.done(bottlersToReturn);
                        }
                    }

                    @Override
                    public void onFailure(Call<WhiskyBottlersResponse> call, Throwable e) {
                        Timber.e(e);
                        listener.error(e.getMessage());
                    }
                });
            }
        });
    }

    /**
     * Fetches page 1, up to 500 entries, of the series for one bottler id, and passes the whole
     * response through.
     */
    public void getBottlerSeries(int id, final FetchObjectListener<BottlerSeriesResponse> listener) {
        api(new ApiCallback<RestClient>() {
            @Override
            public void call(RestClient client) {
                client.bottlerSeries(id, 1, 500).enqueue(new WBCallback<BottlerSeriesResponse>() {
                    @Override
                    protected void onSuccess(Call<BottlerSeriesResponse> call, BottlerSeriesResponse response) {
                        listener.done(response);
                    }

                    @Override
                    public void onFailure(Call<BottlerSeriesResponse> call, Throwable e) {
                        Timber.e(e);
                        listener.error(e.getMessage());
                    }
                });
            }
        });
    }

    /**
     * Loads up to 500 notes, page 1, for a whisky. The lang value decides whether a language
     * argument is sent at all.
     */
    public void getWhiskyNotes(final int whiskyId, final int lang, final FetchObjectListener<WhiskyNotesResponse> listener) {
        api(new ApiCallback<RestClient>() {
            @Override
            public void call(RestClient client) {

                Integer limit = 500;
                Integer page = 1;
                // Only lang 1 and 3 send a language. Lang 0, 2 and every other value, such as 5 or
                // -1, fall to the default branch and use the overload that has no language
                // parameter.
                switch (lang) {
                    case 0:
                    case 2:
                    default:
                        client.whiskyNotes(whiskyId, page, limit)
                                .enqueue(new WBCallback<WhiskyNotesResponse>() {
                                    @Override
                                    protected void onSuccess(Call<WhiskyNotesResponse> call, WhiskyNotesResponse response) {
                                        listener.done(response);
                                    }

                                    @Override
                                    public void onFailure(Call<WhiskyNotesResponse> call, Throwable e) {
                                        Timber.e(e);
                                        listener.error(e.getMessage());
                                    }
                                });
                        break;
                    case 1:
                    case 3:
                        // Here lang is passed through unchanged. For example, lang 3 requests
                        // notes with language 3.
                        client.whiskyNotes(whiskyId, page, limit, lang)
                                .enqueue(new WBCallback<WhiskyNotesResponse>() {
                                    @Override
                                    protected void onSuccess(Call<WhiskyNotesResponse> call, WhiskyNotesResponse response) {
                                        listener.done(response);
                                    }

                                    @Override
                                    public void onFailure(Call<WhiskyNotesResponse> call, Throwable e) {
                                        Timber.e(e);
                                        listener.error(e.getMessage());
                                    }
                                });
                        break;
                }
            }
        });
    }

    /**
     * Requests page 1 of notes, up to 500, always sending lang together with the original flag. It
     * is the only notes call in the class that passes that flag.
     */
    public void getWhiskyNoteOriginal(int whiskyId, int lang, boolean original, final FetchObjectListener<WhiskyNotesResponse> listener) {
        api(new ApiCallback<RestClient>() {
            @Override
            public void call(RestClient client) {
                client.whiskyNoteOriginal(whiskyId, lang, 1, 500, original)
                        .enqueue(new WBCallback<WhiskyNotesResponse>() {
                            @Override
                            protected void onSuccess(Call<WhiskyNotesResponse> call, WhiskyNotesResponse response) {
                                listener.done(response);
                            }

                            @Override
                            public void onFailure(Call<WhiskyNotesResponse> call, Throwable e) {
                                Timber.e(e);
                                listener.error(e.getMessage());
                            }
                        });
            }
        });
    }

    /**
     * Unlike the other list calls, page and limit come from the caller, so callers page through
     * reviews themselves.
     */
    public void getWhiskyReviews(int whiskyId, int page, int limit, final FetchObjectListener<WhiskyNotesResponse> listener) {
        api(new ApiCallback<RestClient>() {
            @Override
            public void call(RestClient client) {
                client.whiskyReviews(whiskyId, page, limit)
                        .enqueue(new WBCallback<WhiskyNotesResponse>() {
                            @Override
                            protected void onSuccess(Call<WhiskyNotesResponse> call, WhiskyNotesResponse response) {
                                listener.done(response);
                            }

                            @Override
                            public void onFailure(Call<WhiskyNotesResponse> call, Throwable e) {
                                Timber.e(e);
                                listener.error(e.getMessage());
                            }
                        });
            }
        });
    }

    /**
     * Subscribes to a bottle and delivers the user response. As in suggestEdit, a non-null error
     * object passes its message as is, even when that message is null or empty.
     */
    public void subscribeToBottle(final SubscribeRequest body, final FetchObjectListener<UserResponse> listener) {
        api(new ApiCallback<RestClient>() {
            @Override
            public void call(RestClient client) {
                client.subscribeToBottle(body).enqueue(new WBCallback<UserResponse>() {
                    @Override
                    protected void onSuccess(Call<UserResponse> call, UserResponse response) {
                        listener.done(response);
                    }

                    @Override
                    public void onFailure(Call<UserResponse> call, Throwable e) {
                        Timber.e(e);
                        if (e instanceof WBThrowable) {
                            WBThrowable API_e = (WBThrowable) e;
                            // loading_error is used only when the error object itself is missing
                            // or the throwable is not a WBThrowable.
                            if (API_e.getError() != null) {
                                listener.error(API_e.getError().getMessage());
                            } else {
                                listener.error(mContext.getString(R.string.loading_error));
                            }
                        } else {
                            listener.error(mContext.getString(R.string.loading_error));
                        }

                    }
                });
            }
        });
    }

    /**
     * Posts a result registration, with success and error handling that matches subscribeToBottle.
     */
    public void registerResult(final RegisterResultRequest body, final FetchObjectListener<UserResponse> listener) {
        api(new ApiCallback<RestClient>() {
            @Override
            public void call(RestClient client) {
                client.registerResult(body).enqueue(new WBCallback<UserResponse>() {
                    @Override
                    protected void onSuccess(Call<UserResponse> call, UserResponse response) {
                        listener.done(response);
                    }

                    @Override
                    public void onFailure(Call<UserResponse> call, Throwable e) {
                        Timber.e(e);
                        if (e instanceof WBThrowable) {
                            WBThrowable API_e = (WBThrowable) e;
                            if (API_e.getError() != null) {
                                listener.error(API_e.getError().getMessage());
                            } else {
                                listener.error(mContext.getString(R.string.loading_error));
                            }
                        } else {
                            listener.error(mContext.getString(R.string.loading_error));
                        }

                    }
                });
            }
        });
    }

    /**
     * Looks up whiskies by a barcode string and returns the same response type as the text search.
     * Errors pass the throwable's raw message.
     */
    public void getByBarcode(String id, final FetchObjectListener<WhiskySearchResponse> listener) {
        api(new ApiCallback<RestClient>() {
            @Override
            public void call(RestClient client) {
                client.whiskyByBarcode(id).enqueue(new WBCallback<WhiskySearchResponse>() {

                    @Override
                    protected void onSuccess(Call<WhiskySearchResponse> call, WhiskySearchResponse response) {
                        listener.done(response);
                    }

                    @Override
                    public void onFailure(Call<WhiskySearchResponse> call, Throwable e) {
                        Timber.e(e);
                        listener.error(e.getMessage());
                    }
                });
            }
        });
    }

    /**
     * Clears the help flag so isInstructionShown returns false again until instructionShown is
     * called.
     */
    public void resetInstruction() {
        Hawk.put(Instruction.HELPSHOWN, false);
    }

    /**
     * Stores true under the help key in Hawk's persistent storage, so the flag survives app
     * restarts.
     */
    public void instructionShown() {
        Hawk.put(Instruction.HELPSHOWN, true);
    }

    /**
     * Static, so callers can check it without a service instance. A key that was never stored
     * reads as null from Hawk and is treated as false, so the instruction counts as not shown.
     */
    public static boolean isInstructionShown() {
        if (Hawk.get(Instruction.HELPSHOWN) != null) {
            return Hawk.get(Instruction.HELPSHOWN);
        } else {
            return false;
        }
    }

    /**
     * Holds only the Hawk key shared by the three methods above. The constant is a compile-time
     * String, which lets this non-static inner class declare it static.
     */
    class Instruction {
        static final String HELPSHOWN = "HELPSHOWN";
    }
}
