/*
 * Plays one file at a time on a looping MediaPlayer that is reused between calls and released by
 * stop. Errors from either method are printed and swallowed.
 */
package color.call.caller.screen.callerscreen.phonethemes.flash.data;

import android.media.MediaPlayer;

public final class RingtonePlayer {

    public MediaPlayer player;

    public final void stop() {
        try {
            if (player != null) {
                player.stop();
                player.release();
                // Clearing the field makes the next play build a new MediaPlayer instead of using
                // a released one.
                player = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void play(String path) {
        try {
            if (player == null) {
                player = new MediaPlayer();
            } else {
                // reset returns a used player to its idle state so setDataSource can be called
                // again.
                player.reset();
            }
            player.setDataSource(path);
            // prepare is synchronous, so the calling thread waits until the file is ready.
            player.prepare();
            player.setLooping(true);
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
