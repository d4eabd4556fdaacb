/*
 * Puts each overridden UserService call onto BackgroundExecutor so the calling thread is not held
 * up. Construction goes through getInstance_, whose constructor keeps the Context and calls init_
 * to assign the inherited mRest and mContext; rebind later points both at a different Context.
 * Every wrapper closes over its arguments in an anonymous Task, and that task's execute runs the
 * base implementation through super with the listener unchanged. Throwables from the base call are
 * passed to the default uncaught exception handler, because the original caller has already
 * returned.
 */
package com.obnero.obnero.Data.Services;

import android.content.Context;

import com.obnero.obnero.Data.API.Requests.AuthenticateRequest;
import com.obnero.obnero.Data.API.Requests.FriendRequestPostRequest;
import com.obnero.obnero.Data.API.Requests.FriendRequestResponseRequest;
import com.obnero.obnero.Data.API.Requests.RefreshTokenRequest;
import com.obnero.obnero.Data.API.Requests.SocialLoginRequest;
import com.obnero.obnero.Data.API.Requests.WhiskySearchRequest;
import com.obnero.obnero.Data.API.Responses.MemberSearchResponse;
import com.obnero.obnero.Data.API.Responses.PendingFriendRequestsResponse;
import com.obnero.obnero.Data.API.Responses.UpdateAvatarResponse;
import com.obnero.obnero.Data.API.RestHelper_;
import com.obnero.obnero.Data.Models.User;
import com.obnero.obnero.Utils.Listeners.FetchObjectListener;

import java.util.ArrayList;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Subclass that runs each overridden UserService call as a BackgroundExecutor task, so the
 * connectivity checks in getCurrentUser, getFriend and cacheUser run off the caller's thread. The
 * cached-user reads stay synchronous.
 */
public final class UserService_ extends UserService {

    /**
     * The Context that init_ builds from. It changes only in the constructors and in rebind.
     */
    private Context context_;
    private Object rootFragment_;

    /**
     * context_ is assigned before init_, because init_ reads it.
     */
    private UserService_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * rootFragment_ is stored, but init_ here reads only context_.
     */
    private UserService_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    /**
     * Each call builds a new instance, and nothing is cached between calls.
     */
    public static UserService_ getInstance_(Context context) {
        return new UserService_(context);
    }

    public static UserService_ getInstance_(Context context, Object rootFragment) {
        return new UserService_(context, rootFragment);
    }

    /**
     * Sets only mRest and mContext. UserService needs no other service.
     */
    private void init_() {
        // Recomputed on every init_ call from whatever context_ currently holds.
        mRest = RestHelper_.getInstance_(context_);
        mContext = context_;
    }

    /**
     * Replaces the context and rebuilds mRest and mContext from it.
     */
    public void rebind(Context context) {
        // Only the fields change. Tasks already queued on this instance read the new values if
        // their base method reaches mRest or mContext after this point.
        context_ = context;
        init_();
    }

    /**
     * Calls to preloadImages from UserService's own code on this instance dispatch here and start
     * a separate task.
     */
    protected void preloadImages(final ArrayList<String> imageUrls) {
        BackgroundExecutor.Task executedTask_ = new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    UserService_.super.preloadImages(imageUrls);
                } catch (Throwable throwable) {
                    // The executor thread has no caller to return the error to, so it is treated
                    // as an uncaught exception. On Android the default handler normally ends the
                    // process.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        };
        BackgroundExecutor.execute(executedTask_);
    }

