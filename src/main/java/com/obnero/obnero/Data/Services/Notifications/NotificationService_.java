/*
 * Subclass of NotificationService that fills in the inherited mRest and mContext fields and moves
 * five inherited calls onto a background thread. Each override schedules a BackgroundExecutor task
 * that calls the superclass version with the same arguments, so the caller returns without waiting
 * for the work. register in the parent calls sendTokenToServer virtually, so token uploads made
 * through this class also leave the calling thread. getInstance_ builds a new object on every
 * call, with no sharing between callers.
 */
package com.obnero.obnero.Data.Services.Notifications;

import android.content.Context;

import com.obnero.obnero.Data.API.Requests.AuthenticateRequest;
import com.obnero.obnero.Data.API.Requests.RefreshTokenRequest;
import com.obnero.obnero.Data.API.Requests.SocialLoginRequest;
import com.obnero.obnero.Data.API.RestHelper_;
import com.obnero.obnero.Utils.Listeners.FetchObjectListener;

import java.util.ArrayList;

import org.androidannotations.api.BackgroundExecutor;

public final class NotificationService_
    extends NotificationService
{

    private Context context_;
    private Object rootFragment_;

    private NotificationService_(Context context) {
        context_ = context;
        init_();
    }

    private NotificationService_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static NotificationService_ getInstance_(Context context) {
        return new NotificationService_(context);
    }

    public static NotificationService_ getInstance_(Context context, Object rootFragment) {
        return new NotificationService_(context, rootFragment);
    }

    /**
     * Runs from each constructor and from rebind, so rebind resets both mContext and mRest, the
     * latter taken from RestHelper_.getInstance_ for the new context.
     */
    private void init_() {
        mRest = RestHelper_.getInstance_(context_);
        mContext = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    protected void preloadImages(final ArrayList<String> pictures) {
        // The delay is zero, so the task is scheduled straight away; each override below uses the
        // same wrapper.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    NotificationService_.super.preloadImages(pictures);
                } catch (final Throwable e) {
                    // Any throwable from the superclass call is handed, together with the worker
                    // thread, to the default uncaught exception handler, so a failure still
                    // reaches the app-wide handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void socialLogin(final SocialLoginRequest credentials, final FetchObjectListener<Boolean> fetchObjectListener) {
        // The superclass login runs on the worker thread, and this method returns without waiting
        // for it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    NotificationService_.super.socialLogin(credentials, fetchObjectListener);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void authenticate(final AuthenticateRequest credentials, final boolean isUser, final FetchObjectListener<Boolean> fetchObjectListener) {
        // isUser and the listener are captured unchanged for the worker task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    NotificationService_.super.authenticate(credentials, isUser, fetchObjectListener);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void refreshToken(final RefreshTokenRequest credentials, final boolean isUser, final FetchObjectListener<Boolean> fetchObjectListener) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    NotificationService_.super.refreshToken(credentials, isUser, fetchObjectListener);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void sendTokenToServer(final String token) {
        // This override is what makes both register paths in NotificationService upload off the
        // calling thread. A null token still reaches the superclass check and is ignored there.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    NotificationService_.super.sendTokenToServer(token);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
