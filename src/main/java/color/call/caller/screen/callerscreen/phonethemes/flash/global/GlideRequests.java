package color.call.caller.screen.callerscreen.phonethemes.flash.global;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

/*
 * Request manager that creates GlideRequest instances.
 */
public final class GlideRequests extends RequestManager {

  public GlideRequests(@NonNull final Glide glide, @NonNull final Lifecycle lifecycle,
                       @NonNull final RequestManagerTreeNode requestManagerTreeNode,
                       @NonNull final Context context) {
    super(glide, lifecycle, requestManagerTreeNode, context);
  }

  /**
   * Every request this manager builds is a GlideRequest. The casts in the load overloads below
   * rely on that.
   */
  @NonNull
  @Override
  @CheckResult
  public final <ResourceType> GlideRequest<ResourceType> as(@NonNull final Class<ResourceType> resourceClass) {
    return new GlideRequest<>(glide, this, resourceClass, context);
  }

  /**
   * Applies the given options, wrapping them in {@link GlideOptions} first if needed.
   *
   * @param options The default request options.
   */
  @Override
  protected final void setRequestOptions(@NonNull final RequestOptions options) {
    // The options passed to super are always a GlideOptions. Anything else is applied onto a new
    // GlideOptions through applyOption first.
    if (options instanceof GlideOptions) {
      super.setRequestOptions(options);
    } else {
      super.setRequestOptions(new GlideOptions().applyOption(options));
    }
  }

  @NonNull
  @Override
  @CheckResult
  public final GlideRequest<Drawable> load(
    @DrawableRes @Nullable @RawRes final Integer resourceId) {
    // The load overloads exist to return the narrower GlideRequest type.
    return (GlideRequest<Drawable>) super.load(resourceId);
  }

  @NonNull
  @Override
  @CheckResult
  public final GlideRequest<Drawable> load(@Nullable final Object model) {
    return (GlideRequest<Drawable>) super.load(model);
  }

  @NonNull
  @Override
  @CheckResult
  public final GlideRequest<Drawable> load(@Nullable final String model) {
    return (GlideRequest<Drawable>) super.load(model);
  }

  @NonNull
  @Override
  @CheckResult
  public final GlideRequest<Bitmap> asBitmap() {
    return (GlideRequest<Bitmap>) super.asBitmap();
  }
}
