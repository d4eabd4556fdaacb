/*
 * Wraps LocalizationService so that each of its network and image-loading calls runs on the
 * AndroidAnnotations BackgroundExecutor rather than on the caller's thread. A static getInstance_
 * builds a new instance around a Context, with an optional root fragment. Before it returns, init_
 * fills the inherited mRest, mUserService and mContext fields. Each overridden method captures its
 * arguments in a task whose execute forwards them to the superclass method of the same shape, so
 * the caller learns results only through the listener it passed. A Throwable raised inside a task
 * goes to the default uncaught exception handler instead of back to the caller.
 */
package com.obnero.obnero.Data.Services;

import android.content.Context;

import com.obnero.obnero.Data.API.Requests.AuthenticateRequest;
import com.obnero.obnero.Data.API.Requests.RefreshTokenRequest;
import com.obnero.obnero.Data.API.Requests.SettingRequest;
import com.obnero.obnero.Data.API.Requests.SocialLoginRequest;
import com.obnero.obnero.Data.API.Responses.UserResponse;
import com.obnero.obnero.Data.API.RestHelper_;
import com.obnero.obnero.Data.Models.Currency;
import com.obnero.obnero.Data.Models.Language;
import com.obnero.obnero.Utils.Listeners.FetchObjectListener;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;

public final class LocalizationService_ extends LocalizationService {

    /**
     * Context from which the REST helper and user service are obtained; rebind replaces it.
     */
    private Context context_;
    /**
     * Set only by the two-argument factory and null otherwise; init_ passes it on to UserService_.
     */
    private Object rootFragment_;

    private LocalizationService_(Context context) {
        context_ = context;
        init_();
    }

    private LocalizationService_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    /**
     * Returns a new instance on every call rather than a shared one, so a rebind on one instance
     * has no effect on another.
     */
    public static LocalizationService_ getInstance_(Context context) {
        return new LocalizationService_(context);
    }

    public static LocalizationService_ getInstance_(Context context, Object rootFragment) {
        return new LocalizationService_(context, rootFragment);
    }

    /**
     * Both constructors and rebind call this, so the inherited fields are refreshed from whatever
     * context_ holds at that moment.
     */
    private void init_() {
        mRest = RestHelper_.getInstance_(context_);
        // The user service gets the same root fragment, which is null when the one-argument
        // factory was used.
        mUserService = UserService_.getInstance_(context_, rootFragment_);
        mContext = context_;
    }

    /**
     * Points the service at a new Context and reruns init_, so mRest, mUserService and mContext
     * are obtained again for it; rootFragment_ keeps its earlier value.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Returns at once; the superclass load runs later on the background executor.
     */
    protected void preloadImages(final ArrayList<String> imageUrls) {
        // A zero delay lets the executor start the task without waiting.
        BackgroundExecutor.Task executedTask_ = new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    LocalizationService_.super.preloadImages(imageUrls);
                } catch (Throwable throwable) {
                    // Without this, a failure in the superclass call would be lost on the worker
                    // thread. It is routed to the default uncaught exception handler instead, so
                    // in that case the listener may never be called.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        };
        BackgroundExecutor.execute(executedTask_);
    }

    /**
     * The caller gets no return value and learns the outcome only from listener, when the
     * superclass reports it.
     */
    public void socialLogin(final SocialLoginRequest req, final FetchObjectListener<Boolean> listener) {
        BackgroundExecutor.Task executedTask_ = new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    LocalizationService_.super.socialLogin(req, listener);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        };
        BackgroundExecutor.execute(executedTask_);
    }

    /**
     * isUser is passed through unchanged, and the superclass decides what it means.
     */
    public void authenticate(final AuthenticateRequest request, final boolean isUser, final FetchObjectListener<Boolean> listener) {
        BackgroundExecutor.Task executedTask_ = new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    LocalizationService_.super.authenticate(request, isUser, listener);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        };
        BackgroundExecutor.execute(executedTask_);
    }

    /**
     * Refreshes the token off the caller's thread; as with authenticate, the only report is the
     * Boolean listener.
     */
    public void refreshToken(final RefreshTokenRequest request, final boolean isUser, final FetchObjectListener<Boolean> listener) {
        BackgroundExecutor.Task executedTask_ = new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    LocalizationService_.super.refreshToken(request, isUser, listener);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        };
        BackgroundExecutor.execute(executedTask_);
    }

    /**
     * The currency list is requested in the background, and the listener gets either the list or
     * an error from the superclass.
     */
    public void getCurrencies(final FetchObjectListener<List<Currency>> listener) {
        BackgroundExecutor.Task executedTask_ = new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    LocalizationService_.super.getCurrencies(listener);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        };
        BackgroundExecutor.execute(executedTask_);
    }

    public void getLanguages(final FetchObjectListener<List<Language>> listener) {
        BackgroundExecutor.Task executedTask_ = new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    LocalizationService_.super.getLanguages(listener);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        };
        BackgroundExecutor.execute(executedTask_);
    }

    /**
     * This four-argument overload forwards to the superclass overload of the same shape, not to
     * the one that takes a SettingRequest.
     */
    public void changeSettings(final Currency currency, final boolean convert, final Language language, final FetchObjectListener<UserResponse> listener) {
        BackgroundExecutor.Task executedTask_ = new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    LocalizationService_.super.changeSettings(currency, convert, language, listener);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        };
        BackgroundExecutor.execute(executedTask_);
    }

    /**
     * Overload that also carries a SettingRequest; all five arguments are forwarded as given.
     */
    public void changeSettings(final SettingRequest request, final Currency currency, final boolean convert, final Language language, final FetchObjectListener<UserResponse> listener) {
        BackgroundExecutor.Task executedTask_ = new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    LocalizationService_.super.changeSettings(request, currency, convert, language, listener);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        };
        BackgroundExecutor.execute(executedTask_);
    }

}
