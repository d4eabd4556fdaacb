/*
 * Keeps one RestHelper for the whole process, bound to the application context. The first call to
 * getInstance_ builds it and runs init, which sets mApp from ObneroApplication_.getInstance().
 * Every later call returns that same object.
 */
package com.obnero.obnero.Data.API;

import android.content.Context;

import com.obnero.obnero.Utils.ObneroApplication_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RestHelper_
    extends RestHelper
{

    private Context context_;
    private Object rootFragment_;
    private static RestHelper_ instance_;

    private RestHelper_(Context context) {
        context_ = context;
    }

    private RestHelper_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    public static RestHelper_ getInstance_(Context context) {
        if (instance_ == null) {
            // The active view-change notifier is set aside while the instance is built and put
            // back right after it.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new RestHelper_(context.getApplicationContext());
            instance_.init();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init() {
        mApp = ObneroApplication_.getInstance();
    }

}
