/*
 * Keeps a single process-wide FilterHelper, so every caller of getInstance_ shares the same filter
 * state.
 */
package com.obnero.obnero.Utils.Helpers;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FilterHelper_
    extends FilterHelper
{
    private Context context_;
    private Object rootFragment_;

    private FilterHelper_(Context context) {
        context_ = context;
    }

    private FilterHelper_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    /**
     * The instance is created once with the application context and then returned unchanged.
     * Values set through it last until reset or until the process ends.
     */
    public static FilterHelper_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new FilterHelper_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    /**
     * FilterHelper needs no injected dependencies, so there is nothing to wire here.
     */
    private void init_() {
    }

    private static FilterHelper_ instance_;

}
