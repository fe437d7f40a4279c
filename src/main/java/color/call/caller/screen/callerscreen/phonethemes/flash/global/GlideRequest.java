/*
 * Narrows Glide's RequestBuilder so that every chained option call returns GlideRequest<T> instead
 * of the base builder type. Each override delegates to the superclass and casts the result, which
 * relies on the superclass returning an instance of this class. GlideRequests.as creates the
 * instances, so callers can chain load, sizing, caching and transform options and still hold this
 * type.
 */
package color.call.caller.screen.callerscreen.phonethemes.flash.global;

import android.content.Context;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

public final class GlideRequest<T> extends RequestBuilder<T> implements Cloneable {

  /**
   * Package-private, so instances are created through GlideRequests.as(Class) and not from outside
   * this package.
   */
  GlideRequest(final Glide glide,
               final RequestManager _requestManager, final Class<T> _transcodeClass,
               final Context _context) {
    // The transcode class passed here fixes T, the type the finished request delivers.
    super(glide, _requestManager, _transcodeClass, _context);
  }

  /**
   * The option-applying override funnels through here. It calls super.apply, so it never re-enters
   * the apply override below.
   */
  @SuppressWarnings("hiding")
  @NonNull
  @CheckResult
  private GlideRequest<T> applyOptions(@SuppressWarnings("rawtypes") @NonNull final BaseRequestOptions option) {
    // noinspection unchecked
    return (GlideRequest<T>) super.apply(option);
  }

  @NonNull
  @Override
  @CheckResult
  public final GlideRequest<T> sizeMultiplier(@FloatRange(from = 0.0f, to = 1.0f) final float sizeMultiplier) {
    // Scales the target size, for example 0.5 with a 200x100 target decodes at 100x50.
    return (GlideRequest<T>) super.sizeMultiplier(sizeMultiplier);
  }

  @NonNull
  @Override
  @CheckResult
  public final GlideRequest<T> placeholder(@DrawableRes final int resId) {
    // Routed through loadResource, which calls super.placeholder(int). Calling this.placeholder(resId)
    // from there would recurse without end.
    return loadResource(resId);
  }

  @NonNull
  @Override
  @CheckResult
  public final GlideRequest<T> override(final int width, final int height) {
    // Fixes the decoded size in pixels instead of using the target view's size.
    return (GlideRequest<T>) super.override(width, height);
  }

  @NonNull
  @Override
  @CheckResult
  public final GlideRequest<T> skipMemoryCache(final boolean skip) {
    return (GlideRequest<T>) super.skipMemoryCache(skip);
  }

  @NonNull
  @Override
  @CheckResult
  public final GlideRequest<T> signature(@NonNull final Key option) {
    // The key becomes part of the cache key, so changing it forces a fresh load rather than a
    // cache hit.
    return (GlideRequest<T>) super.signature(option);
  }

  @NonNull
  @Override
  @CheckResult
  public final <Y> GlideRequest<T> set(@NonNull final Option<Y> option, @NonNull final Y value) {
    // Stores a typed option value that is passed to the decoders and encoders of this request.
    return (GlideRequest<T>) super.set(option, value);
  }

  @NonNull
  @Override
  @CheckResult
  public final GlideRequest<T> transform(@NonNull final Transformation<Bitmap> value) {
    // Applies a bitmap transformation to the decoded image before it is delivered.
    return (GlideRequest<T>) super.transform(value);
  }

  @NonNull
  @Override
  @CheckResult
  public final GlideRequest<T> diskCacheStrategy(@NonNull final DiskCacheStrategy baseStrategy) {
    return (GlideRequest<T>) super.diskCacheStrategy(baseStrategy);
  }

  @NonNull
  @Override
  @CheckResult
  public final GlideRequest<T> downsample(@NonNull final DownsampleStrategy downsampleStrategy) {
    // Chooses how the source is scaled down to the requested size while decoding.
    return (GlideRequest<T>) super.downsample(downsampleStrategy);
  }

  @NonNull
  @Override
  @CheckResult
  public final GlideRequest<T> decode(@NonNull final Class<?> resourceClass) {
    return (GlideRequest<T>) super.decode(resourceClass);
  }

  @NonNull
  @Override
  @CheckResult
  public final GlideRequest<T> load(@Nullable final Object model) {
    // Sets the model to load; the other load overloads narrow the parameter type for strings and
    // resource ids.
    return (GlideRequest<T>) super.load(model);
  }

  @NonNull
  @Override
  @CheckResult
  public final GlideRequest<T> load(@Nullable final String string) {
    return (GlideRequest<T>) super.load(string);
  }

  @NonNull
  @Override
  @CheckResult
  public final GlideRequest<T> load(@DrawableRes @Nullable @RawRes final Integer resourceId) {
    // The id may name either a drawable or a raw resource, as its annotations allow.
    return (GlideRequest<T>) super.load(resourceId);
  }

  @CheckResult
  @NonNull
  public final GlideRequest<T> loadResource(@DrawableRes final int resId) {
    // Despite its name, this only sets the placeholder drawable and leaves the load model
    // unchanged.
    return (GlideRequest<T>) super.placeholder(resId);
  }

  @NonNull
  @Override
  @CheckResult
  public final GlideRequest<T> listener(@Nullable final RequestListener<T> listener) {
    // Replaces any listeners set earlier instead of adding to them.
    return (GlideRequest<T>) super.listener(listener);
  }

  @NonNull
  @Override
  @CheckResult
  public final GlideRequest<T> apply(@SuppressWarnings("rawtypes") @NonNull final BaseRequestOptions option) {
    return applyOptions(option);
  }

  @Override
  @NonNull
  @CheckResult
  public final GlideRequest<T> priority(@NonNull final Priority priority) {
    // Orders this load against other pending loads.
    return (GlideRequest<T>) super.priority(priority);
  }

  @Override
  @NonNull
  @CheckResult
  public final GlideRequest<T> centerCrop() {
    // Crops to fill the target while keeping the aspect ratio.
    return (GlideRequest<T>) super.centerCrop();
  }

  @Override
  @NonNull
  @CheckResult
  public final GlideRequest<T> fitCenter() {
    // Scales down or up to fit entirely inside the target.
    return (GlideRequest<T>) super.fitCenter();
  }

  @Override
  @NonNull
  @CheckResult
  public final GlideRequest<T> centerInside() {
    return (GlideRequest<T>) super.centerInside();
  }

  @Override
  @NonNull
  @CheckResult
  public final GlideRequest<T> circleCrop() {
    // Crops to a circle, which is the same result copy() produces.
    return (GlideRequest<T>) super.circleCrop();
  }

  @NonNull
  @CheckResult
  public final GlideRequest<T> copy() {
    // copy() makes the same super.circleCrop() call as the circleCrop() override above.
    return (GlideRequest<T>) super.circleCrop();
  }

  @Override
  @NonNull
  @CheckResult
  public final GlideRequest<T> onlyRetrieveFromCache(final boolean diskCacheable) {
    // When true, the load fails instead of fetching from the source if the image is not cached.
    return (GlideRequest<T>) super.onlyRetrieveFromCache(diskCacheable);
  }

  @Override
  @CheckResult
  public final GlideRequest<T> clone() {
    // Returns an independent builder, so later option calls on the copy leave the original
    // unchanged.
    return (GlideRequest<T>) super.clone();
  }
}
