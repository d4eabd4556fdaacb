/*
 * Runs RatingService calls on the AndroidAnnotations BackgroundExecutor: the last-rating lookup
 * and the inherited login, token and image methods. Instances come from getInstance_, which sets
 * mRest and mContext through init_ before returning, and rebind repeats that step for a new
 * Context. Each override wraps its arguments in a task that calls the superclass method and sends
 * any Throwable to the default uncaught exception handler.
 */
package com.obnero.obnero.Data.Services;

import android.content.Context;

import com.obnero.obnero.Data.API.Requests.AuthenticateRequest;
import com.obnero.obnero.Data.API.Requests.RefreshTokenRequest;
import com.obnero.obnero.Data.API.Requests.SocialLoginRequest;
import com.obnero.obnero.Data.API.Responses.WhiskyLastRatingResponse;
import com.obnero.obnero.Data.API.RestHelper_;
import com.obnero.obnero.Utils.Listeners.FetchObjectListener;

import java.util.ArrayList;

import org.androidannotations.api.BackgroundExecutor;

public final class RatingService_ extends RatingService {

    private Context context_;
    private Object rootFragment_;

    private RatingService_(Context context) {
        context_ = context;
        init_();
    }

    private RatingService_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    /**
     * Returns a new instance on each call; nothing is cached between callers.
     */
    public static RatingService_ getInstance_(Context context) {
        return new RatingService_(context);
    }

    public static RatingService_ getInstance_(Context context, Object rootFragment) {
        return new RatingService_(context, rootFragment);
    }

    /**
     * Unlike the localization service, this sets no user service; only mRest and mContext are
     * filled from context_.
     */
    private void init_() {
        mRest = RestHelper_.getInstance_(context_);
        mContext = context_;
    }

    /**
     * Swaps in a new Context and reruns init_, so later calls use a REST helper obtained for it;
     * the stored root fragment is left as it was.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    protected void preloadImages(final ArrayList<String> imageUrls) {
        // A zero delay lets the executor start the task without waiting; the caller returns
        // immediately.
        BackgroundExecutor.Task executedTask_ = new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    RatingService_.super.preloadImages(imageUrls);
                } catch (Throwable throwable) {
                    // A throw from the superclass call is handed to the default uncaught exception
                    // handler, so the listener may receive nothing in that case.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        };
        BackgroundExecutor.execute(executedTask_);
    }

    public void socialLogin(final SocialLoginRequest req, final FetchObjectListener<Boolean> listener) {
        BackgroundExecutor.Task executedTask_ = new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    RatingService_.super.socialLogin(req, listener);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        };
        BackgroundExecutor.execute(executedTask_);
    }

    /**
     * Only moves the call off the caller's thread; request, isUser and listener reach the
     * superclass unchanged.
     */
    public void authenticate(final AuthenticateRequest request, final boolean isUser, final FetchObjectListener<Boolean> listener) {
        BackgroundExecutor.Task executedTask_ = new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    RatingService_.super.authenticate(request, isUser, listener);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        };
        BackgroundExecutor.execute(executedTask_);
    }

    public void refreshToken(final RefreshTokenRequest request, final boolean isUser, final FetchObjectListener<Boolean> listener) {
        BackgroundExecutor.Task executedTask_ = new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    RatingService_.super.refreshToken(request, isUser, listener);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        };
        BackgroundExecutor.execute(executedTask_);
    }

    /**
     * The task only starts the superclass lookup. Because its requests are enqueued, the listener
     * is called from their callbacks after execute has already returned.
     */
    public void getLastRating(final int id, final FetchObjectListener<WhiskyLastRatingResponse> listener) {
        BackgroundExecutor.Task executedTask_ = new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    RatingService_.super.getLastRating(id, listener);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        };
        BackgroundExecutor.execute(executedTask_);
    }

}
