/*
 * Shows a themed incoming-call screen as a full-screen overlay window, added as soon as the layout
 * is inflated and removed by dismiss. The accept and decline buttons answer or end the call
 * through CallManager and then dismiss. The close button puts the ringer mode back through
 * ringerController when one is set, then dismisses without touching the call. It also overrides
 * ThemeView's hooks for the accept animation size, video muting and whether a separate music track
 * plays. Because windowManager is cleared on dismiss, a second dismiss does nothing.
 */
package color.call.caller.screen.callerscreen.phonethemes.flash.ui.view.theme;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.OnClick;

import color.call.caller.screen.callerscreen.phonethemes.flash.R;
import color.call.caller.screen.callerscreen.phonethemes.flash.bean.ContactBean;
import color.call.caller.screen.callerscreen.phonethemes.flash.bean.MicroBean;
import color.call.caller.screen.callerscreen.phonethemes.flash.phone.RingerController;
import color.call.caller.screen.callerscreen.phonethemes.flash.global.GlideRequests;
import color.call.caller.screen.callerscreen.phonethemes.flash.util.RingPlayer;
import color.call.caller.screen.callerscreen.phonethemes.flash.util.telephony.CallManager;

import com.base.lib.core.utils.DisplayUtils;
import com.bumptech.glide.Glide;

public class RingIncomingView extends ThemeView {
    public RingerController ringerController;
    public RingPlayer ringPlayer;

    @Override
    final int getAcceptLottieSize(MicroBean microBean) {
        // Uses the theme's large size in dp, where ThemeView uses the small one, so the
        // positioning code centres a bigger animation over the accept button.
        return DisplayUtils.dpToPx(getContext(), microBean.acceptLottieLargeSize);
    }

    // The video keeps its sound only when the theme uses the video's own audio.
    @Override
    final boolean isVideoMuted() {
        // A missing themeBean also counts as muted, so nothing is heard from the video until a
        // theme is set.
        return themeBean == null||TextUtils.equals(themeBean.getMusicId(),"system_ringtone")||!TextUtils.equals(themeBean.getMusicId(),"ori_video_sound");
    }

    @OnClick({R.id.lottie_micro_accept, R.id.iv_micro_accept})
    void answerPhone() {
        // dismiss runs after the call is answered, so ringing and media stop and the overlay goes
        // away in the same tap.
        CallManager.getInstance(getContext()).answerer.answerCall();
        dismiss();
    }

    @Override
    final boolean shouldSkipMusic() {
        // Together with isVideoMuted this gives three cases: "ori_video_sound" plays the video's
        // audio with no music, "system_ringtone" gives neither, and any other id mutes the video
        // and plays themeBean.musicPath.
        return themeBean == null||TextUtils.equals(themeBean.getMusicId(),"system_ringtone")||TextUtils.equals(themeBean.getMusicId(),"ori_video_sound");
    }

    /**
     * Set in onFinishInflate and cleared in dismiss, so a non-null value means the overlay is
     * currently attached.
     */
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;

    public void dismiss() {
        if (windowManager != null) {
            // Sound and media are stopped before the view leaves the window so nothing keeps
            // playing after it is gone; ringPlayer is created next to windowManager in
            // onFinishInflate.
            ringPlayer.stop();
            stopMedia();
            windowManager.removeViewImmediate(this);
            // Clearing the field makes later dismiss calls, such as a click after the view is
            // removed, do nothing.
            windowManager = null;
        }
    }

    @OnClick(R.id.iv_micro_decline)
    void hangUpPhone() {
        CallManager.getInstance(getContext()).ender.endCall();
        dismiss();
    }

    public RingIncomingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    // Shows this view as a full-screen overlay window.
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // super.onFinishInflate has already bound the views, so the overlay below is added with
        // every field and click handler in place.
        ringPlayer = new RingPlayer(getContext());
        layoutParams = new WindowManager.LayoutParams();
        // From API 26 apps can only use TYPE_APPLICATION_OVERLAY for such windows; older releases
        // get TYPE_SYSTEM_ERROR so the window sits above the lock screen and other apps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        }
        layoutParams.format = PixelFormat.TRANSPARENT;
        // Not focusable so key events go to the window behind, not touch-modal so touches outside
        // pass on, and shown when locked so it appears over the lock screen.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        layoutParams.windowAnimations = android.R.style.Animation_Dialog;
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // Adding the window here means inflating the layout is enough to put it on screen; the app
        // must hold the overlay permission for this call to succeed.
        windowManager.addView(this, layoutParams);
    }

    @OnClick(R.id.iv_close)
    void performOffhook() {
        // ringerController is a public field set from outside and may be left null, in which case
        // the ringer mode is not touched.
        if (ringerController != null) {
            ringerController.restoreRingerMode();
        }
        dismiss();
    }

    public void setContactInfo(ContactBean contactBean) {
        ((GlideRequests) Glide.with(getContext())).load(contactBean.portraitUri)
                .placeholder(R.drawable.ic_default_contact_portrait)
                .circleCrop().into(mIvPortrait);
        mTvName.setText(contactBean.name);
        mTvTel.setText(contactBean.tel);
    }
}
