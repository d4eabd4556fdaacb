/*
 * Runs the inherited service calls off the caller's thread. Each overridden method wraps a call to
 * the superclass method, with the same arguments, in a one-off task, hands it to
 * BackgroundExecutor and returns at once. Callers therefore learn of any outcome only through the
 * listener they pass. Instances come only from the private constructors through getInstance_. Each
 * constructor sets context_ and then calls init_, which fills the inherited mRest and mContext
 * before any call can be made; rebind later swaps the context the same way.
 */
package com.obnero.obnero.Data.Services;

import android.content.Context;

import com.obnero.obnero.Data.API.Requests.AuthenticateRequest;
import com.obnero.obnero.Data.API.Requests.RefreshTokenRequest;
import com.obnero.obnero.Data.API.Requests.SocialLoginRequest;
import com.obnero.obnero.Data.API.Responses.WhiskySearchResponse;
import com.obnero.obnero.Data.API.RestHelper_;
import com.obnero.obnero.Data.Models.Whisky;
import com.obnero.obnero.Utils.Listeners.FetchObjectListener;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Subclass that runs each overridden WishlistService call as a BackgroundExecutor task. Offline,
 * the cached wishlist is read on that task, so the listener is called from it.
 */
public final class WishlistService_ extends WishlistService {

    /**
     * init_ builds mRest and mContext from this field, so the field must be assigned before each
     * call to init_.
     */
    private Context context_;
    private Object rootFragment_;

    /**
     * context_ is assigned before init_, because init_ reads it.
     */
    private WishlistService_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * rootFragment_ is stored, but init_ here reads only context_.
     */
    private WishlistService_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    /**
     * Each call builds a new instance, and nothing is cached between calls.
     */
    public static WishlistService_ getInstance_(Context context) {
        return new WishlistService_(context);
    }

    public static WishlistService_ getInstance_(Context context, Object rootFragment) {
        return new WishlistService_(context, rootFragment);
    }

    /**
     * Sets only mRest and mContext. WishlistService needs no other service.
     */
    private void init_() {
        // The helper is fetched for whatever context_ holds at this moment. After rebind, mRest
        // therefore follows the new context, not the one given at construction.
        mRest = RestHelper_.getInstance_(context_);
        mContext = context_;
    }

    /**
     * Replaces the context and rebuilds mRest and mContext from it.
     */
    public void rebind(Context context) {
        // The new context is stored before init_ runs. In the reverse order, init_ would rebuild
        // mRest and mContext from the old context.
        context_ = context;
        init_();
    }

    protected void preloadImages(final ArrayList<String> imageUrls) {
        // This call only builds and queues the task. preloadImages takes no listener, so the
        // caller gets no signal when the images are done or if loading fails.
        BackgroundExecutor.Task executedTask_ = new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    // The qualified super is needed inside the anonymous Task. Calling
                    // preloadImages unqualified would re-enter this override, which would queue
                    // another task each time and never reach the real work.
                    WishlistService_.super.preloadImages(imageUrls);
                } catch (Throwable throwable) {
                    // A Throwable escaping the super call is passed to the default handler along
                    // with the worker thread. No listener is called from here, so a caller waiting
                    // on one hears of the failure only if the super method reported it before
                    // throwing.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        };
        // The method returns as soon as the task is queued, so no work has run when control
        // returns to the caller.
        BackgroundExecutor.execute(executedTask_);
    }

    public void socialLogin(final SocialLoginRequest req, final FetchObjectListener<Boolean> listener) {
        BackgroundExecutor.Task executedTask_ = new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    WishlistService_.super.socialLogin(req, listener);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        };
        BackgroundExecutor.execute(executedTask_);
    }

    /**
     * isUser is forwarded unchanged to the inherited authenticate. This override adds only the
     * thread switch and the error forwarding.
     */
    public void authenticate(final AuthenticateRequest request, final boolean isUser, final FetchObjectListener<Boolean> listener) {
        BackgroundExecutor.Task executedTask_ = new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    WishlistService_.super.authenticate(request, isUser, listener);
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
                    WishlistService_.super.refreshToken(request, isUser, listener);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        };
        BackgroundExecutor.execute(executedTask_);
    }

    /**
     * The listener is captured by the task and is invoked by the super method from the worker
     * thread, not the caller's thread. UI code must hop back to the main thread itself.
     */
    public void getMyWishlist(final FetchObjectListener<List<Whisky>> listener) {
        BackgroundExecutor.Task executedTask_ = new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    WishlistService_.super.getMyWishlist(listener);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        };
        BackgroundExecutor.execute(executedTask_);
    }

    /**
     * getFriendWishlist and getUserWishlist both take friendId but forward it to different super
     * methods, so a caller must pick the one it means.
     */
    public void getFriendWishlist(final int friendId, final FetchObjectListener<List<Whisky>> listener) {
        BackgroundExecutor.Task executedTask_ = new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    WishlistService_.super.getFriendWishlist(friendId, listener);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        };
        BackgroundExecutor.execute(executedTask_);
    }

    public void getUserWishlist(final int friendId, final FetchObjectListener<List<Whisky>> listener) {
        BackgroundExecutor.Task executedTask_ = new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    WishlistService_.super.getUserWishlist(friendId, listener);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        };
        BackgroundExecutor.execute(executedTask_);
    }

    /**
     * Unlike the other calls, which report a Boolean or a whisky list, this listener receives a
     * WhiskySearchResponse.
     */
    public void addToWishlist(final int id, final FetchObjectListener<WhiskySearchResponse> listener) {
        BackgroundExecutor.Task executedTask_ = new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    WishlistService_.super.addToWishlist(id, listener);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        };
        BackgroundExecutor.execute(executedTask_);
    }

    /**
     * The id is forwarded as given, and nothing here checks it. Two quick calls produce two
     * separate tasks, which are queued independently of each other.
     */
    public void deleteFromWishlist(final int id, final FetchObjectListener<Boolean> listener) {
        BackgroundExecutor.Task executedTask_ = new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    WishlistService_.super.deleteFromWishlist(id, listener);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        };
        BackgroundExecutor.execute(executedTask_);
    }

}
