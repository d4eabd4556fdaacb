/*
 * Runs ShoplinkService calls on the AndroidAnnotations BackgroundExecutor: the shop-link,
 * shop-list and post-link calls, plus the inherited login, token and image methods. getInstance_
 * builds a new instance and runs init_, which sets mRest and mContext before any method can be
 * called; rebind redoes this for another Context. Each override captures its arguments in a task
 * whose execute calls the superclass method. Throwables from that method go to the default
 * uncaught exception handler, and results go only through the listener.
 */
package com.obnero.obnero.Data.Services;

import android.content.Context;

import com.obnero.obnero.Data.API.Requests.AuthenticateRequest;
import com.obnero.obnero.Data.API.Requests.RefreshTokenRequest;
import com.obnero.obnero.Data.API.Requests.ShoplinkRequest;
import com.obnero.obnero.Data.API.Requests.SocialLoginRequest;
import com.obnero.obnero.Data.API.Responses.ShoplinkPostResponse;
import com.obnero.obnero.Data.API.RestHelper_;
import com.obnero.obnero.Data.Models.Shop;
import com.obnero.obnero.Data.Models.Shoplink;
import com.obnero.obnero.Utils.Listeners.FetchObjectListener;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;

public final class ShoplinkService_ extends ShoplinkService {

    private Context context_;
    private Object rootFragment_;

    private ShoplinkService_(Context context) {
        context_ = context;
        init_();
    }

    private ShoplinkService_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    /**
     * Returns a new instance on every call; two callers never share one through this factory.
     */
    public static ShoplinkService_ getInstance_(Context context) {
        return new ShoplinkService_(context);
    }

    public static ShoplinkService_ getInstance_(Context context, Object rootFragment) {
        return new ShoplinkService_(context, rootFragment);
    }

    /**
     * Fills only mRest and mContext. postShoplink reads mContext for its fallback message, so this
     * must run before that method is used, and both constructors ensure it does.
     */
    private void init_() {
        mRest = RestHelper_.getInstance_(context_);
        mContext = context_;
    }

    /**
     * Replaces the context and reruns init_, so later error strings and requests use the new
     * Context; the stored root fragment is not touched.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    /**
     * A zero delay lets the executor start the task without waiting, and the method returns before
     * the load begins.
     */
    protected void preloadImages(final ArrayList<String> imageUrls) {
        BackgroundExecutor.Task executedTask_ = new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    ShoplinkService_.super.preloadImages(imageUrls);
                } catch (Throwable throwable) {
                    // A throw from the superclass call reaches the default uncaught exception
                    // handler, not the caller, and the listener may receive nothing in that case.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        };
        BackgroundExecutor.execute(executedTask_);
    }

    /**
     * Forwards the request and listener unchanged; the outcome is known only from the Boolean
     * listener.
     */
    public void socialLogin(final SocialLoginRequest req, final FetchObjectListener<Boolean> listener) {
        BackgroundExecutor.Task executedTask_ = new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    ShoplinkService_.super.socialLogin(req, listener);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        };
        BackgroundExecutor.execute(executedTask_);
    }

    /**
     * Runs authentication off the caller's thread, with the same arguments the superclass expects.
     */
    public void authenticate(final AuthenticateRequest request, final boolean isUser, final FetchObjectListener<Boolean> listener) {
        BackgroundExecutor.Task executedTask_ = new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    ShoplinkService_.super.authenticate(request, isUser, listener);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        };
        BackgroundExecutor.execute(executedTask_);
    }

    /**
     * Runs the token refresh in the background; as with authenticate, the only report is the
     * listener.
     */
    public void refreshToken(final RefreshTokenRequest request, final boolean isUser, final FetchObjectListener<Boolean> listener) {
        BackgroundExecutor.Task executedTask_ = new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    ShoplinkService_.super.refreshToken(request, isUser, listener);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        };
        BackgroundExecutor.execute(executedTask_);
    }

    /**
     * The superclass connectivity check also runs on the background thread, so even the
     * no-connection error arrives after this method has returned.
     */
    public void getWhiskyShoplinks(final int id, final FetchObjectListener<List<Shoplink>> listener) {
        BackgroundExecutor.Task executedTask_ = new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    ShoplinkService_.super.getWhiskyShoplinks(id, listener);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        };
        BackgroundExecutor.execute(executedTask_);
    }

    /**
     * page and perPage are captured as finals and sent unchanged when the task runs.
     */
    public void getShops(final int page, final int perPage, final FetchObjectListener<List<Shop>> listener) {
        BackgroundExecutor.Task executedTask_ = new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    ShoplinkService_.super.getShops(page, perPage, listener);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        };
        BackgroundExecutor.execute(executedTask_);
    }

    /**
     * The post request object is captured by reference and read only when the task executes. The
     * listener receives either the response or an error message chosen by the superclass.
     */
    public void postShoplink(final int id, final ShoplinkRequest postRequest, final FetchObjectListener<ShoplinkPostResponse> listener) {
        BackgroundExecutor.Task executedTask_ = new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    ShoplinkService_.super.postShoplink(id, postRequest, listener);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        };
        BackgroundExecutor.execute(executedTask_);
    }

}
