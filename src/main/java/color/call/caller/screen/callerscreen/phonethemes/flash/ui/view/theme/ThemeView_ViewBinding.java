/*
 * Fills ThemeView's view fields from an inflated layout and clears them again. The constructor
 * looks up each field by id; a missing required view, or one of the wrong type, throws at once,
 * while the optional loading label is simply left null. unbind sets every field back to null and
 * can run only once. RingIncomingView_ViewBinding builds on this class: it calls this constructor
 * first and this unbind last.
 */
package color.call.caller.screen.callerscreen.phonethemes.flash.ui.view.theme;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import color.call.caller.screen.callerscreen.phonethemes.flash.R;
import color.call.caller.screen.callerscreen.phonethemes.flash.ui.view.FullscreenVideoView;

import com.airbnb.lottie.LottieAnimationView;

public class ThemeView_ViewBinding implements Unbinder {
    /**
     * Cleared in unbind and used to reject a second unbind.
     */
    private ThemeView target;

    @UiThread
    public ThemeView_ViewBinding(ThemeView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException when the id is absent or the view
        // has a different type, and the field name in quotes appears in that message.
        target.mIvThumb = Utils.findRequiredViewAsType(source, R.id.iv_thumb, "field 'mIvThumb'", ImageView.class);
        target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", FullscreenVideoView.class);
        target.mIvGif = Utils.findRequiredViewAsType(source, R.id.iv_gif, "field 'mIvGif'", ImageView.class);
        target.mLayoutPerson = Utils.findRequiredViewAsType(source, R.id.layout_person, "field 'mLayoutPerson'", ViewGroup.class);
        target.mIvPortrait = Utils.findRequiredViewAsType(source, R.id.iv_portrait, "field 'mIvPortrait'", ImageView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mTvTel = Utils.findRequiredViewAsType(source, R.id.tv_tel, "field 'mTvTel'", TextView.class);
        target.mLayoutMicro = Utils.findRequiredViewAsType(source, R.id.layout_micro, "field 'mLayoutMicro'", ViewGroup.class);
        target.mLayoutLottie = Utils.findRequiredViewAsType(source, R.id.layout_lottie, "field 'mLayoutLottie'", ViewGroup.class);
        target.mIvMicroDecline = Utils.findRequiredViewAsType(source, R.id.iv_micro_decline, "field 'mIvMicroDecline'", ImageView.class);
        target.mIvMicroAccept = Utils.findRequiredViewAsType(source, R.id.iv_micro_accept, "field 'mIvMicroAccept'", ImageView.class);
        target.mLottieMicroAccept = Utils.findRequiredViewAsType(source, R.id.lottie_micro_accept, "field 'mLottieMicroAccept'", LottieAnimationView.class);
        // Optional lookup: a layout without tv_loading leaves mTvLoading null, which is why the
        // field is @Nullable and setThemeBean checks it.
        target.mTvLoading = Utils.findOptionalViewAsType(source, R.id.tv_loading, "field 'mTvLoading'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ThemeView target = this.target;
        // Copying target to a local and clearing the field first makes a second unbind fail at
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, ThemeView methods that touch views would hit null fields, so the view must
        // not be used once it is unbound.
        target.mIvThumb = null;
        target.mVideoView = null;
        target.mIvGif = null;
        target.mLayoutPerson = null;
        target.mIvPortrait = null;
        target.mTvName = null;
        target.mTvTel = null;
        target.mLayoutMicro = null;
        target.mLayoutLottie = null;
        target.mIvMicroDecline = null;
        target.mIvMicroAccept = null;
        target.mLottieMicroAccept = null;
        target.mTvLoading = null;
    }
}
