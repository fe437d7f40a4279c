/*
 * Reads and writes app settings in preferences through PrefsUtils, each under a fixed key. The
 * caller-theme switch also starts or stops PhoneStateService, shows a toast and posts a
 * TOGGLE_CALLER_THEME event on EventBus, but only when the stored value changes. The flashlight
 * switch always posts TOGGLE_LED_FLASH after writing. Choosing a theme whose id starts with "diy_"
 * also records it as the latest DIY theme.
 */
package color.call.caller.screen.callerscreen.phonethemes.flash.data;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import color.call.caller.screen.callerscreen.phonethemes.flash.R;
import color.call.caller.screen.callerscreen.phonethemes.flash.bean.MsgBean;
import color.call.caller.screen.callerscreen.phonethemes.flash.service.PhoneStateService;

import com.base.lib.common.prefs.PrefsUtils;

public final class ThemeSettings {

    public static String getChosenTheme(Context context) {
        // Returns "love" when no theme has been chosen yet.
        return PrefsUtils.getString(context, "THEME_CHOSEN_NAME", "love");
    }

    public static void setAutoDownloadMode(Context context, int autoDownloadMode) {
        // Stored as 0 or 1: any positive mode becomes 1, and zero or a negative mode becomes 0.
        PrefsUtils.putInt(context, "AUTO_DOWNLOAD_MODE", autoDownloadMode > 0 ? 1 : 0);
    }

    public static void setCallerThemeEnabled(Context context, boolean enabled) {
        // The stored value defaults to false. Calling with the current value does nothing, so the
        // service is not restarted and no toast or event is sent.
        if (enabled != PrefsUtils.getBoolean(context, "ENABLE_CALLER_THEME", false)) {
            PrefsUtils.putBoolean(context, "ENABLE_CALLER_THEME", enabled);

            int resId;
            if (enabled) {
                PhoneStateService.start(context);
                resId = R.string.enabled_caller_theme;
            } else {
                PhoneStateService.stop(context);
                resId = R.string.disabled_caller_theme;
            }
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();

            org.greenrobot.eventbus.EventBus.getDefault().post(new MsgBean("TOGGLE_CALLER_THEME", null));
        }
    }

    public static void setChosenTheme(Context context, String id) {
        PrefsUtils.putString(context, "THEME_CHOSEN_NAME", id);
        // The isEmpty check also covers a null id, which is still written to THEME_CHOSEN_NAME but
        // never saved as the latest DIY theme.
        if (!TextUtils.isEmpty(id) && id.startsWith("diy_")) {
            PrefsUtils.putString(context, "LATEST_DIY_THEME_CHOSEN_NAME", id);
        }
    }

    /**
     * Stores whether every permission was granted when the app was first opened.
     */
    public static void savePermissionState(Context context, boolean granted) {
        PrefsUtils.putBoolean(context, "PERMISSION_STATE", granted);
    }

    public static void setFlashlightEnabled(Context context, boolean enabled) {
        PrefsUtils.putBoolean(context, "ENABLE_FLASHLIGHT", enabled);
        // The event is posted even when the value did not change.
        org.greenrobot.eventbus.EventBus.getDefault().post(new MsgBean("TOGGLE_LED_FLASH", null));
    }
}
