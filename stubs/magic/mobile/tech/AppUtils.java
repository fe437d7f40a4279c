/*
 * Stand-in for the maker's helper library app utilities, which no registry serves.
 */
package magic.mobile.tech;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class AppUtils {

    public static final String ACTION_PRIVACY_POLICY = "magic.mobile.tech.action.PRIVACY_POLICY";

    private AppUtils() {
    }

    /** The app's own package info, or null when the package manager does not know it. */
    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Opens the app's own privacy policy screen. */
    public static void openPrivacyPolicy(Context context) {
        Intent intent = new Intent(ACTION_PRIVACY_POLICY).setPackage(context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
