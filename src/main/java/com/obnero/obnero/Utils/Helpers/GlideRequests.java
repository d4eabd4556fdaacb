/*
 * Replaces Glide's RequestManager so that its as, asX, load and download methods hand out
 * GlideRequest builders. The as method is overridden to construct GlideRequest directly, and the
 * casts in the other methods rely on the superclass building its requests through as. Default
 * request options are converted in setRequestOptions before the superclass stores them, and both
 * default-option setters return this narrowed type for chaining.
 */
package com.obnero.obnero.Utils.Helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

/**
 * The generated API for {@link RequestManager}.
 */
@SuppressWarnings("unused")
public class GlideRequests extends RequestManager {
  /**
   * The lifecycle drives pausing, resuming and clearing of this manager's requests, and the tree
   * node lets Glide reach the managers of child fragments.
   */
  public GlideRequests(
      @NonNull Glide glide,
      @NonNull Lifecycle lifecycle,
      @NonNull RequestManagerTreeNode treeNode,
      @NonNull Context context) {
    super(glide, lifecycle, treeNode, context);
  }

  @NonNull
  @Override
  @CheckResult
  public <ResourceType> GlideRequest<ResourceType> as(
      @NonNull Class<ResourceType> resourceClass) {
    // New GlideRequest objects are created here and bound to this manager, so each request follows
    // this manager's lifecycle.
    return new GlideRequest<>(glide, this, resourceClass, context);
  }

  @NonNull
  @Override
  public synchronized GlideRequests applyDefaultRequestOptions(@NonNull RequestOptions options) {
    // Merges the given options into the current defaults; setDefaultRequestOptions below replaces
    // them instead.
    return (GlideRequests) super.applyDefaultRequestOptions(options);
  }

  @Override
  protected void setRequestOptions(@NonNull RequestOptions toSet) {
    // Any options that are not already a GlideOptions are copied onto a new GlideOptions first, so
    // the options stored through this method are always of that type.
    if (!(toSet instanceof GlideOptions)) {
      toSet = new GlideOptions().apply(toSet);
    }

    super.setRequestOptions(toSet);
  }

  @NonNull
  @Override
  public synchronized GlideRequests setDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
    return (GlideRequests) super.setDefaultRequestOptions(requestOptions);
  }

  /** @see RequestManager#clearOnStop() */
  @NonNull
  public synchronized GlideRequests clearOnStop() {
    // When the lifecycle stops, requests are cleared rather than only paused.
    return (GlideRequests) super.clearOnStop();
  }

  /**
   * @see RequestManager#addDefaultRequestListener(RequestListener)
   */
  @NonNull
  public GlideRequests addDefaultRequestListener(@NonNull RequestListener<Object> requestListener) {
    // The listener is attached to each request that this manager starts from then on.
    return (GlideRequests) super.addDefaultRequestListener(requestListener);
  }

  @SuppressWarnings("deprecation")
  @CheckResult
  @Override
  @NonNull
  public GlideRequest<Bitmap> asBitmap() {
    return (GlideRequest<Bitmap>) super.asBitmap();
  }

  /**
   * Same as {@link #as(Class)} where resourceClass is {@link GifDrawable}.
   *
   * @see #as(Class)
   */
  @CheckResult
  @Override
  @NonNull
  public GlideRequest<GifDrawable> asGif() {
    return (GlideRequest<GifDrawable>) super.asGif();
  }

  @SuppressWarnings("deprecation")
  @CheckResult
  @Override
  @NonNull
  public GlideRequest<Drawable> asDrawable() {
    return (GlideRequest<Drawable>) super.asDrawable();
  }

  @CheckResult
  @Override
  @NonNull
  public GlideRequest<Drawable> load(@Nullable Bitmap bitmap) {
    // Each load overload starts a Drawable request for the model, as asDrawable().load(model)
    // would.
    return (GlideRequest<Drawable>) super.load(bitmap);
  }

  @CheckResult
  @Override
  @NonNull
  public GlideRequest<Drawable> load(@Nullable Drawable drawable) {
    return (GlideRequest<Drawable>) super.load(drawable);
  }

  @CheckResult
  @Override
  @NonNull
  public GlideRequest<Drawable> load(@Nullable String string) {
    return (GlideRequest<Drawable>) super.load(string);
  }

  @CheckResult
  @Override
  @NonNull
  public GlideRequest<Drawable> load(@Nullable Uri uri) {
    return (GlideRequest<Drawable>) super.load(uri);
  }

  @CheckResult
  @Override
  @NonNull
  public GlideRequest<Drawable> load(@Nullable File file) {
    return (GlideRequest<Drawable>) super.load(file);
  }

  @CheckResult
  @Override
  @NonNull
  public GlideRequest<Drawable> load(@DrawableRes @Nullable Integer resourceId) {
    return (GlideRequest<Drawable>) super.load(resourceId);
  }

  @CheckResult
  @SuppressWarnings("deprecation")
  @Deprecated
  @Override
  @NonNull
  public GlideRequest<Drawable> load(@Nullable URL url) {
    return (GlideRequest<Drawable>) super.load(url);
  }

  @CheckResult
  @Override
  @NonNull
  public GlideRequest<Drawable> load(@Nullable byte[] model) {
    return (GlideRequest<Drawable>) super.load(model);
  }

  @CheckResult
  @Override
  @NonNull
  public GlideRequest<Drawable> load(@Nullable Object model) {
    return (GlideRequest<Drawable>) super.load(model);
  }

  @SuppressWarnings("deprecation")
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<File> downloadOnly() {
    // Delivers the File holding the cached source data; the model still has to be set with load.
    return (GlideRequest<File>) super.downloadOnly();
  }

  @SuppressWarnings("deprecation")
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<File> download(@Nullable Object model) {
    // Same as downloadOnly, with the model already set.
    return (GlideRequest<File>) super.download(model);
  }

  @SuppressWarnings("deprecation")
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<File> asFile() {
    return (GlideRequest<File>) super.asFile();
  }
}
