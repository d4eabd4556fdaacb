/*
 * Keeps one lazily created, process-wide SelectShopHelper, which getInstance_ builds on its first
 * call and returns on every later call. It holds the application context rather than the caller's
 * context. While the instance is constructed and init_ runs, the current OnViewChangedNotifier is
 * swapped out and then restored.
 */
package com.obnero.obnero.Utils.Helpers;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelectShopHelper_
    extends SelectShopHelper
{

  private Context context_;
  private Object rootFragment_;
  private static SelectShopHelper_ instance_;

  private SelectShopHelper_(Context context) {
    context_ = context;
  }

  private SelectShopHelper_(Context context, Object rootFragment) {
    context_ = context;
    rootFragment_ = rootFragment;
  }

  public static SelectShopHelper_ getInstance_(Context context) {
    if (instance_ == null) {
      // No notifier is active while the helper is built, and the caller's notifier is back in
      // place afterwards.
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
      // The application context lives as long as the process, so the singleton does not keep an
      // activity alive.
      instance_ = new SelectShopHelper_(context.getApplicationContext());
      instance_.init_();
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }
    return instance_;
  }

  private void init_() {
  }

}
