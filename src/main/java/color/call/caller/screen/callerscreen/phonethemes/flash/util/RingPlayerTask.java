package color.call.caller.screen.callerscreen.phonethemes.flash.util;

import java.util.TimerTask;

/**
 * One tick of the torch blinker: turns the torch on when it is off and off when it is on.
 */
public final class RingPlayerTask extends TimerTask {
    private final RingPlayer player;

    public RingPlayerTask(RingPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        // Under the player's lock, so a tick that overlaps stop cannot turn the torch on again.
        synchronized (player) {
            if (player.isRunning) {
                player.setTorch(!player.torchOn);
            }
        }
    }
}
