/*
 * Subclass of ActivityService that runs each public service call, and image preloading, on the
 * AndroidAnnotations BackgroundExecutor, delegating the real work to the superclass inside the
 * task. Instances come from getInstance_, which builds a new object on every call and wires mRest
 * and mContext before returning it. Because the superclass methods reach refreshToken,
 * authenticate and logout through ordinary dispatch, a token refresh started from
 * getActivityGeneral or getActivityFriends lands in this class's override and is queued as a
 * further background task.
 */
package com.obnero.obnero.Data.Services;

import android.content.Context;

import com.obnero.obnero.Data.API.Requests.AuthenticateRequest;
import com.obnero.obnero.Data.API.Requests.RefreshTokenRequest;
import com.obnero.obnero.Data.API.Requests.SocialLoginRequest;
import com.obnero.obnero.Data.API.Responses.ActivityResponse;
import com.obnero.obnero.Data.API.RestHelper_;
import com.obnero.obnero.Utils.Listeners.FetchObjectListener;

import java.util.ArrayList;

import org.androidannotations.api.BackgroundExecutor;

public final class ActivityService_
    extends ActivityService
{

    /**
     * Context handed to init_; replaced by rebind.
     */
    private Context context_;
    private Object rootFragment_;

    private ActivityService_(Context context) {
        context_ = context;
        init_();
    }

    private ActivityService_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    /**
     * Returns a fresh instance each time; nothing is cached, unlike ApiService_.
     */
    public static ActivityService_ getInstance_(Context context) {
        return new ActivityService_(context);
    }

    public static ActivityService_ getInstance_(Context context, Object rootFragment) {
        return new ActivityService_(context, rootFragment);
    }

    /**
     * Must run before any service call: the superclass methods read mRest to build clients and
     * mContext for error strings.
     */
    private void init_() {
        mRest = RestHelper_.getInstance_(context_);
        mContext = context_;
    }

    /**
     * Points an existing instance at a new context and re-runs init_, so mRest is fetched again
     * for that context and mContext follows it.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    /**
     * This should make the execution of `method` in a background executor.
     * This background executor has the same properties as the one used
     * with the @Background annotation.
     * 
     *  @see BackgroundExecutor
     */
    protected void preloadImages(final ArrayList<String> imageUrls) {
        BackgroundExecutor.execute (new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    // Calling through super is what runs the work; calling preloadImages here
                    // instead would queue the same task again without end.
                    ActivityService_.super.preloadImages(imageUrls);
                } catch (Throwable e) {
                    // Throwables are passed to the default uncaught handler so a failure inside
                    // the executor task is not silently lost.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public void socialLogin(final SocialLoginRequest req, final FetchObjectListener<Boolean> listener) {
        BackgroundExecutor.execute (new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    // This task only enqueues the request; the listener is called later from the
                    // Retrofit callback, not when the task finishes.
                    ActivityService_.super.socialLogin(req, listener);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public void authenticate(final AuthenticateRequest request, final boolean isUser, final FetchObjectListener<Boolean> listener) {
        BackgroundExecutor.execute (new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    // Also reached from logout through baseAuthenticate, so a logout queues the
                    // client-only sign-in here.
                    ActivityService_.super.authenticate(request, isUser, listener);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public void refreshToken(final RefreshTokenRequest request, final boolean isUser, final FetchObjectListener<Boolean> listener) {
        BackgroundExecutor.execute (new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ActivityService_.super.refreshToken(request, isUser, listener);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * The queued task only calls api(); if a refresh is needed it is queued in turn, and the feed
     * request goes out only after the refresh request has completed.
     */
    public void getActivityGeneral(final FetchObjectListener<ActivityResponse> listener) {
        BackgroundExecutor.execute (new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ActivityService_.super.getActivityGeneral(listener);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Same dispatch as getActivityGeneral, for the friends feed.
     */
    public void getActivityFriends(final FetchObjectListener<ActivityResponse> listener) {
        BackgroundExecutor.execute (new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ActivityService_.super.getActivityFriends(listener);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
