package color.call.caller.screen.callerscreen.phonethemes.flash.global;

import android.content.Context;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.e.e;
import com.bumptech.glide.e_2;
import com.bumptech.glide.i;
import com.bumptech.glide.k;
import com.bumptech.glide.l;
import com.bumptech.glide.load.b.j;
import com.bumptech.glide.load.g;
import com.bumptech.glide.load.h;

/**
 * Every override casts the result from super to GlideRequest<T>. The cast holds only while the
 * superclass hands back a GlideRequest; otherwise the call throws ClassCastException.
 */
public final class GlideRequest<T> extends k implements Cloneable {

  /**
   * Package-private, so instances are created through GlideRequests.a(Class) and not from outside
   * this package.
   */
  GlideRequest(final e_2 glide,
               final l _requestManager, final Class<T> _transcodeClass,
               final Context _context) {
    super(glide, _requestManager, _transcodeClass, _context);
  }

  /**
   * All option-applying overloads funnel through here. It calls super.a, so it never re-enters the
   * a(a_2) and b(a_2) overrides below.
   */
  @SuppressWarnings("hiding")
  @NonNull
  @CheckResult
  private GlideRequest<T> applyOPTIONS(@SuppressWarnings("rawtypes") @NonNull final com.bumptech.glide.e.a_2 option) {
    // noinspection unchecked
    return (GlideRequest<T>) super.a(option);
  }

  @NonNull
  @Override
  @CheckResult
  public final com.bumptech.glide.e.a_2 a(@FloatRange(from = 0.0f, to = 1.0f) final float sizeMultiplier) {
    return (GlideRequest<T>) super.a(sizeMultiplier);
  }

  @NonNull
  @Override
  @CheckResult
  public final com.bumptech.glide.e.a_2 a(@DrawableRes final int resId) {
    // Routed through loadResource, which calls super.a(int). Calling this.a(resId) from there
    // would recurse without end.
    return loadResource(resId);
  }

  @NonNull
  @Override
  @CheckResult
  public final com.bumptech.glide.e.a_2 a(final int width, final int height) {
    return (GlideRequest<T>) super.a(width, height);
  }

  @NonNull
  @Override
  @CheckResult
  public final com.bumptech.glide.e.a_2 a(final boolean _autoClone) {
    return (GlideRequest<T>) super.a(_autoClone);
  }

  @NonNull
  @Override
  @CheckResult
  public final com.bumptech.glide.e.a_2 a(@NonNull final g option) {
    return (GlideRequest<T>) super.a(option);
  }

  @NonNull
  @Override
  @CheckResult
  public final com.bumptech.glide.e.a_2 a(@NonNull final h option, @NonNull final Object value) {
    return (GlideRequest<T>) super.a(option, value);
  }

  @NonNull
  @Override
  @CheckResult
  public final com.bumptech.glide.e.a_2 a(@NonNull final com.bumptech.glide.load.l value) {
    return (GlideRequest<T>) super.a(value);
  }

  @NonNull
  @Override
  @CheckResult
  public final com.bumptech.glide.e.a_2 a(@NonNull final j baseStrategy) {
    return (GlideRequest<T>) super.a(baseStrategy);
  }

  @NonNull
  @Override
  @CheckResult
  public final com.bumptech.glide.e.a_2 a(@NonNull final com.bumptech.glide.load.resource.a.k downsampleStrategy) {
    return (GlideRequest<T>) super.a(downsampleStrategy);
  }

  @NonNull
  @Override
  @CheckResult
  public final com.bumptech.glide.e.a_2 a(@NonNull final Class resourceClass) {
    return (GlideRequest<T>) super.a(resourceClass);
  }

  @Override
  @CheckResult
  public final k a() {
    return (GlideRequest<T>) super.a();
  }

  @Override
  @CheckResult
  public final com.bumptech.glide.e.a_2 b() {
    // Makes the same super.a() call as clone(), so b() and clone() produce the same kind of
    // result.
    return (GlideRequest<T>) super.a();
  }

  @NonNull
  @Override
  @CheckResult
  public final k a(@Nullable final Object model) {
    return (GlideRequest<T>) super.a(model);
  }

  @NonNull
  @Override
  @CheckResult
  public final k a(@Nullable final String string) {
    return (GlideRequest<T>) super.a(string);
  }

  @CheckResult
  @NonNull
  public final GlideRequest<T> load(@Nullable final String string) {
    return (GlideRequest<T>) super.a(string);
  }

  @NonNull
  @Override
  @CheckResult
  public final k a(@DrawableRes @Nullable @RawRes final Integer resourceId) {
    return (GlideRequest<T>) super.a(resourceId);
  }

  @CheckResult
  @NonNull
  public final GlideRequest<T> loadResource(@DrawableRes final int resId) {
    return (GlideRequest<T>) super.a(resId);
  }

  @NonNull
  @Override
  @CheckResult
  public final k a(@Nullable final e listener) {
    return (GlideRequest<T>) super.a(listener);
  }

  @NonNull
  @Override
  @CheckResult
  public final k a(@SuppressWarnings("rawtypes") @NonNull final com.bumptech.glide.e.a_2 option) {
    return applyOPTIONS(option);
  }

  @NonNull
  @Override
  @CheckResult
  public final com.bumptech.glide.e.a_2 b(@SuppressWarnings("rawtypes") @NonNull final com.bumptech.glide.e.a_2 option) {
    // Both a(a_2) and b(a_2) go through applyOPTIONS, so the two overloads apply options
    // identically.
    return applyOPTIONS(option);
  }

  @Override
  @NonNull
  @CheckResult
  public final com.bumptech.glide.e.a_2 a(@NonNull final i priority) {
    return (GlideRequest<T>) super.a(priority);
  }

  @Override
  @NonNull
  @CheckResult
  public final com.bumptech.glide.e.a_2 c() {
    return (GlideRequest<T>) super.c();
  }

  @Override
  @NonNull
  @CheckResult
  public final com.bumptech.glide.e.a_2 d() {
    return (GlideRequest<T>) super.d();
  }

  @Override
  @NonNull
  @CheckResult
  public final com.bumptech.glide.e.a_2 e() {
    return (GlideRequest<T>) super.e();
  }

  @Override
  @NonNull
  @CheckResult
  public final com.bumptech.glide.e.a_2 f() {
    return (GlideRequest<T>) super.f();
  }

  @NonNull
  @CheckResult
  public final GlideRequest<T> copy() {
    // copy() makes the same super.f() call as the f() override above.
    return (GlideRequest<T>) super.f();
  }

  @Override
  @NonNull
  @CheckResult
  public final com.bumptech.glide.e.a_2 b(final boolean diskCacheable) {
    return (GlideRequest<T>) super.b(diskCacheable);
  }

  @Override
  @CheckResult
  public final Object clone() throws CloneNotSupportedException {
    return (GlideRequest<T>) super.a();
  }
}
