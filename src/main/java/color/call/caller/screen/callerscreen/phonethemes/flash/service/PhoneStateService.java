/*
 * Keeps a foreground service alive that watches call-state changes for as long as it runs. start
 * and stop are the entry points. onCreate posts the notification and registers a RingerController
 * with the TelephonyManager, and onDestroy unregisters it. The two fields hold that pair between
 * those calls.
 */
package color.call.caller.screen.callerscreen.phonethemes.flash.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import color.call.caller.screen.callerscreen.phonethemes.flash.phone.RingerController;
import color.call.caller.screen.callerscreen.phonethemes.flash.service.notification.ForegroundNotification;

public class PhoneStateService extends Service {

    private TelephonyManager telephonyManager;
    private PhoneStateListener phoneStateListener;
    private ForegroundNotification notification;

    public static void start(Context context) {
        // A service started this way must call startForeground soon after, which
        // ForegroundNotification.start does in onCreate.
        ContextCompat.startForegroundService(context, new Intent(context, PhoneStateService.class));
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, PhoneStateService.class));
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to this service.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notification = new ForegroundNotification();
        notification.start(this);

        phoneStateListener = new RingerController(this);
        telephonyManager =
                (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The same listener instance with LISTEN_NONE unregisters it, so this has to run before
        // the field is cleared.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        telephonyManager = null;
        phoneStateListener = null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service if it is killed.
        return START_STICKY;
    }
}
