package color.call.caller.screen.callerscreen.phonethemes.flash.util.telephony;

import android.content.Context;
import android.service.notification.NotificationListenerService;
import android.telecom.TelecomManager;

import androidx.core.app.NotificationManagerCompat;

/**
 * Answers and ends calls through the platform's telecom service, and tells whether the app still
 * lacks notification access, which the user grants to its Listener in the system's settings.
 */
public final class CallManager {
    private static CallManager instance;

    public final Context context;
    public final Answerer answerer = new Answerer();
    public final Ender ender = new Ender();

    private CallManager(Context context) {
        this.context = context;
    }

    public static synchronized CallManager getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new CallManager(context.getApplicationContext());
        }
        return instance;
    }

    public boolean needsNotificationAccess() {
        return !NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }

    private TelecomManager telecom() {
        return (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
    }

    public final class Answerer {
        public void answerCall() {
            try {
                telecom().acceptRingingCall();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }

    public final class Ender {
        public void endCall() {
            try {
                telecom().endCall();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }

    /** Declared in the manifest so that the system's notification access settings list the app. */
    public static final class Listener extends NotificationListenerService {
    }
}
