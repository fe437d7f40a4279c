/*
 * Video view that stays transparent until its first frame renders, and reports readiness and
 * render start through an optional callback. playVideo stores the path, starts playback and
 * installs the listeners. The prepared listener keeps the player and turns looping on, so
 * setVolume has an effect only after preparation. stopPlayback, which also runs on any error,
 * drops the stored player and path.
 */
package color.call.caller.screen.callerscreen.phonethemes.flash.ui.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;

import com.video.player.widget.BaseVideoView;

public class FullscreenVideoView extends BaseVideoView {
    private String videoPath;
    private MediaPlayer mediaPlayer;

    public interface PlaybackCallback {
        void onReady();

        void onRenderStart();
    }

    public FullscreenVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setAlpha(0.0F);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the spec sizes, or 0 when a spec is unspecified, regardless of the video's own
        // aspect ratio.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private void onPrepared(boolean looping, PlaybackCallback callback, MediaPlayer mp) {
        mediaPlayer = mp;
        mp.setLooping(looping);
        if (callback != null) {
            callback.onReady();
        }
    }

    private boolean onInfo(PlaybackCallback callback, MediaPlayer mp, int what, int extra) {
        // Only the rendering-start event is handled; it makes the view opaque. Every other event
        // returns false.
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            setAlpha(1.0F);
            if (callback != null)
                callback.onRenderStart();
            return true;
        }
        return false;
    }

    private boolean onError(MediaPlayer mp, int what, int extra) {
        stopPlayback();
        return true;
    }

    @Override
    public final void stopPlayback() {
        super.stopPlayback();
        mediaPlayer = null;
        videoPath = null;
    }

    public final void setVolume(float leftVolume, float rightVolume) {
        if (mediaPlayer != null)
            mediaPlayer.setVolume(leftVolume, rightVolume);
    }

    public final void playVideo(String path, PlaybackCallback callback) {
        videoPath = path;
        setAlpha(0.0F);
        setShouldRequestAudioFocus(false);
        setVideoPath(path);
        start();
        // Looping is always on for videos played this way; the callback may be null.
        setOnPreparedListener(mp -> onPrepared(true, callback, mp));
        setOnInfoListener((mp, what, extra) -> onInfo(callback, mp, what, extra));
        setOnErrorListener(this::onError);
    }

    public String getVideoPath() {
        return videoPath;
    }
}
