/*
 * Hands each overridden WhiskyService call to BackgroundExecutor, so searches, uploads and lookups
 * run away from the caller's thread. getInstance_ constructs a new instance each time; the
 * constructor keeps the Context and calls init_, which assigns the inherited mRest and mContext,
 * and rebind redoes this for another Context. Each override stores its arguments in an anonymous
 * Task and returns; when the task runs, execute calls the base method through super with the same
 * arguments and listener. If that call throws, the Throwable is given to the default uncaught
 * exception handler, since nothing on the calling side is waiting for it.
 */
package com.obnero.obnero.Data.Services;

import android.content.Context;
import android.graphics.Bitmap;

import com.obnero.obnero.Data.API.Requests.AuthenticateRequest;
import com.obnero.obnero.Data.API.Requests.RefreshTokenRequest;
import com.obnero.obnero.Data.API.Requests.RegisterResultRequest;
import com.obnero.obnero.Data.API.Requests.SocialLoginRequest;
import com.obnero.obnero.Data.API.Requests.SubscribeRequest;
import com.obnero.obnero.Data.API.Requests.WhiskyAddPostRequest;
import com.obnero.obnero.Data.API.Requests.WhiskyNotePostRequest;
import com.obnero.obnero.Data.API.Requests.WhiskyRatingPostRequest;
import com.obnero.obnero.Data.API.Requests.WhiskySearchRequest;
import com.obnero.obnero.Data.API.Responses.BottlerSeriesResponse;
import com.obnero.obnero.Data.API.Responses.UserResponse;
import com.obnero.obnero.Data.API.Responses.WhiskyAddPostResponse;
import com.obnero.obnero.Data.API.Responses.WhiskyNotePostResponse;
import com.obnero.obnero.Data.API.Responses.WhiskyNotesResponse;
import com.obnero.obnero.Data.API.Responses.WhiskySearchLabelResponse;
import com.obnero.obnero.Data.API.Responses.WhiskySearchResponse;
import com.obnero.obnero.Data.API.Responses.WhiskyTypesResponse;
import com.obnero.obnero.Data.API.RestHelper_;
import com.obnero.obnero.Data.Models.Bottler;
import com.obnero.obnero.Data.Models.Note;
import com.obnero.obnero.Data.Models.Type;
import com.obnero.obnero.Data.Models.Whisky;
import com.obnero.obnero.Utils.Listeners.FetchObjectListener;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Subclass that runs each overridden WhiskyService call as a BackgroundExecutor task, including
 * the bitmap compression in searchByLabel. getCachedWhisky and the instruction flags are not
 * overridden.
 */
public final class WhiskyService_ extends WhiskyService {

    /**
     * The Context behind mRest and mContext. It is set first in each constructor and replaced by
     * rebind.
     */
    private Context context_;
    private Object rootFragment_;

    /**
     * context_ is assigned before init_, because init_ reads it.
     */
    private WhiskyService_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * rootFragment_ is stored, but init_ here reads only context_.
     */
    private WhiskyService_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    /**
     * Each call builds a new instance, and nothing is cached between calls.
     */
    public static WhiskyService_ getInstance_(Context context) {
        return new WhiskyService_(context);
    }

    public static WhiskyService_ getInstance_(Context context, Object rootFragment) {
        return new WhiskyService_(context, rootFragment);
    }

    /**
     * Sets only mRest and mContext. WhiskyService needs no other service.
     */
    private void init_() {
        // RestHelper_ is asked for an instance using context_ each time init_ runs, so the value
        // tracks the latest Context.
        mRest = RestHelper_.getInstance_(context_);
        mContext = context_;
    }

    /**
     * Replaces the context and rebuilds mRest and mContext from it.
     */
    public void rebind(Context context) {
        // Tasks already submitted on this instance see the new mRest and mContext if their base
        // method reads them after this assignment.
        context_ = context;
        init_();
    }

    /**
     * A preloadImages call that WhiskyService itself makes on this instance reaches this override
     * and runs as its own task.
     */
    protected void preloadImages(final ArrayList<String> imageUrls) {
        BackgroundExecutor.Task executedTask_ = new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    WhiskyService_.super.preloadImages(imageUrls);
                } catch (Throwable throwable) {
                    // Without this catch, the error would stay on the executor thread with nothing
                    // to report it. The default handler surfaces it as an uncaught exception.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        };
        BackgroundExecutor.execute(executedTask_);
    }

