package com.obnero.obnero.Utils.Helpers;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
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

  /** @see Glide#with(Activity) */
  @Deprecated
  @NonNull
  public static GlideRequests with(@NonNull Activity activity) {
    return (GlideRequests) Glide.with(activity);
  }

  /** @see Glide#with(FragmentActivity) */
  @NonNull
  public static GlideRequests with(@NonNull FragmentActivity activity) {
    return (GlideRequests) Glide.with(activity);
  }

  /** @see Glide#with(Fragment) */
  @NonNull
  public static GlideRequests with(@NonNull Fragment fragment) {
    return (GlideRequests) Glide.with(fragment);
  }

  /** @see Glide#with(View) */
  @NonNull
  public static GlideRequests with(@NonNull View view) {
    return (GlideRequests) Glide.with(view);
  }
}
