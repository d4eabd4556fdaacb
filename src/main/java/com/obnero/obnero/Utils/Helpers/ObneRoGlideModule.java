/*
 * Registers the app's Glide module with Glide's default configuration, since it overrides nothing.
 */
package com.obnero.obnero.Utils.Helpers;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public final class ObneRoGlideModule extends AppGlideModule { }
