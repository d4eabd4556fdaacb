package com.obnero.obnero.Utils.Helpers;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * The generated API for {@link RequestOptions}. GlideRequests keeps its default options in this
 * type.
 */
@SuppressWarnings("unused")
public final class GlideOptions extends RequestOptions implements Cloneable {

  /** @see RequestOptions#apply(BaseRequestOptions) */
  @Override
  @NonNull
  @CheckResult
  public GlideOptions apply(@NonNull BaseRequestOptions<?> options) {
    // The superclass returns this instance (or its clone), so the cast holds.
    return (GlideOptions) super.apply(options);
  }
}
