package com.obnero.obnero.Utils.Helpers;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

/**
 * The generated API entry point: the same as {@link Glide#with}, typed as {@link GlideRequests}.
 * The casts hold because GeneratedRequestManagerFactory builds every request manager as a
 * GlideRequests.
 */
public final class GlideApp {
  private GlideApp() {
  }

  /** @see Glide#with(Context) */
  @NonNull
  public static GlideRequests with(@NonNull Context context) {
    return (GlideRequests) Glide.with(context);
  }

  /** @see Glide#with(FragmentActivity) */
  @NonNull
  public static GlideRequests with(@NonNull FragmentActivity activity) {
    return (GlideRequests) Glide.with(activity);
  }
}