    /**
     * Returns before the login runs, so listener is the only place the Boolean result can appear.
     */
    public void socialLogin(final SocialLoginRequest req, final FetchObjectListener<Boolean> listener) {
        BackgroundExecutor.Task executedTask_ = new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    WhiskyService_.super.socialLogin(req, listener);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        };
        BackgroundExecutor.execute(executedTask_);
    }

    /**
     * isUser is a primitive copied at call time. request is the caller's own object and is read
     * only when the task runs.
     */
    public void authenticate(final AuthenticateRequest request, final boolean isUser, final FetchObjectListener<Boolean> listener) {
        BackgroundExecutor.Task executedTask_ = new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    WhiskyService_.super.authenticate(request, isUser, listener);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        };
        BackgroundExecutor.execute(executedTask_);
    }

    /**
     * If base-class code calls refreshToken on this instance, the call comes through here and
     * returns before the token has been refreshed.
     */
    public void refreshToken(final RefreshTokenRequest request, final boolean isUser, final FetchObjectListener<Boolean> listener) {
        BackgroundExecutor.Task executedTask_ = new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    WhiskyService_.super.refreshToken(request, isUser, listener);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        };
        BackgroundExecutor.execute(executedTask_);
    }

    /**
     * body is used as it stands when the task runs, not as it was at call time. Changing the
     * search request before then changes the search.
     */
    public void searchWhisky(final WhiskySearchRequest body, final FetchObjectListener<WhiskySearchResponse> listener) {
        BackgroundExecutor.Task executedTask_ = new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    WhiskyService_.super.searchWhisky(body, listener);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        };
        BackgroundExecutor.execute(executedTask_);
    }

    /**
     * The Bitmap is captured by reference and used only when the task runs, so it must stay valid
     * and unchanged until listener is called. Recycling it right after this call returns could
     * leave the base method with an unusable bitmap.
     */
    public void searchByLabel(final Bitmap bitmap, final FetchObjectListener<WhiskySearchLabelResponse> listener) {
        BackgroundExecutor.Task executedTask_ = new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    WhiskyService_.super.searchByLabel(bitmap, listener);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        };
        BackgroundExecutor.execute(executedTask_);
    }

    /**
     * id is copied into the task. A later getWhiskySingle call for another id runs as a separate
     * task, and the two may finish in either order.
     */
    public void getWhiskySingle(final int id, final FetchObjectListener<Whisky> listener) {
        BackgroundExecutor.Task executedTask_ = new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    WhiskyService_.super.getWhiskySingle(id, listener);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        };
        BackgroundExecutor.execute(executedTask_);
    }

    /**
     * imgBytes and body are both shared with the caller rather than copied. Neither should be
     * modified before the result reaches listener.
     */
    public void postAddWhisky(final byte[] imgBytes, final WhiskyAddPostRequest body, final FetchObjectListener<WhiskyAddPostResponse> listener) {
        BackgroundExecutor.Task executedTask_ = new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    WhiskyService_.super.postAddWhisky(imgBytes, body, listener);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        };
        BackgroundExecutor.execute(executedTask_);
    }

    /**
     * suggestEdit takes the same request type as postAddWhisky together with an int id fixed at
     * call time.
     */
    public void suggestEdit(final int id, final WhiskyAddPostRequest body, final FetchObjectListener<WhiskyAddPostResponse> listener) {
        BackgroundExecutor.Task executedTask_ = new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    WhiskyService_.super.suggestEdit(id, body, listener);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        };
        BackgroundExecutor.execute(executedTask_);
    }

    /**
     * Posting twice submits two tasks. This class does nothing to drop a repeated note.
     */
    public void postWhiskyNote(final int id, final WhiskyNotePostRequest body, final FetchObjectListener<WhiskyNotePostResponse> listener) {
        BackgroundExecutor.Task executedTask_ = new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    WhiskyService_.super.postWhiskyNote(id, body, listener);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        };
        BackgroundExecutor.execute(executedTask_);
    }

    /**
     * The listener type matches the one used for postWhiskyNote, and body is read when the task
     * runs.
     */
    public void postWhiskyRating(final int id, final WhiskyRatingPostRequest body, final FetchObjectListener<WhiskyNotePostResponse> listener) {
        BackgroundExecutor.Task executedTask_ = new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    WhiskyService_.super.postWhiskyRating(id, body, listener);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        };
        BackgroundExecutor.execute(executedTask_);
    }

    /**
     * Both ids are ints and are forwarded in declared order, whiskyId then id. getNoteSingle(10,
     * 4, l) passes 10 and 4 to the base method, and swapping them at the call site would still
     * compile.
     */
    public void getNoteSingle(final int whiskyId, final int id, final FetchObjectListener<Note> listener) {
        BackgroundExecutor.Task executedTask_ = new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    WhiskyService_.super.getNoteSingle(whiskyId, id, listener);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        };
        BackgroundExecutor.execute(executedTask_);
    }

    /**
     * Only the listener is captured, so every call triggers a fresh run of the base method.
     */
    public void getTypes(final FetchObjectListener<WhiskyTypesResponse> listener) {
        BackgroundExecutor.Task executedTask_ = new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    WhiskyService_.super.getTypes(listener);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        };
        BackgroundExecutor.execute(executedTask_);
    }

    /**
     * id is copied when the task is built, so the value passed at call time is the one forwarded.
     */
    public void getDistilleries(final int id, final FetchObjectListener<List<Type>> listener) {
        BackgroundExecutor.Task executedTask_ = new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    WhiskyService_.super.getDistilleries(id, listener);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        };
        BackgroundExecutor.execute(executedTask_);
    }

    /**
     * Returns immediately. The bottler list arrives later through listener.
     */
    public void getBottlers(final FetchObjectListener<List<Bottler>> listener) {
        BackgroundExecutor.Task executedTask_ = new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    WhiskyService_.super.getBottlers(listener);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        };
        BackgroundExecutor.execute(executedTask_);
    }

    /**
     * Requests for different ids become independent tasks whose callbacks may arrive in any order.
     */
    public void getBottlerSeries(final int id, final FetchObjectListener<BottlerSeriesResponse> listener) {
        BackgroundExecutor.Task executedTask_ = new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    WhiskyService_.super.getBottlerSeries(id, listener);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        };
        BackgroundExecutor.execute(executedTask_);
    }

    /**
     * whiskyId and lang are both ints copied at call time. Passing them in the wrong order would
     * not be caught by the compiler.
     */
    public void getWhiskyNotes(final int whiskyId, final int lang, final FetchObjectListener<WhiskyNotesResponse> listener) {
        BackgroundExecutor.Task executedTask_ = new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    WhiskyService_.super.getWhiskyNotes(whiskyId, lang, listener);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        };
        BackgroundExecutor.execute(executedTask_);
    }

    /**
     * The original flag is forwarded as given. getWhiskyNoteOriginal(5, 2, true, l) calls the base
     * method with 5, 2 and true.
     */
    public void getWhiskyNoteOriginal(final int whiskyId, final int lang, final boolean original, final FetchObjectListener<WhiskyNotesResponse> listener) {
        BackgroundExecutor.Task executedTask_ = new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    WhiskyService_.super.getWhiskyNoteOriginal(whiskyId, lang, original, listener);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        };
        BackgroundExecutor.execute(executedTask_);
    }

    /**
     * The three ints are forwarded in order. getWhiskyReviews(42, 1, 20, l) passes whiskyId 42,
     * page 1 and limit 20, and fetching the next page means a new call with page 2.
     */
    public void getWhiskyReviews(final int whiskyId, final int page, final int limit, final FetchObjectListener<WhiskyNotesResponse> listener) {
        BackgroundExecutor.Task executedTask_ = new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    WhiskyService_.super.getWhiskyReviews(whiskyId, page, limit, listener);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        };
        BackgroundExecutor.execute(executedTask_);
    }

    /**
     * body is the caller's SubscribeRequest object and is read only when the task runs.
     */
    public void subscribeToBottle(final SubscribeRequest body, final FetchObjectListener<UserResponse> listener) {
        BackgroundExecutor.Task executedTask_ = new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    WhiskyService_.super.subscribeToBottle(body, listener);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        };
        BackgroundExecutor.execute(executedTask_);
    }

    /**
     * Submitting the same result twice creates two tasks. No deduplication happens here.
     */
    public void registerResult(final RegisterResultRequest body, final FetchObjectListener<UserResponse> listener) {
        BackgroundExecutor.Task executedTask_ = new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    WhiskyService_.super.registerResult(body, listener);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        };
        BackgroundExecutor.execute(executedTask_);
    }

    /**
     * The id is a String and is forwarded without any trimming or checking.
     */
    public void getByBarcode(final String id, final FetchObjectListener<WhiskySearchResponse> listener) {
        BackgroundExecutor.Task executedTask_ = new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    WhiskyService_.super.getByBarcode(id, listener);
                } catch (Throwable throwable) {
                    // As in every wrapper here, an exception from the base method goes to the
                    // default handler, so listener may never be called for that request.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        };
        BackgroundExecutor.execute(executedTask_);
    }

}
