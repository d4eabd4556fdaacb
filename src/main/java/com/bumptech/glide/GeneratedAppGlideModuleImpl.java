package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.obnero.obnero.Utils.Helpers.ObneRoGlideModule;

/**
 * The app module that Glide looks up by this class name: it runs the app's ObneRoGlideModule and
 * has request managers built as GlideRequests.
 */
@SuppressWarnings("deprecation")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
  private final ObneRoGlideModule appGlideModule;

  /**
   * Glide calls this constructor by reflection with the application context.
   */
  public GeneratedAppGlideModuleImpl(Context context) {
    appGlideModule = new ObneRoGlideModule();
  }

  @Override
  public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    appGlideModule.applyOptions(context, builder);
  }

  @Override
  public void registerComponents(@NonNull Context context, @NonNull Glide glide,
      @NonNull Registry registry) {
    appGlideModule.registerComponents(context, glide, registry);
  }

  @Override
  public boolean isManifestParsingEnabled() {
    return appGlideModule.isManifestParsingEnabled();
  }

  @Override
  @NonNull
  GeneratedRequestManagerFactory getRequestManagerFactory() {
    return new GeneratedRequestManagerFactory();
  }
}
