/*
 * Plain stand-in for the maker's helper library launch hook (not rebuilt): it does nothing.
 */
package magic.mobile.tech;

import android.app.Activity;

public final class LaunchHelper {

    private LaunchHelper() {
    }

    public static void onAppLaunch(Activity activity) {
    }
}
