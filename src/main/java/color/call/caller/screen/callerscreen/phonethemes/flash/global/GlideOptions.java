package color.call.caller.screen.callerscreen.phonethemes.flash.global;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import com.bumptech.glide.e.f;

public final class GlideOptions extends f implements Cloneable {

  @CheckResult
  @NonNull
  public final GlideOptions applyOption(@NonNull final com.bumptech.glide.e.a_2<?> options) {
    // Calls super.b rather than this.b because the b override below forwards here; without super
    // the two would recurse forever.
    return (GlideOptions) super.b(options);
  }

  @Override
  @CheckResult
  @NonNull
  public final com.bumptech.glide.e.a_2 b(@NonNull final com.bumptech.glide.e.a_2 options) {
    return applyOption(options);
  }

  @Override
  @CheckResult
  public final Object clone() throws CloneNotSupportedException {
    return (GlideOptions) super.b();
  }
}
