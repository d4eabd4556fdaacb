/*
 * Wraps AuthService so that each call it overrides runs off the calling thread. Callers get an
 * instance from getInstance_, whose constructor stores the context and calls init_ to set mRest
 * and mContext before any call is made; rebind repeats that setup for a new context. Each wrapper
 * captures its arguments, queues a BackgroundExecutor task that calls the superclass
 * implementation, and returns at once. A Throwable thrown by that work is handed to the default
 * uncaught exception handler.
 */
package com.obnero.obnero.Data.Services;

import android.content.Context;

import com.obnero.obnero.Data.API.Requests.AuthenticateRequest;
import com.obnero.obnero.Data.API.Requests.RefreshTokenRequest;
import com.obnero.obnero.Data.API.Requests.RegisterRequest;
import com.obnero.obnero.Data.API.Requests.SocialLoginRequest;
import com.obnero.obnero.Data.API.RestHelper_;
import com.obnero.obnero.Data.Models.Country;
import com.obnero.obnero.Utils.Listeners.FetchObjectListener;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Subclass that runs each overridden AuthService call as a BackgroundExecutor task. Results
 * reach callers only through the listener.
 */
public final class AuthService_ extends AuthService {

    /**
     * The context that init_ builds mRest and mContext from; rebind replaces it.
     */
    private Context context_;
    private Object rootFragment_;

    /**
     * context_ is assigned before init_, because init_ reads it.
     */
    private AuthService_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * rootFragment_ is stored, but init_ here reads only context_.
     */
    private AuthService_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    /**
     * Each call builds a new instance, and nothing is cached between calls.
     */
    public static AuthService_ getInstance_(Context context) {
        return new AuthService_(context);
    }

    public static AuthService_ getInstance_(Context context, Object rootFragment) {
        return new AuthService_(context, rootFragment);
    }

    /**
     * Sets only mRest and mContext. AuthService needs no other service.
     */
    private void init_() {
        // mRest and mContext both come from context_, so after rebind they follow the new context
        // together.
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

    protected void preloadImages(final ArrayList<String> imageUrls) {
        // The Task arguments are an empty id, a delay of 0 ms and an empty serial, the same in
        // every wrapper below.
        BackgroundExecutor.Task executedTask_ = new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    // AuthService_.super reaches AuthService's own preloadImages; a plain call
                    // would hit this override again and queue another task each time, never doing
                    // the work.
                    AuthService_.super.preloadImages(imageUrls);
                } catch (Throwable throwable) {
                    // Any Throwable, errors included, goes to the default uncaught exception
                    // handler on the background thread; this wrapper does not notify a listener of
                    // it.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        };
        // execute queues the task and returns, so preloadImages returns before any image is
        // loaded.
        BackgroundExecutor.execute(executedTask_);
    }

    /**
     * req and listener are captured and used later on the background thread, so the request should
     * not be changed after this call returns.
     */
    public void socialLogin(final SocialLoginRequest req, final FetchObjectListener<Boolean> listener) {
        BackgroundExecutor.Task executedTask_ = new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    AuthService_.super.socialLogin(req, listener);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        };
        BackgroundExecutor.execute(executedTask_);
    }

    /**
     * isUser is forwarded to the superclass exactly as given; the wrapper does not read it.
     */
    public void authenticate(final AuthenticateRequest request, final boolean isUser, final FetchObjectListener<Boolean> listener) {
        BackgroundExecutor.Task executedTask_ = new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    AuthService_.super.authenticate(request, isUser, listener);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        };
        BackgroundExecutor.execute(executedTask_);
    }

    /**
     * As in authenticate, the refresh request and isUser are forwarded unchanged to the superclass
     * on the background thread.
     */
    public void refreshToken(final RefreshTokenRequest request, final boolean isUser, final FetchObjectListener<Boolean> listener) {
        BackgroundExecutor.Task executedTask_ = new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    AuthService_.super.refreshToken(request, isUser, listener);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        };
        BackgroundExecutor.execute(executedTask_);
    }

    public void register(final RegisterRequest request, final FetchObjectListener<Boolean> listener) {
        BackgroundExecutor.Task executedTask_ = new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    AuthService_.super.register(request, listener);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        };
        BackgroundExecutor.execute(executedTask_);
    }

    /**
     * The wrapper does not check userName; a null or empty name is passed on to the superclass as
     * is.
     */
    public void forgotPassword(final String userName, final FetchObjectListener<Boolean> listener) {
        BackgroundExecutor.Task executedTask_ = new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    AuthService_.super.forgotPassword(userName, listener);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        };
        BackgroundExecutor.execute(executedTask_);
    }

    /**
     * email and password stay held by the queued task until it runs.
     */
    public void changePassword(final String email, final String password, final FetchObjectListener<Boolean> listener) {
        BackgroundExecutor.Task executedTask_ = new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    AuthService_.super.changePassword(email, password, listener);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        };
        BackgroundExecutor.execute(executedTask_);
    }

    /**
     * The List of Country arrives only through listener, on whatever thread the superclass calls
     * it from; nothing is returned here.
     */
    public void getCountryCodes(final FetchObjectListener<List<Country>> listener) {
        BackgroundExecutor.Task executedTask_ = new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    AuthService_.super.getCountryCodes(listener);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        };
        BackgroundExecutor.execute(executedTask_);
    }

    /**
     * Only the listener is captured; the work runs in the background like every call above.
     */
    public void deleteAccount(final FetchObjectListener<Boolean> listener) {
        BackgroundExecutor.Task executedTask_ = new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    AuthService_.super.deleteAccount(listener);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        };
        BackgroundExecutor.execute(executedTask_);
    }

}
