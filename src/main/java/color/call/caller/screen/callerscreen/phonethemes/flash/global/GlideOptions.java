package color.call.caller.screen.callerscreen.phonethemes.flash.global;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class GlideOptions extends RequestOptions implements Cloneable {

  @CheckResult
  @NonNull
  public final GlideOptions applyOption(@NonNull final BaseRequestOptions<?> options) {
    // Calls super.apply rather than this.apply because the apply override below forwards here;
    // without super the two would recurse forever.
    return (GlideOptions) super.apply(options);
  }

  @Override
  @CheckResult
  @NonNull
  public final GlideOptions apply(@NonNull final BaseRequestOptions<?> options) {
    return applyOption(options);
  }

  @Override
  @CheckResult
  public final GlideOptions clone() {
    return (GlideOptions) super.clone();
  }
}
