/*
 * Single process-wide instance of ApiService whose login, authentication and token-refresh calls,
 * plus image preloading, each run on the AndroidAnnotations BackgroundExecutor before delegating
 * to the superclass. getInstance_ builds the instance once from the application context and wires
 * mRest and mContext; later calls return that same object whatever context they pass. api(),
 * logout and baseAuthenticate are inherited unchanged, but their inner calls to refreshToken and
 * authenticate dispatch to the queued overrides here.
 */
package com.obnero.obnero.Data.Services;

import android.content.Context;

import com.obnero.obnero.Data.API.Requests.AuthenticateRequest;
import com.obnero.obnero.Data.API.Requests.RefreshTokenRequest;
import com.obnero.obnero.Data.API.Requests.SocialLoginRequest;
import com.obnero.obnero.Data.API.RestHelper_;
import com.obnero.obnero.Utils.Listeners.FetchObjectListener;

import java.util.ArrayList;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ApiService_
    extends ApiService
{

    /**
     * Set on the first getInstance_ call; nothing here resets it.
     */
    private static ApiService_ instance_;
    private Context context_;
    private Object rootFragment_;

    /**
     * Unlike ActivityService_, the constructor does not call init_; getInstance_ does that right
     * after construction.
     */
    private ApiService_(Context context) {
        context_ = context;
    }

    private ApiService_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    public static ApiService_ getInstance_(Context context) {
        if (instance_ == null) {
            // Clears the current view-change notifier while the instance is built and puts the
            // caller's notifier back afterwards, so the caller's notifier ends up as it was.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // The application context is kept so the long-lived instance holds no Activity or
            // other short-lived context.
            instance_ = new ApiService_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        mRest = RestHelper_.getInstance_(context_);
        mContext = context_;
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
                    // Must call super, not this override, or the task would queue itself again.
                    ApiService_.super.preloadImages(imageUrls);
                } catch (Throwable e) {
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
                    // This task only enqueues the request; the listener runs later from the
                    // Retrofit callback.
                    ApiService_.super.socialLogin(req, listener);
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
                    // Also reached from logout through baseAuthenticate, so each logout queues a
                    // client-only sign-in here.
                    ApiService_.super.authenticate(request, isUser, listener);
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
                    // Reached from the inherited api() when the stored token has expired, so the
                    // client handed to api()'s caller waits on this queued refresh.
                    ApiService_.super.refreshToken(request, isUser, listener);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
