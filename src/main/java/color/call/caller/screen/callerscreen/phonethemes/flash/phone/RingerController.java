/*
 * Listens for call-state changes. While a call rings, it shows a themed overlay for the caller,
 * can blink the flashlight, and switches the phone to vibrate so the theme's media stands in for
 * the ringtone. savedRingerMode and incomingView are shared state: ringing fills them, and
 * restoreRingerMode, run when the call goes idle or off-hook, puts the saved mode back and
 * dismisses the overlay. If changing the ringer mode throws, the user is sent to the system Do Not
 * Disturb access settings, with a prompt on top.
 */
package color.call.caller.screen.callerscreen.phonethemes.flash.phone;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;

import color.call.caller.screen.callerscreen.phonethemes.flash.R;
import color.call.caller.screen.callerscreen.phonethemes.flash.data.ContactLookup;
import color.call.caller.screen.callerscreen.phonethemes.flash.data.PermissionUtils;
import color.call.caller.screen.callerscreen.phonethemes.flash.data.ThemeSettings;
import color.call.caller.screen.callerscreen.phonethemes.flash.bean.ContactBean;
import color.call.caller.screen.callerscreen.phonethemes.flash.bean.ThemeBean;
import color.call.caller.screen.callerscreen.phonethemes.flash.ui.activity.PromptActivity;
import color.call.caller.screen.callerscreen.phonethemes.flash.ui.view.PermissionView;
import color.call.caller.screen.callerscreen.phonethemes.flash.ui.view.theme.RingIncomingView;
import color.call.caller.screen.callerscreen.phonethemes.flash.util.RingPlayer;
import color.call.caller.screen.callerscreen.phonethemes.flash.util.RingPlayerTask;

import com.base.lib.common.prefs.PrefsUtils;

import java.util.Timer;

public final class RingerController extends PhoneStateListener {

    private Context context;
    private RingIncomingView incomingView;
    private AudioManager audioManager;
    private Handler handler = new Handler();
    /**
     * -1 means nothing is saved; any other value is the mode to restore after the call.
     */
    private int savedRingerMode = -1;

    public RingerController(Context context) {
        this.context = context;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Acts only while an overlay exists; it restores the saved mode once, then resets the marker
     * so a later call saves afresh.
     */
    public final void restoreRingerMode() {
        if (incomingView != null) {
            if (savedRingerMode != -1) {
                setRingerMode(savedRingerMode);
                savedRingerMode = -1;
            }
            incomingView.dismiss();
            incomingView = null;
        }
    }

    @Override
    public final void onCallStateChanged(int state, String phoneNumber) {
        super.onCallStateChanged(state, phoneNumber);

        // Without every permission, all states are ignored, so neither the overlay nor the ringer
        // mode changes.
        if (!PermissionView.isAllPermissionsGranted(context)) {
            return;
        }

        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
            case TelephonyManager.CALL_STATE_OFFHOOK:
                restoreRingerMode();
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                ContactBean contact = ContactLookup.findContactByNumber(context, phoneNumber);
                // The number is resolved to a contact first, and the contact's contactId goes into
                // ThemeBean.getChosenTheme to pick the theme.
                ThemeBean theme = ThemeBean.getChosenTheme(context, contact.contactId);
                // A repeated RINGING replaces the overlay; the first would stay on screen for good.
                if (incomingView != null) {
                    incomingView.dismiss();
                }
                incomingView = (RingIncomingView) View.inflate(context, R.layout.layout_theme_incoming, null);
                // Gives the overlay a reference back to this controller.
                incomingView.ringerController = this;
                incomingView.setContactInfo(contact);
                incomingView.setThemeBean(theme);
                incomingView.playMedia();

                if (PrefsUtils.getBoolean(incomingView.getContext(), "ENABLE_FLASHLIGHT", false)) {
                    // On Android M and later the flashlight starts without this check; on earlier
                    // versions, a denied camera app-op turns the flashlight setting off instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M || PermissionUtils.checkAppOp(incomingView.getContext(), Manifest.permission.CAMERA)) {
                        RingPlayer player = incomingView.ringPlayer;
                        // isRunning keeps a second timer from starting; the task runs at once and
                        // then every 300 ms.
                        if (!player.isRunning) {
                            player.isRunning = true;
                            player.timer = new Timer();
                            player.timer.schedule(new RingPlayerTask(player), 0, 300);
                        }
                    } else {
                        ThemeSettings.setFlashlightEnabled(incomingView.getContext(), false);
                    }
                }

                // The theme plays its own ringtone, so the phone is switched to vibrate until the call ends
                if (savedRingerMode == -1 && !TextUtils.equals(theme.getMusicId(), "system_ringtone")) {
                    // Saving only while the marker is -1 keeps a repeated RINGING from overwriting
                    // the real mode with vibrate; a theme using system_ringtone leaves the mode
                    // alone.
                    savedRingerMode = audioManager.getRingerMode();
                    setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                }
                break;
        }
    }

    private void setRingerMode(int ringerMode) {
        try {
            // A SecurityException here leaves the mode unchanged; on Android N and later, if Do
            // Not Disturb access is missing, the user is sent to grant it.
            audioManager.setRingerMode(ringerMode);
        } catch (SecurityException e) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && notificationManager != null) {
                if (!notificationManager.isNotificationPolicyAccessGranted()) {
                    Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                    // NEW_TASK is required because the context need not be an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    // The prompt starts 100 ms later, so it opens above the settings screen just
                    // launched.
                    handler.postDelayed(this::showPromptActivity, 100);
                }
            }
        }
    }

    private void showPromptActivity() {
        Intent intent = new Intent(context, PromptActivity.class);
        intent.putExtra("PROMPT_TYPE", 2);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
