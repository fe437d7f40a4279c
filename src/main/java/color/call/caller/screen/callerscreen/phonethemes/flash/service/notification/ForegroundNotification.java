/*
 * Posts the ongoing notification that keeps a service in the foreground and opens SplashActivity
 * when tapped. start creates a low-importance channel on Android 8.0 and later and builds the
 * notification with the matching Builder constructor. It then calls startForeground on the given
 * service. Because start is synchronized, two calls cannot interleave their writes to the service
 * field.
 */
package color.call.caller.screen.callerscreen.phonethemes.flash.service.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import color.call.caller.screen.callerscreen.phonethemes.flash.R;
import color.call.caller.screen.callerscreen.phonethemes.flash.ui.activity.SplashActivity;

public final class ForegroundNotification {

    private Service service;

    /**
     * startForeground rejects an id of zero, and reusing one fixed id means a repeated start
     * replaces the notification instead of adding another.
     */
    private static final int ID = 123;

    public final synchronized void start(final Service service) {
        this.service = service;

        // The channel must exist before a notification can be posted on it, and creating a channel
        // whose id already exists again does not duplicate it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final NotificationChannel channel = new NotificationChannel(
                    "notification",
                    "notification",
                    NotificationManager.IMPORTANCE_LOW
            );
            ((NotificationManager) this.service.getSystemService(Context.NOTIFICATION_SERVICE))
                    .createNotificationChannel(channel);
        }

        final Notification.Builder builder;

        // The constructor that takes a channel id exists only from API 26, so older devices use
        // the one without it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new Notification.Builder(this.service, "notification");
        } else {
            builder = new Notification.Builder(this.service);
        }

        final String app = this.service.getString(R.string.app_name);
        // The app name fills the format argument in the notify_msg string.
        final String msg = this.service.getString(R.string.notify_msg, app);
        final Intent intent = new Intent(this.service, SplashActivity.class);
        // Together with FLAG_UPDATE_CURRENT, one request code makes repeated starts update one
        // PendingIntent instead of creating new ones.
        final int requestCode = 1000;
        final PendingIntent pendingIntent = PendingIntent.getActivity(
                this.service, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT
        );
        builder.setSmallIcon(R.drawable.ic_notification_small)
                .setLargeIcon(BitmapFactory.decodeResource(this.service.getResources(), R.drawable.ic_notification_large))
                .setContentTitle(app).setContentText(msg).setContentIntent(pendingIntent);

        // This promotes the service to the foreground, which is what a service started with
        // startForegroundService must do.
        this.service.startForeground(ID, builder.build());
    }
}
