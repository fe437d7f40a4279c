/*
 * Previews a call theme: a thumbnail, a GIF or video backdrop, a caller card and decline/accept
 * buttons, whose accept side can be covered by a Lottie animation read from a zip. setThemeBean
 * stores the theme and its microBean and loads the button images once all their files exist;
 * playMedia then shows the GIF or video, starts the accept animation and music, and stopMedia goes
 * back to the thumbnail. Subclasses change the animation size, video muting and music through
 * three overridable hooks. While attached, the view takes direction-toggle events from EventBus
 * and restarts playing video when the phone's call state changes. setThemeBean must run before
 * refreshMicro or playMedia, which read themeBean and microBean.
 */
package color.call.caller.screen.callerscreen.phonethemes.flash.ui.view.theme;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import color.call.caller.screen.callerscreen.phonethemes.flash.R;
import color.call.caller.screen.callerscreen.phonethemes.flash.data.RingtonePlayer;
import color.call.caller.screen.callerscreen.phonethemes.flash.bean.MicroBean;
import color.call.caller.screen.callerscreen.phonethemes.flash.bean.MsgBean;
import color.call.caller.screen.callerscreen.phonethemes.flash.bean.ThemeBean;
import color.call.caller.screen.callerscreen.phonethemes.flash.global.GlideRequests;
import color.call.caller.screen.callerscreen.phonethemes.flash.ui.view.FullscreenVideoView;
import color.call.caller.screen.callerscreen.phonethemes.flash.util.MediaFileUtil;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.LottieResult;
import com.base.lib.core.utils.DisplayUtils;
import com.base.lib.common.prefs.PrefsUtils;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.util.Objects;
import java.util.Random;
import java.util.zip.ZipInputStream;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ThemeView extends FrameLayout {
    /**
     * The three sample tables are indexed by simulateIndex modulo their length; for index 7 that
     * gives img_avatar_8, "Jasper" and TEL_NUMBERS[3], "202-555-0104".
     */
    private static final int[] AVATARS = new int[]{
            R.drawable.img_avatar_1,
            R.drawable.img_avatar_2,
            R.drawable.img_avatar_3,
            R.drawable.img_avatar_4,
            R.drawable.img_avatar_5,
            R.drawable.img_avatar_6,
            R.drawable.img_avatar_7,
            R.drawable.img_avatar_8,
            R.drawable.img_avatar_9,
            R.drawable.img_avatar_10
    };
    private static final String[] NAMES = new String[]{
            "Selina",
            "Thera",
            "Sophia",
            "Amber",
            "Irene",
            "Owen",
            "Angus",
            "Jasper",
            "Toby",
            "Luke"

    };
    private static final String[] TEL_NUMBERS = new String[]{
            "202-555-0101",
            "202-555-0102",
            "202-555-0103",
            "202-555-0104",
    };

    /**
     * Chosen at random from 0 to 9 in onFinishInflate and can be changed with setSimulateIndex.
     */
    int simulateIndex;
    @BindView(R.id.iv_thumb)
    ImageView mIvThumb;
    @BindView(R.id.video_view)
    FullscreenVideoView mVideoView;
    @BindView(R.id.iv_gif)
    ImageView mIvGif;
    @BindView(R.id.layout_person)
    ViewGroup mLayoutPerson;
    @BindView(R.id.iv_portrait)
    ImageView mIvPortrait;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_tel)
    TextView mTvTel;
    @BindView(R.id.layout_micro)
    ViewGroup mLayoutMicro;
    @BindView(R.id.layout_lottie)
    ViewGroup mLayoutLottie;
    @BindView(R.id.iv_micro_decline)
    ImageView mIvMicroDecline;
    @BindView(R.id.iv_micro_accept)
    ImageView mIvMicroAccept;
    @BindView(R.id.lottie_micro_accept)
    LottieAnimationView mLottieMicroAccept;
    /**
     * Only some layouts contain this view, so it may stay null and setThemeBean checks it first.
     */
    @Nullable
    @BindView(R.id.tv_loading)
    TextView mTvLoading;

    ThemeBean themeBean;
    MicroBean microBean;
    RingtonePlayer ringtonePlayer = new RingtonePlayer();

    public ThemeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    // Centres the Lottie accept animation over the static accept button.
    private void positionAcceptButton(MicroBean microBean) {
        // Distance from this view's bottom to the centre of the accept button; for a height of
        // 1920, a micro layout top of 1500, a button top of 100 and a button height of 200, the
        // centre is at 1700 and the offset is 220.
        float offsetToBottom = getHeight() - (mLayoutMicro.getTop() + mIvMicroAccept.getTop() + mIvMicroAccept.getHeight() / 2f);
        float offsetToEnd;
        // The margin is measured from the end edge, which is the right side in LTR, so the offset
        // is the width minus the button's centre x; in RTL the end is the left side, so the centre
        // x is used as it is.
        if (mLayoutMicro.getLayoutDirection() == LAYOUT_DIRECTION_LTR) {
            offsetToEnd = getWidth() - (((LinearLayout) mIvMicroAccept.getParent()).getLeft()
                    + mIvMicroAccept.getLeft()
                    + mIvMicroAccept.getWidth() / 2f);
        } else {
            offsetToEnd = ((LinearLayout) mIvMicroAccept.getParent()).getLeft()
                    + mIvMicroAccept.getLeft()
                    + mIvMicroAccept.getWidth() / 2f;
        }

        LayoutParams layoutParams = (LayoutParams) mLottieMicroAccept.getLayoutParams();
        layoutParams.width = getAcceptLottieSize(microBean);
        layoutParams.height = getAcceptLottieSize(microBean);
        // Taking half the animation's size off the offsets centres it on the button; with the 220
        // offset above and a 300 px animation, the bottom margin is 70.
        layoutParams.bottomMargin = (int) (offsetToBottom - layoutParams.height / 2f);
        layoutParams.setMarginEnd((int) (offsetToEnd - layoutParams.width / 2f));
        mLottieMicroAccept.setLayoutParams(layoutParams);
    }

    public final void resetAcceptView() {
        try {
            // The static button copies the decline button's visibility, so a state hidden by
            // hideMicroViews stays hidden.
            mIvMicroAccept.setVisibility(mIvMicroDecline.getVisibility());
            mLottieMicroAccept.setVisibility(INVISIBLE);
            mLottieMicroAccept.cancelAnimation();
            // Each startLottieAccept adds a new listener, so removing them here stops listeners
            // from building up over repeated plays.
            mLottieMicroAccept.removeAllAnimatorListeners();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void toggleMicroLayoutDirection() {
        int direction;
        if (mLayoutMicro.getLayoutDirection() == LAYOUT_DIRECTION_LTR) {
            direction = LAYOUT_DIRECTION_RTL;
        } else {
            direction = LAYOUT_DIRECTION_LTR;
        }
        // Both layouts are flipped together so the animation layer keeps mirroring the buttons
        // beneath it.
        mLayoutMicro.setLayoutDirection(direction);
        mLayoutLottie.setLayoutDirection(direction);
    }

    int getAcceptLottieSize(MicroBean microBean) {
        // Default size used by previews; RingIncomingView overrides it with the large size.
        return DisplayUtils.dpToPx(getContext(), microBean.acceptLottieSmallSize);
    }

    final void showDefaultContact(boolean checkMicroFiles) {
        // With true, the sample caller is filled in only once all the theme's button files are on
        // disk; with false, it is filled in every time.
        if (!checkMicroFiles || hasMicroFiles()) {
            ((GlideRequests) Glide.with(getContext()))
                    .load(AVATARS[simulateIndex % AVATARS.length])
                    .placeholder(R.drawable.img_avatar_default)
                    .into(mIvPortrait);
            mTvName.setText(NAMES[simulateIndex % NAMES.length]);
            mTvTel.setText(TEL_NUMBERS[simulateIndex % TEL_NUMBERS.length]);
        }
    }

    /**
     * Base defaults for previews: the video stays silent and no separate music track plays.
     */
    boolean isVideoMuted() {
        return true;
    }

    boolean shouldSkipMusic() {
        return true;
    }

    public void refreshDefaultContact() {
        showDefaultContact(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void changeMicroOri(MsgBean e) {
        // Only the "CHANGE_MICRO_ORI" message flips the buttons; every other MsgBean is ignored.
        if (TextUtils.equals(e.msg, "CHANGE_MICRO_ORI")) {
            toggleMicroLayoutDirection();
        }

    }

    public final void hidePerson() {
        mLayoutPerson.setVisibility(GONE);
    }

    final void refreshMicro() {
        // When any of the four files is missing, the else branch clears the images and shows the
        // loading background instead.
        if (hasMicroFiles()) {
            setMicroAnime(microBean.acceptLottiePath);
            // Positioning is posted because the button's coordinates are only valid after layout.
            setLottieLayoutParams(microBean);
            ((GlideRequests) Glide.with(getContext())).load(themeBean.thumbPath).into(mIvThumb);
            ((GlideRequests) Glide.with(getContext())).load(microBean.declineMicroPath).into(mIvMicroDecline);
            ((GlideRequests) Glide.with(getContext())).load(microBean.acceptMicroPath).into(mIvMicroAccept);
            mIvThumb.setBackgroundColor(Color.BLACK);
        } else {
            mLottieMicroAccept.setVisibility(GONE);
            mIvThumb.setImageDrawable(null);
            mIvMicroDecline.setImageDrawable(null);
            mIvMicroAccept.setImageDrawable(null);
            // Re-applying the same index is only a way to show the loading background on the
            // thumbnail.
            setSimulateIndex(simulateIndex);
        }
    }

    final boolean hasMicroFiles() {
        // False when no theme is set; otherwise the thumbnail, both button images and the
        // animation zip must all exist.
        return themeBean != null
                && new File(themeBean.thumbPath).exists()
                && new File(microBean.declineMicroPath).exists()
                && new File(microBean.acceptMicroPath).exists()
                && new File(microBean.acceptLottiePath).exists();
    }

    final boolean hasMedia() {
        return themeBean != null && new File(themeBean.mediaPath).exists();
    }

    public final void playMedia() {
        // Does nothing without a media file on disk; a file that is neither GIF nor video shows
        // nothing, but the music is still updated.
        if (hasMedia()) {
            if (MediaFileUtil.isGif(themeBean.mediaPath)) {
                mIvThumb.setVisibility(GONE);
                mVideoView.setVisibility(GONE);
                // A GIF replaces the thumbnail at once, so the accept animation starts straight
                // away.
                mIvGif.setVisibility(VISIBLE);
                ((GlideRequests) Glide.with(getContext()))
                        .load(themeBean.mediaPath)
                        .into(mIvGif);
                startLottieAccept();
            } else if (MediaFileUtil.isVideo(themeBean.mediaPath)) {
                mIvGif.setImageDrawable(null);
                mIvGif.setVisibility(GONE);
                mVideoView.setVisibility(VISIBLE);
                // Playback restarts only when nothing is playing or a different path is loaded, so
                // calling playMedia again with the same theme leaves a running video alone.
                if (!mVideoView.isPlaying() || !TextUtils.equals(mVideoView.getVideoPath(), themeBean.mediaPath)) {
                    mVideoView.playVideo(themeBean.mediaPath, new FullscreenVideoView.PlaybackCallback() {
                        @Override
                        public final void onReady() {
                            // Volume is applied once the player is ready, since there is no player
                            // to set it on before that.
                            updateVideoVolume();
                        }

                        @Override
                        public final void onRenderStart() {
                            // The thumbnail stays up until the first video frame is drawn, which
                            // avoids a blank frame before playback.
                            mIvThumb.setVisibility(GONE);
                            startLottieAccept();
                        }
                    });
                }
            }
            updateMusic();
        }
    }

    final void updateVideoVolume() {
        // Full volume or silence on both channels; there are no levels in between.
        float volume = isVideoMuted() ? 0 : 1;
        mVideoView.setVolume(volume, volume);
    }

    final void updateMusic() {
        // Music needs the media file to exist as well, so stopMedia-style cleanup also happens
        // when the theme has no media.
        if (hasMedia() && !shouldSkipMusic()) {
            ringtonePlayer.play(themeBean.musicPath);
        } else {
            ringtonePlayer.stop();
        }
    }

    public final void stopMedia() {
        mIvThumb.setVisibility(VISIBLE);
        mIvGif.setImageDrawable(null);
        mIvGif.setVisibility(GONE);
        // Alpha, visibility and playback are all reset so the next playMedia starts from the
        // thumbnail again.
        mVideoView.setAlpha(0f);
        mVideoView.stopPlayback();
        mVideoView.setVisibility(GONE);
        ringtonePlayer.stop();
        // Puts the static accept button back and cancels the animation, undoing what
        // startLottieAccept did.
        resetAcceptView();
    }

    public final void startLottieAccept() {
        try {
            // The swap happens when the animation really starts, and the animation copies the
            // decline button's visibility so buttons hidden by hideMicroViews stay hidden.
            mLottieMicroAccept.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public final void onAnimationStart(Animator animator) {
                    super.onAnimationStart(animator);
                    mIvMicroAccept.setVisibility(INVISIBLE);
                    mLottieMicroAccept.setVisibility(mIvMicroDecline.getVisibility());
                }
            });
            // Starting from frame 0 makes each call replay the animation from the beginning.
            mLottieMicroAccept.setFrame(0);
            mLottieMicroAccept.playAnimation();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public final void syncMicroViews() {
        boolean isLottieAcceptRunning = mLottieMicroAccept.isAnimating();
        // Exactly one of the two accept views is shown, chosen by whether the animation is
        // running, and the decline button is always shown.
        mIvMicroAccept.setVisibility(isLottieAcceptRunning ? INVISIBLE : VISIBLE);
        mLottieMicroAccept.setVisibility(isLottieAcceptRunning ? VISIBLE : INVISIBLE);
        mIvMicroDecline.setVisibility(VISIBLE);
    }

    public final void hideMicroViews() {
        mIvMicroAccept.setVisibility(INVISIBLE);
        mLottieMicroAccept.setVisibility(INVISIBLE);
        mIvMicroDecline.setVisibility(INVISIBLE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration here is undone in onDetachedFromWindow, so events and call-state updates
        // only reach the view while it is attached.
        EventBus.getDefault().register(this);
        // Restarts the preview when a call becomes idle or off-hook while the video plays.
        phoneStateListener = new PhoneStateListener() {
            @Override
            public final void onCallStateChanged(int state, String incomingNumber) {
                super.onCallStateChanged(state, incomingNumber);
                // A restart only happens while video is playing; stopMedia then playMedia also
                // re-applies volume and music.
                if ((state == TelephonyManager.CALL_STATE_IDLE || state == TelephonyManager.CALL_STATE_OFFHOOK) && mVideoView.isPlaying()) {
                    stopMedia();
                    playMedia();
                }
            }
        };
        telephonyManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        // Listening stops with LISTEN_NONE so the telephony service no longer calls a detached
        // view.
        if (telephonyManager != null && phoneStateListener != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        telephonyManager = null;
        phoneStateListener = null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding must come first because every other method here uses the bound view fields.
        ButterKnife.bind(this);
        // Gives 0 to 9, matching the ten avatars and names; the four phone numbers repeat through
        // the modulo.
        simulateIndex = new Random().nextInt(10);
    }

    void setLottieLayoutParams(MicroBean microBean) {
        // Runs after the next layout pass, when the buttons' positions are known.
        post(() -> positionAcceptButton(microBean));
    }

    void setMicroAnime(String zipPath) {
        try {
            // The zip is parsed in the background and the zip path serves as the cache key; only a
            // successful result is applied, and failures go unnoticed.
            LottieCompositionFactory.fromZipStream(new ZipInputStream(new FileInputStream(new File(zipPath))), zipPath)
                    .addListener(new LottieListener<LottieComposition>() {
                @Override
                public final void onResult(LottieComposition composition) {
                    ThemeView.this.mLottieMicroAccept.setComposition(composition);
                }
            });

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @SuppressLint("WrongThread")
    void setMicroAnimeSync(String zipPath) {
        try {
            ZipInputStream ins = new ZipInputStream(new FileInputStream(new File(zipPath)));
            LottieResult<LottieComposition> result = LottieCompositionFactory.fromZipStreamSync(ins, zipPath);
            mLottieMicroAccept.setComposition(Objects.requireNonNull(result.getValue()));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void setSimulateIndex(int index) {
        this.simulateIndex = index;
        // Along with the index, the thumbnail gets the loading background that is shown while
        // theme files are missing.
        mIvThumb.setBackgroundResource(R.drawable.bg_main_item_loading);
    }

    public void setThemeBean(ThemeBean themeBean) {
        this.themeBean = themeBean;
        // themeBean must not be null here, since its microBean is read at once.
        this.microBean = this.themeBean.microBean;
        mIvThumb.setImageDrawable(null);
        mIvMicroDecline.setImageDrawable(null);
        mIvMicroAccept.setImageDrawable(null);
        if (mTvLoading != null) {
            // When the layout has a loading label, the label and the caller card swap: loading
            // shows until the files exist, then the card takes its place.
            mTvLoading.setVisibility(hasMicroFiles() ? GONE : VISIBLE);
            mLayoutPerson.setVisibility(hasMicroFiles() ? VISIBLE : GONE);
        }
        refreshMicro();
        // The stored preference holds a layout direction value; since there are only LTR and RTL,
        // a single toggle is enough to make the buttons match it.
        if (PrefsUtils.getInt(getContext(), "THEME_MICRO_ORI") != mLayoutMicro.getLayoutDirection()) {
            toggleMicroLayoutDirection();
        }
    }

    /**
     * Both fields are set only while the view is attached and are cleared on detach.
     */
    private TelephonyManager telephonyManager;
    private PhoneStateListener phoneStateListener;

}
