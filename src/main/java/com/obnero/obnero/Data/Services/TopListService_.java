/*
 * Moves work done by TopListService's overridden methods off the caller's thread by submitting
 * each call to BackgroundExecutor. A static getInstance_ creates a fresh instance whose
 * constructor records the Context and, through init_, sets the inherited mRest and mContext;
 * rebind swaps the Context and redoes that setup. Each override packs its arguments into a Task
 * whose execute invokes the base method via super, and results come back through the listener that
 * was passed in.
 */
package com.obnero.obnero.Data.Services;

import android.content.Context;

import com.obnero.obnero.Data.API.Requests.AuthenticateRequest;
import com.obnero.obnero.Data.API.Requests.RefreshTokenRequest;
import com.obnero.obnero.Data.API.Requests.SocialLoginRequest;
import com.obnero.obnero.Data.API.Responses.WhiskySearchResponse;
import com.obnero.obnero.Data.API.RestHelper_;
import com.obnero.obnero.Data.Models.TopList;
import com.obnero.obnero.Data.Models.Whisky;
import com.obnero.obnero.Utils.Listeners.FetchObjectListener;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Subclass that runs each overridden TopListService call as a BackgroundExecutor task. The cached
 * top list reads are not overridden and stay synchronous.
 */
public final class TopListService_ extends TopListService {

    /**
     * Source of mRest and mContext. It is set before init_ in both constructors and replaced by
     * rebind.
     */
    private Context context_;
    private Object rootFragment_;

    /**
     * context_ is assigned before init_, because init_ reads it.
     */
    private TopListService_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * rootFragment_ is stored, but init_ here reads only context_.
     */
    private TopListService_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    /**
     * Each call builds a new instance, and nothing is cached between calls.
     */
    public static TopListService_ getInstance_(Context context) {
        return new TopListService_(context);
    }

    public static TopListService_ getInstance_(Context context, Object rootFragment) {
        return new TopListService_(context, rootFragment);
    }

    /**
     * Sets only mRest and mContext. TopListService needs no other service.
     */
    private void init_() {
        // Fetched from RestHelper_ using the current context_, so each init_ call, including the
        // one made by rebind, refreshes it.
        mRest = RestHelper_.getInstance_(context_);
        mContext = context_;
    }

    /**
     * Replaces the context and rebuilds mRest and mContext from it.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Base-class code that calls preloadImages on this instance reaches this override and so
     * returns before any preloading is done. imageUrls is handed over as the same list object.
     */
    protected void preloadImages(final ArrayList<String> imageUrls) {
        BackgroundExecutor.Task executedTask_ = new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    TopListService_.super.preloadImages(imageUrls);
                } catch (Throwable throwable) {
                    // Because the caller has returned, the default handler is the only place this
                    // exception is reported.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        };
        BackgroundExecutor.execute(executedTask_);
    }

    /**
     * The login is queued rather than performed here, so its outcome is known only once listener
     * is called.
     */
    public void socialLogin(final SocialLoginRequest req, final FetchObjectListener<Boolean> listener) {
        BackgroundExecutor.Task executedTask_ = new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    TopListService_.super.socialLogin(req, listener);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        };
        BackgroundExecutor.execute(executedTask_);
    }

    public void authenticate(final AuthenticateRequest request, final boolean isUser, final FetchObjectListener<Boolean> listener) {
        BackgroundExecutor.Task executedTask_ = new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    TopListService_.super.authenticate(request, isUser, listener);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        };
        BackgroundExecutor.execute(executedTask_);
    }

    /**
     * Each call becomes its own task. Two refreshes requested back to back are not combined and
     * are not ordered by this class.
     */
    public void refreshToken(final RefreshTokenRequest request, final boolean isUser, final FetchObjectListener<Boolean> listener) {
        BackgroundExecutor.Task executedTask_ = new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    TopListService_.super.refreshToken(request, isUser, listener);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        };
        BackgroundExecutor.execute(executedTask_);
    }

    /**
     * The task captures only listener. Repeated calls each submit a separate run of the base
     * method.
     */
    public void getTestTopList(final FetchObjectListener<WhiskySearchResponse> listener) {
        BackgroundExecutor.Task executedTask_ = new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    TopListService_.super.getTestTopList(listener);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        };
        BackgroundExecutor.execute(executedTask_);
    }

    /**
     * id is a primitive, so its value is fixed when the task is created. For example,
     * getTopList(3, l) forwards 3 even if the caller's variable changes afterwards.
     */
    public void getTopList(final int id, final FetchObjectListener<List<Whisky>> listener) {
        BackgroundExecutor.Task executedTask_ = new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    TopListService_.super.getTopList(id, listener);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        };
        BackgroundExecutor.execute(executedTask_);
    }

    /**
     * The list arrives through listener after the task runs. This method itself finishes as soon
     * as the task is handed to the executor.
     */
    public void getTopLists(final FetchObjectListener<List<TopList>> listener) {
        BackgroundExecutor.Task executedTask_ = new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    TopListService_.super.getTopLists(listener);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        };
        // execute only submits the task, so getTopLists never blocks its caller on the request.
        BackgroundExecutor.execute(executedTask_);
    }

}
