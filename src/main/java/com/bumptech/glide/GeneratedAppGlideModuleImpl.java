package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import color.call.caller.screen.callerscreen.phonethemes.flash.global.GlideRequests;
import color.call.caller.screen.callerscreen.phonethemes.flash.global.MyGlideModule;

import com.bumptech.glide.manager.RequestManagerRetriever;

import java.util.Collections;
import java.util.Set;

/**
 * The glue Glide's annotation processor would generate for the app, written by hand: Glide finds
 * it by name, applies MyGlideModule through it, and builds every request manager as the app's
 * GlideRequests, so that Glide.with() can be cast to GlideRequests.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
  private final MyGlideModule appGlideModule = new MyGlideModule();

  GeneratedAppGlideModuleImpl(Context context) {
  }

  @Override
  public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    appGlideModule.applyOptions(context, builder);
  }

  @Override
  public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
    appGlideModule.registerComponents(context, glide, registry);
  }

  @Override
  public boolean isManifestParsingEnabled() {
    return appGlideModule.isManifestParsingEnabled();
  }

  @NonNull
  @Override
  Set<Class<?>> getExcludedModuleClasses() {
    return Collections.emptySet();
  }

  @NonNull
  @Override
  RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
    return GlideRequests::new;
  }
}
