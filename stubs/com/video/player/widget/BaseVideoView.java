/*
 * Stand-in for the video player library's BaseVideoView, which no registry serves: the platform
 * VideoView with a switch for audio focus.
 */
package com.video.player.widget;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.VideoView;

public class BaseVideoView extends VideoView {

    public BaseVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** When false, playback takes no audio focus (from Android 8.0; earlier ones always take it). */
    public void setShouldRequestAudioFocus(boolean request) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setAudioFocusRequest(request ? AudioManager.AUDIOFOCUS_GAIN : AudioManager.AUDIOFOCUS_NONE);
        }
    }
}
