package color.call.caller.screen.callerscreen.phonethemes.flash.util;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import java.util.Timer;

/**
 * Blinks the camera torch while an incoming call shows: RingerController schedules a
 * RingPlayerTask on the timer, and stop ends the blinking with the torch off.
 */
public final class RingPlayer {
    public boolean isRunning;
    public Timer timer;
    boolean torchOn;
    private final CameraManager cameraManager;

    public RingPlayer(Context context) {
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    }

    public final synchronized void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        isRunning = false;
        setTorch(false);
    }

    /**
     * Switches the torch of the first camera that has a flash; a device without one is left alone.
     */
    final void setTorch(boolean on) {
        torchOn = on;
        try {
            for (String id : cameraManager.getCameraIdList()) {
                Boolean hasFlash = cameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                if (Boolean.TRUE.equals(hasFlash)) {
                    cameraManager.setTorchMode(id, on);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
