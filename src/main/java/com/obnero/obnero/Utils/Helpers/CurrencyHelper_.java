/*
 * Keeps a single process-wide CurrencyHelper and supplies its UserService dependency.
 */
package com.obnero.obnero.Utils.Helpers;

import android.content.Context;

import com.obnero.obnero.Data.Services.UserService_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CurrencyHelper_
    extends CurrencyHelper
{
    private Context context_;
    private Object rootFragment_;

    private CurrencyHelper_(Context context) {
        context_ = context;
    }

    private CurrencyHelper_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    /**
     * The instance is built on first call and reused afterwards. It is tied to the application
     * context, so it does not hold on to an Activity.
     */
    public static CurrencyHelper_ getInstance_(Context context) {
        if (instance_ == null) {
            // The current view-change notifier is set aside while the instance is built and then
            // restored, so building it leaves the caller's notifier unchanged.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new CurrencyHelper_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        // This path only uses the one-argument constructor, so rootFragment_ is still null here.
        mUserService = UserService_.getInstance_(context_, rootFragment_);
    }

    private static CurrencyHelper_ instance_;

}
