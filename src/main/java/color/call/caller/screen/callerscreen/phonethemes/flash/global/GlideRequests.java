package color.call.caller.screen.callerscreen.phonethemes.flash.global;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.e.f;
import com.bumptech.glide.e_2;
import com.bumptech.glide.k;
import com.bumptech.glide.l;
import com.bumptech.glide.manager.h;
import com.bumptech.glide.manager.m;

/*
 * Request manager that creates GlideRequest instances.
 */
public final class GlideRequests extends l {

  public GlideRequests(@NonNull final e_2 glide, @NonNull final h lifecycle,
                       @NonNull final m requestManagerTreeNode,
                       @NonNull final Context context) {
    super(glide, lifecycle, requestManagerTreeNode, context);
  }

  /**
   * Every request this manager builds is a GlideRequest. The casts in the load and a overloads
   * below rely on that.
   */
  @NonNull
  @Override
  @CheckResult
  public final k a(@NonNull final Class resourceClass) {
    // noinspection unchecked
    return new GlideRequest<>(a, this, resourceClass, b);
  }

  @NonNull
  @Override
  @CheckResult
  public final k a(@Nullable final Object model) {
    return (GlideRequest<Drawable>) super.a(model);
  }

  @NonNull
  @Override
  @CheckResult
  public final k a(@Nullable final String model) {
    return (GlideRequest<Drawable>) super.a(model);
  }

  @NonNull
  @Override
  @CheckResult
  public final k a(
    @DrawableRes @Nullable @RawRes final Integer resourceId) {
    return (GlideRequest<Drawable>) super.a(resourceId);
  }

  /**
   * Applies the given options, wrapping them in {@link GlideOptions} first if needed.
   *
   * @param options The default request options.
   */
  @Override
  public final void a(@NonNull final f options) {
    // The options passed to super are always a GlideOptions. Anything else is applied onto a new
    // GlideOptions through applyOption first.
    if (options instanceof GlideOptions) {
      super.a(options);
    } else {
      super.a(new GlideOptions().applyOption(options));
    }
  }

  @NonNull
  @CheckResult
  public final GlideRequest<Drawable> load(
    @DrawableRes @Nullable @RawRes final Integer resourceId) {
    // This is the same call as the a(Integer) override. The load overloads exist to return the
    // narrower GlideRequest type.
    return (GlideRequest<Drawable>) super.a(resourceId);
  }

  @NonNull
  @CheckResult
  public final GlideRequest<Drawable> load(@Nullable final Object model) {
    return (GlideRequest<Drawable>) super.a(model);
  }

  @NonNull
  @CheckResult
  public final GlideRequest<Drawable> load(@Nullable final String model) {
    return (GlideRequest<Drawable>) super.a(model);
  }

  @NonNull
  @CheckResult
  public final GlideRequest<Bitmap> asBitmap() {
    return (GlideRequest<Bitmap>) super.d();
  }
}
