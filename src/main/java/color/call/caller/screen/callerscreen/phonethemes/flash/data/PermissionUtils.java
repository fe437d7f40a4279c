/*
 * Checks and requests Android permissions. requestPermissions shows a rationale dialog; on agree
 * it either runs the AndPermission runtime request or, once shouldShowRationale reports a denial
 * after the first ask, opens the app's settings page. Overlay permission needs two checks: the
 * system grant (Settings.canDrawOverlays, or an app-op lookup through reflection for apps
 * targeting below M), then an attempt to show an overlay dialog. hasPermissions requires both
 * checkSelfPermission and the matching app op. shouldShowRationale keeps a per-permission
 * first-ask flag in the default shared preferences.
 */
package color.call.caller.screen.callerscreen.phonethemes.flash.data;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.app.AppOpsManagerCompat;
import androidx.core.content.ContextCompat;

import color.call.caller.screen.callerscreen.phonethemes.flash.R;
import color.call.caller.screen.callerscreen.phonethemes.flash.ui.view.AppDialogs;

import com.yanzhenjie.permission.AndPermission;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class PermissionUtils {

    public static void requestPermissions(Context context, String rationale,
        PermissionCallback callback, String... permissions) {
        // When AndPermission.hasPermissions returns true for these permissions, onGranted fires at
        // once and no dialog is shown.
        if (AndPermission.hasPermissions(context, permissions)) {
            callback.onGranted();
        } else {
            AppDialogs.showAgreeDialog(context, rationale,
                new AppDialogs.EmptyDialogCallback() {

                    // Forwards the outcome and drops the permission list, skipping a null
                    // callback.
                    private static void notifyGranted(
                        final PermissionCallback callback, List<String> permissions) {
                        if (callback != null) {
                            callback.onGranted();
                        }
                    }

                    private static void notifyDenied(final PermissionCallback callback,
                        List<String> permissions) {
                        if (callback != null) {
                            callback.onDenied();
                        }
                    }

                    @Override
                    public final void onPositive() {
                        super.onPositive();
                        // shouldShowRationale returns false when nothing is missing or on the
                        // first ask for the first missing permission, so the system request runs.
                        // It returns true only when that permission is always denied.
                        if (!shouldShowRationale(context, permissions)) {
                            // Any grant result becomes onGranted and any denial becomes onDenied,
                            // whatever permissions the lists hold.
                            AndPermission.with(context)
                                .runtime().permission(permissions)
                                .onGranted(granted -> notifyGranted(callback, granted))
                                .onDenied(denied -> notifyDenied(callback, denied))
                                .start();
                        } else {
                            // Permission was denied before: open the settings page instead
                            AndPermission.with(context)
                                .runtime()
                                .setting().start(1000);
                        }
                    }

                    @Override
                    public final void onNegative() {
                        // Declining the dialog reports onDenied without asking the system.
                        super.onNegative();
                        if (callback != null) {
                            callback.onDenied();
                        }
                    }
                });
        }
    }

    public static boolean hasOverlayPermission(Context context) {
        boolean hasSystemPermission = true;
        // Below M, overlays need no runtime grant, so this part stays true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                hasSystemPermission = Settings.canDrawOverlays(context);
            } else {
                // Apps targeting below M on M or later cannot rely on canDrawOverlays, so the app
                // op is read directly.
                hasSystemPermission = checkAppOp(context, "OP_SYSTEM_ALERT_WINDOW");
            }
        }
        // Both must pass: a grant on record is not enough if the window still cannot be shown.
        return hasSystemPermission && isOverlayWindowAllowed(context);
    }

    // 宿主权限检查
    public static boolean checkAppOp(Context context, String opStr) {

        boolean isAllowed = true;

        // The app's own uid and package name are passed, so the check is for this app.
        int uid = context.getApplicationInfo().uid;

        try {

            Class clazz = AppOpsManager.class;
            // checkOpNoThrow and the OP_ constants are hidden API, so both are looked up by name.
            Method checkOpNoThrowMethod =
                clazz.getMethod("checkOpNoThrow", new Class[] { int.class, int.class, String.class });

            Field opField = clazz.getDeclaredField(opStr);
            // The field is static, so the object passed to get is ignored and the constant's int
            // value is returned.
            int opValue = (int) opField.get(Integer.class);

            int result = (int) checkOpNoThrowMethod
                .invoke(context.getSystemService(Context.APP_OPS_SERVICE), opValue,
                    uid, context.getApplicationContext().getPackageName());

            // Every other mode, such as ignored or errored, counts as not allowed.
            if (result != AppOpsManager.MODE_ALLOWED && result != AppOpsManager.MODE_FOREGROUND) {
                isAllowed = false;
            }

        } catch (Throwable e) {
            // ignored
        }

        // Any reflection failure leaves this true, so a missing field or method counts as allowed.
        return isAllowed;
    }

    public static boolean hasPermissions(Context context, @NonNull String... permissions) {
        // Runtime permissions start at M; before that every permission is treated as granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission)
                == PackageManager.PERMISSION_DENIED) {
                return false;
            }

            // permissionToOp returns null for permissions with no app op, and then only
            // checkSelfPermission counts. Unlike checkAppOp, only MODE_ALLOWED passes here, not
            // MODE_FOREGROUND.
            String op = AppOpsManagerCompat.permissionToOp(permission);
            if (!TextUtils.isEmpty(op)) {
                if (AppOpsManagerCompat.noteProxyOp(context, op, context.getPackageName())
                    != AppOpsManager.MODE_ALLOWED) {
                    return false;
                }
            }
        }

        return true;
    }

    // 宿主窗口创建检查
    private static boolean isOverlayWindowAllowed(Context context) {
        // Proves the overlay can really be created by showing a dialog of overlay type: an
        // exception from show counts as not allowed.
        Dialog dialog = new Dialog(context, R.style.Permission_Theme);
        int windowType;
        // TYPE_APPLICATION_OVERLAY is the overlay type from O on; earlier versions use
        // TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            windowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            windowType = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        dialog.getWindow().setType(windowType);
        try {
            dialog.show();
        } catch (Exception e) {
            return false;
        } finally {
            // finally also runs after the false return, and dismisses the dialog only when it
            // actually appeared.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        return true;
    }

    public static boolean shouldShowRationale(Context context, String... permissions) {
        List<String> denied = new ArrayList<>();
        for (String per : permissions) {
            if (!hasPermissions(context, per)) {
                denied.add(per);
            }
        }
        // With every permission held, there is nothing to explain.
        if (denied.isEmpty()) {
            return false;
        }
        String firstPermission = denied.get(0);
        SharedPreferences preferences =
            PreferenceManager.getDefaultSharedPreferences(context);
        // Only the first missing permission is checked. Its key is the permission name, and a
        // missing key counts as the first ask.
        boolean isFirstRationaleRequest = preferences.getBoolean(firstPermission, true);
        if (isFirstRationaleRequest) {
            SharedPreferences.Editor editor = preferences.edit();
            // The flag is cleared on the first ask, so the next call reaches
            // hasAlwaysDeniedPermission.
            editor.putBoolean(firstPermission, false);
            editor.apply();
            return false;
        }
        return AndPermission.hasAlwaysDeniedPermission(context, firstPermission);
    }

    /**
     * Receives the outcome of requestPermissions: onGranted when permissions are held or granted,
     * onDenied when the dialog is declined or the request is denied.
     */
    public interface PermissionCallback {

        void onGranted();

        void onDenied();
    }
}