    /**
     * The result can come back only through listener, because the method returns as soon as the
     * task is submitted.
     */
    public void socialLogin(final SocialLoginRequest req, final FetchObjectListener<Boolean> listener) {
        BackgroundExecutor.Task executedTask_ = new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    UserService_.super.socialLogin(req, listener);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        };
        BackgroundExecutor.execute(executedTask_);
    }

    /**
     * If base-class code calls authenticate on this instance, that call also lands here and
     * returns before authentication is done. isUser is copied into the task at call time.
     */
    public void authenticate(final AuthenticateRequest request, final boolean isUser, final FetchObjectListener<Boolean> listener) {
        BackgroundExecutor.Task executedTask_ = new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    UserService_.super.authenticate(request, isUser, listener);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        };
        BackgroundExecutor.execute(executedTask_);
    }

    /**
     * A refresh is not waited for here. A request submitted right after it is not held back until
     * the refresh completes.
     */
    public void refreshToken(final RefreshTokenRequest request, final boolean isUser, final FetchObjectListener<Boolean> listener) {
        BackgroundExecutor.Task executedTask_ = new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    UserService_.super.refreshToken(request, isUser, listener);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        };
        BackgroundExecutor.execute(executedTask_);
    }

    /**
     * data is the caller's WhiskySearchRequest object, not a copy, so changes made to it before
     * the task runs affect the search that is sent.
     */
    public void searchMembers(final WhiskySearchRequest data, final FetchObjectListener<MemberSearchResponse> listener) {
        BackgroundExecutor.Task executedTask_ = new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    UserService_.super.searchMembers(data, listener);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        };
        BackgroundExecutor.execute(executedTask_);
    }

    /**
     * Any check or lookup the base method performs happens on the executor thread. The User is
     * therefore delivered through listener, never as a return value.
     */
    public void getCurrentUser(final FetchObjectListener<User> listener) {
        BackgroundExecutor.Task executedTask_ = new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    UserService_.super.getCurrentUser(listener);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        };
        BackgroundExecutor.execute(executedTask_);
    }

    /**
     * userID is copied when the task is built. For example, getFriend(7, l) fetches for 7 even if
     * the caller reuses its variable.
     */
    public void getFriend(final int userID, final FetchObjectListener<User> listener) {
        BackgroundExecutor.Task executedTask_ = new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    UserService_.super.getFriend(userID, listener);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        };
        BackgroundExecutor.execute(executedTask_);
    }

    /**
     * Each call starts an independent task, so two rapid calls may call back in either order.
     */
    public void getPendingFriendRequests(final FetchObjectListener<PendingFriendRequestsResponse> listener) {
        BackgroundExecutor.Task executedTask_ = new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    UserService_.super.getPendingFriendRequests(listener);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        };
        BackgroundExecutor.execute(executedTask_);
    }

    /**
     * userId is fixed at call time, and the response type is the same as for pending requests.
     */
    public void getFriends(final int userId, final FetchObjectListener<PendingFriendRequestsResponse> listener) {
        BackgroundExecutor.Task executedTask_ = new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    UserService_.super.getFriends(userId, listener);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        };
        BackgroundExecutor.execute(executedTask_);
    }

    /**
     * requestData is captured by reference and read only when the task runs, so it should not be
     * changed before the listener fires.
     */
    public void respondToFriendRequest(final FriendRequestResponseRequest requestData, final FetchObjectListener<PendingFriendRequestsResponse> listener) {
        BackgroundExecutor.Task executedTask_ = new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    UserService_.super.respondToFriendRequest(requestData, listener);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        };
        BackgroundExecutor.execute(executedTask_);
    }

    /**
     * Calling this twice with the same requestData submits two tasks. Nothing here suppresses the
     * second one.
     */
    public void sendFriendRequest(final FriendRequestPostRequest requestData, final FetchObjectListener<PendingFriendRequestsResponse> listener) {
        BackgroundExecutor.Task executedTask_ = new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    UserService_.super.sendFriendRequest(requestData, listener);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        };
        BackgroundExecutor.execute(executedTask_);
    }

    /**
     * The byte array is shared, not copied. If the caller overwrites its contents before the task
     * runs, the changed bytes are what the base method receives.
     */
    public void updateAvatar(final byte[] image, final FetchObjectListener<UpdateAvatarResponse> listener) {
        BackgroundExecutor.Task executedTask_ = new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    UserService_.super.updateAvatar(image, listener);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        };
        BackgroundExecutor.execute(executedTask_);
    }

    /**
     * Caching runs on the executor, so the cached user is not yet available when this method
     * returns. Wait for listener before reading it.
     */
    public void cacheUser(final FetchObjectListener<User> listener) {
        BackgroundExecutor.Task executedTask_ = new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    UserService_.super.cacheUser(listener);
                } catch (Throwable throwable) {
                    // A failure here reaches the default handler, not listener. Callers waiting
                    // for the User get no callback if the exception is thrown before the base
                    // method calls it.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        };
        BackgroundExecutor.execute(executedTask_);
    }

}
