/*
 * Narrows Glide's RequestBuilder so that its chained option, listener, thumbnail and load calls
 * return GlideRequest<TranscodeType> instead of the base builder type, which keeps a whole call
 * chain on this subtype. Each override delegates to the superclass and casts the result. The
 * superclass returns either this builder or, when auto-clone is on, a clone of it, and clone()
 * keeps the runtime class, so the cast matches. Instances come from GlideRequests.as, which binds
 * them to a manager and a context, and from the copy constructor used for download-only requests.
 */
package com.obnero.obnero.Utils.Helpers;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.net.URL;
import java.util.List;

/**
 * The generated API for {@link RequestBuilder}.
 *
 * @param <TranscodeType> The type of resource that will be delivered to targets.
 */
@SuppressWarnings("unused")
public class GlideRequest<TranscodeType>
    extends RequestBuilder<TranscodeType>
    implements Cloneable {
  /**
   * Copies another builder's settings and model into a new request that delivers a different
   * resource class; getDownloadOnlyRequest uses it to turn this request into one that delivers a
   * File.
   */
  GlideRequest(Class<TranscodeType> transcodeClass, RequestBuilder<?> other) {
    super(transcodeClass, other);
  }

  /**
   * Called from GlideRequests.as: the request manager passed in tracks this request against its
   * lifecycle, and the context resolves resources.
   */
  GlideRequest(
      @NonNull Glide glide,
      RequestManager requestManager,
      Class<TranscodeType> transcodeClass,
      Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  @NonNull
  @CheckResult
  @Override
  protected GlideRequest<File> getDownloadOnlyRequest() {
    // Keeps this request's model but switches the delivered type to File and adds the library's
    // download-only options; going through the overridden apply keeps the result typed as
    // GlideRequest.
    return new GlideRequest<>(File.class, this).apply(DOWNLOAD_ONLY_OPTIONS);
  }

  /** @see BaseRequestOptions#sizeMultiplier(float) */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> sizeMultiplier(float sizeMultiplier) {
    // The cast holds because the superclass hands back this builder or its clone, and both are
    // GlideRequest at runtime; every cast override below depends on the same fact. For example, a
    // multiplier of 0.5 on a 200 by 100 target requests a 100 by 50 image.
    return (GlideRequest<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
  }

  /** @see BaseRequestOptions#useUnlimitedSourceGeneratorsPool(boolean) */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean flag) {
    return (GlideRequest<TranscodeType>) super.useUnlimitedSourceGeneratorsPool(flag);
  }

  /** @see BaseRequestOptions#useAnimationPool(boolean) */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> useAnimationPool(boolean flag) {
    return (GlideRequest<TranscodeType>) super.useAnimationPool(flag);
  }

  /** @see BaseRequestOptions#onlyRetrieveFromCache(boolean) */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> onlyRetrieveFromCache(boolean flag) {
    // With true, a resource missing from both the memory and disk caches makes the load fail
    // instead of being fetched from its source.
    return (GlideRequest<TranscodeType>) super.onlyRetrieveFromCache(flag);
  }

  /** @see BaseRequestOptions#diskCacheStrategy(DiskCacheStrategy) */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
    // Chooses which forms of the resource, the original data and/or the transformed result, are
    // written to and read from the disk cache.
    return (GlideRequest<TranscodeType>) super.diskCacheStrategy(diskCacheStrategy);
  }

  /** @see BaseRequestOptions#priority(Priority) */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> priority(@NonNull Priority priority) {
    return (GlideRequest<TranscodeType>) super.priority(priority);
  }

  /** @see BaseRequestOptions#placeholder(Drawable) */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> placeholder(@Nullable Drawable drawable) {
    return (GlideRequest<TranscodeType>) super.placeholder(drawable);
  }

  /** @see BaseRequestOptions#placeholder(int) */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> placeholder(@DrawableRes int resourceId) {
    return (GlideRequest<TranscodeType>) super.placeholder(resourceId);
  }

  /** @see BaseRequestOptions#fallback(Drawable) */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> fallback(@Nullable Drawable drawable) {
    // The fallback drawable is shown when the model is null, instead of the error drawable.
    return (GlideRequest<TranscodeType>) super.fallback(drawable);
  }

  /** @see BaseRequestOptions#fallback(int) */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> fallback(@DrawableRes int resourceId) {
    return (GlideRequest<TranscodeType>) super.fallback(resourceId);
  }

  /** @see BaseRequestOptions#error(Drawable) */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> error(@Nullable Drawable drawable) {
    // Shown when the load fails; a null model also ends up here when no fallback is set.
    return (GlideRequest<TranscodeType>) super.error(drawable);
  }

  /** @see BaseRequestOptions#error(int) */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> error(@DrawableRes int resourceId) {
    return (GlideRequest<TranscodeType>) super.error(resourceId);
  }

  /** @see BaseRequestOptions#theme(Resources.Theme) */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> theme(@Nullable Resources.Theme theme) {
    // The theme is used when drawable resource ids, such as the placeholder or error ids, are
    // resolved.
    return (GlideRequest<TranscodeType>) super.theme(theme);
  }

  /** @see BaseRequestOptions#skipMemoryCache(boolean) */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> skipMemoryCache(boolean skip) {
    // Only the memory cache is bypassed; disk caching still follows diskCacheStrategy.
    return (GlideRequest<TranscodeType>) super.skipMemoryCache(skip);
  }

  /** @see BaseRequestOptions#override(int, int) */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> override(int width, int height) {
    // Fixes the decode size in pixels, so the request does not wait for the target view to be
    // measured.
    return (GlideRequest<TranscodeType>) super.override(width, height);
  }

  /** @see BaseRequestOptions#override(int) */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> override(int size) {
    // Square shortcut: override(300) behaves like override(300, 300).
    return (GlideRequest<TranscodeType>) super.override(size);
  }

  /** @see BaseRequestOptions#signature(Key) */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> signature(@NonNull Key signature) {
    // The signature becomes part of the cache key, so the same model with a new signature misses
    // entries cached under the old one.
    return (GlideRequest<TranscodeType>) super.signature(signature);
  }

  /** @see BaseRequestOptions#set(Option, Object) */
  @NonNull
  @CheckResult
  @Override
  public <Y> GlideRequest<TranscodeType> set(@NonNull Option<Y> option, @NonNull Y value) {
    // The type parameter Y ties the value to the option's declared type, so a mismatched value is
    // rejected at compile time.
    return (GlideRequest<TranscodeType>) super.set(option, value);
  }

  /** @see BaseRequestOptions#decode(Class) */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> decode(@NonNull Class<?> resourceClass) {
    return (GlideRequest<TranscodeType>) super.decode(resourceClass);
  }

  /** @see BaseRequestOptions#encodeFormat(Bitmap.CompressFormat) */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> encodeFormat(@NonNull Bitmap.CompressFormat format) {
    return (GlideRequest<TranscodeType>) super.encodeFormat(format);
  }

  /** @see BaseRequestOptions#encodeQuality(int) */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> encodeQuality(int value) {
    return (GlideRequest<TranscodeType>) super.encodeQuality(value);
  }

  /** @see BaseRequestOptions#frame(long) */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> frame(@IntRange(from = 0L) long value) {
    // Picks a video frame by its time in microseconds; the annotation marks negative values as
    // invalid.
    return (GlideRequest<TranscodeType>) super.frame(value);
  }

  /** @see BaseRequestOptions#format(DecodeFormat) */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> format(@NonNull DecodeFormat format) {
    return (GlideRequest<TranscodeType>) super.format(format);
  }

  /** @see BaseRequestOptions#disallowHardwareConfig() */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> disallowHardwareConfig() {
    // Keeps decoded bitmaps out of the hardware configuration, so their pixels can still be read
    // or drawn on a software canvas.
    return (GlideRequest<TranscodeType>) super.disallowHardwareConfig();
  }

  /** @see BaseRequestOptions#downsample(DownsampleStrategy) */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> downsample(@NonNull DownsampleStrategy strategy) {
    // The strategy decides how a large source is scaled down to fit the requested size.
    return (GlideRequest<TranscodeType>) super.downsample(strategy);
  }

  /** @see BaseRequestOptions#timeout(int) */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> timeout(int value) {
    return (GlideRequest<TranscodeType>) super.timeout(value);
  }

  /** @see BaseRequestOptions#optionalCenterCrop() */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> optionalCenterCrop() {
    // Optional transformations are skipped for resource types that have no matching
    // transformation; the non-optional forms, such as centerCrop below, make such loads fail
    // instead.
    return (GlideRequest<TranscodeType>) super.optionalCenterCrop();
  }

  /** @see BaseRequestOptions#centerCrop() */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> centerCrop() {
    return (GlideRequest<TranscodeType>) super.centerCrop();
  }

  /** @see BaseRequestOptions#optionalFitCenter() */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> optionalFitCenter() {
    return (GlideRequest<TranscodeType>) super.optionalFitCenter();
  }

  /** @see BaseRequestOptions#fitCenter() */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> fitCenter() {
    return (GlideRequest<TranscodeType>) super.fitCenter();
  }

  /** @see BaseRequestOptions#optionalCenterInside() */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> optionalCenterInside() {
    return (GlideRequest<TranscodeType>) super.optionalCenterInside();
  }

  /** @see BaseRequestOptions#centerInside() */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> centerInside() {
    return (GlideRequest<TranscodeType>) super.centerInside();
  }

  /** @see BaseRequestOptions#optionalCircleCrop() */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> optionalCircleCrop() {
    return (GlideRequest<TranscodeType>) super.optionalCircleCrop();
  }

  /** @see BaseRequestOptions#circleCrop() */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> circleCrop() {
    // Crops to the largest centred circle and leaves the corners transparent.
    return (GlideRequest<TranscodeType>) super.circleCrop();
  }

  /** @see BaseRequestOptions#transform(Transformation) */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
    return (GlideRequest<TranscodeType>) super.transform(transformation);
  }

  /** @see BaseRequestOptions#transform(Transformation[]) */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> transform(@NonNull Transformation<Bitmap>... transformations) {
    // The transformations run in the order given, each one on the output of the previous one.
    return (GlideRequest<TranscodeType>) super.transform(transformations);
  }

  /** @see BaseRequestOptions#transforms(Transformation[]) */
  @Deprecated
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> transforms(@NonNull Transformation<Bitmap>... transformations) {
    return (GlideRequest<TranscodeType>) super.transforms(transformations);
  }

  /** @see BaseRequestOptions#optionalTransform(Transformation) */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> optionalTransform(@NonNull Transformation<Bitmap> transformation) {
    return (GlideRequest<TranscodeType>) super.optionalTransform(transformation);
  }

  /** @see BaseRequestOptions#optionalTransform(Class, Transformation) */
  @NonNull
  @CheckResult
  @Override
  public <Y> GlideRequest<TranscodeType> optionalTransform(
      @NonNull Class<Y> resourceClass,
      @NonNull Transformation<Y> transformation) {
    return (GlideRequest<TranscodeType>) super.optionalTransform(resourceClass, transformation);
  }

  @NonNull
  @CheckResult
  @Override
  public <Y> GlideRequest<TranscodeType> transform(
      @NonNull Class<Y> resourceClass,
      @NonNull Transformation<Y> transformation) {
    // Applies the transformation only to decoded resources of the given class, and as a required
    // step, unlike optionalTransform above.
    return (GlideRequest<TranscodeType>) super.transform(resourceClass, transformation);
  }

  /** @see BaseRequestOptions#dontTransform() */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> dontTransform() {
    // Removes any transformations set earlier in the chain.
    return (GlideRequest<TranscodeType>) super.dontTransform();
  }

  /** @see BaseRequestOptions#dontAnimate() */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> dontAnimate() {
    return (GlideRequest<TranscodeType>) super.dontAnimate();
  }

  /** @see BaseRequestOptions#lock() */
  @NonNull
  @Override
  public GlideRequest<TranscodeType> lock() {
    // lock and autoClone lack @CheckResult because they change this builder itself; after lock,
    // further option changes throw, unless autoClone is on, in which case each change is made on a
    // clone.
    return (GlideRequest<TranscodeType>) super.lock();
  }

  /** @see BaseRequestOptions#autoClone() */
  @NonNull
  @Override
  public GlideRequest<TranscodeType> autoClone() {
    return (GlideRequest<TranscodeType>) super.autoClone();
  }

  /** @see RequestBuilder#apply(BaseRequestOptions) */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> apply(@NonNull BaseRequestOptions<?> requestOptions) {
    // Copies only the options that are set in requestOptions onto this builder, overriding earlier
    // values for those options.
    return (GlideRequest<TranscodeType>) super.apply(requestOptions);
  }

  /** @see RequestBuilder#transition(TransitionOptions) */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> transition(
      @NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
    return (GlideRequest<TranscodeType>) super.transition(transitionOptions);
  }

  /** @see RequestBuilder#listener(RequestListener) */
  @NonNull
  @Override
  public GlideRequest<TranscodeType> listener(@Nullable RequestListener<TranscodeType> requestListener) {
    // Replaces every registered listener with this one, and null clears them all; addListener
    // below appends to the list instead.
    return (GlideRequest<TranscodeType>) super.listener(requestListener);
  }

  /** @see RequestBuilder#addListener(RequestListener) */
  @NonNull
  @Override
  public GlideRequest<TranscodeType> addListener(@Nullable RequestListener<TranscodeType> requestListener) {
    return (GlideRequest<TranscodeType>) super.addListener(requestListener);
  }

  /** @see RequestBuilder#error(RequestBuilder) */
  @NonNull
  @Override
  public GlideRequest<TranscodeType> error(@Nullable RequestBuilder<TranscodeType> errorBuilder) {
    // The given request starts only when this one fails, and its result is shown in place of this
    // one's.
    return (GlideRequest<TranscodeType>) super.error(errorBuilder);
  }

  /** @see RequestBuilder#error(Object) */
  @NonNull
  @Override
  public GlideRequest<TranscodeType> error(@Nullable Object o) {
    return (GlideRequest<TranscodeType>) super.error(o);
  }

  /** @see RequestBuilder#thumbnail(RequestBuilder) */
  @NonNull
  @Override
  public GlideRequest<TranscodeType> thumbnail(@Nullable RequestBuilder<TranscodeType> thumbnailBuilder) {
    // The thumbnail request runs alongside the main one and is shown until the full resource
    // arrives.
    return (GlideRequest<TranscodeType>) super.thumbnail(thumbnailBuilder);
  }

  /** @see RequestBuilder#thumbnail(RequestBuilder[]) */
  @SafeVarargs
  @NonNull
  @Override
  public final GlideRequest<TranscodeType> thumbnail(@Nullable RequestBuilder<TranscodeType>... thumbnailBuilders) {
    // Declared final because @SafeVarargs is accepted only on methods that cannot be overridden.
    return (GlideRequest<TranscodeType>) super.thumbnail(thumbnailBuilders);
  }

  /** @see RequestBuilder#thumbnail(List) */
  @NonNull
  @Override
  public GlideRequest<TranscodeType> thumbnail(
      @Nullable List<RequestBuilder<TranscodeType>> thumbnailBuilders) {
    return (GlideRequest<TranscodeType>) super.thumbnail(thumbnailBuilders);
  }

  /** @see RequestBuilder#thumbnail(float) */
  @Deprecated
  @NonNull
  @Override
  public GlideRequest<TranscodeType> thumbnail(float sizeMultiplier) {
    // Loads the same model at a fraction of the size; for example, 0.25 gives a thumbnail a
    // quarter of the target's width and height.
    return (GlideRequest<TranscodeType>) super.thumbnail(sizeMultiplier);
  }

  /** @see RequestBuilder#load(Object) */
  @NonNull
  @Override
  public GlideRequest<TranscodeType> load(@Nullable Object o) {
    // The model's type is matched against the registered model loaders when the load runs, not
    // here.
    return (GlideRequest<TranscodeType>) super.load(o);
  }

  /** @see RequestBuilder#load(Bitmap) */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> load(@Nullable Bitmap bitmap) {
    // Bitmap and Drawable models are already in memory, so the library does not cache them on
    // disk.
    return (GlideRequest<TranscodeType>) super.load(bitmap);
  }

  /** @see RequestBuilder#load(Drawable) */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> load(@Nullable Drawable drawable) {
    return (GlideRequest<TranscodeType>) super.load(drawable);
  }

  /** @see RequestBuilder#load(String) */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> load(@Nullable String string) {
    return (GlideRequest<TranscodeType>) super.load(string);
  }

  /** @see RequestBuilder#load(Uri) */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> load(@Nullable Uri uri) {
    return (GlideRequest<TranscodeType>) super.load(uri);
  }

  /** @see RequestBuilder#load(File) */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> load(@Nullable File file) {
    return (GlideRequest<TranscodeType>) super.load(file);
  }

  /** @see RequestBuilder#load(Integer) */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> load(@DrawableRes @Nullable Integer resourceId) {
    // The Integer is an Android resource id, such as a drawable.
    return (GlideRequest<TranscodeType>) super.load(resourceId);
  }

  /** @see RequestBuilder#load(URL) */
  @Deprecated
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> load(@Nullable URL url) {
    return (GlideRequest<TranscodeType>) super.load(url);
  }

  /** @see RequestBuilder#load(byte[]) */
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> load(@Nullable byte[] model) {
    // The bytes are encoded image data, which is decoded like a file.
    return (GlideRequest<TranscodeType>) super.load(model);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> clone() {
    // Object.clone keeps the runtime class, so the copy is a GlideRequest and this cast succeeds.
    return (GlideRequest<TranscodeType>) super.clone();
  }
}
