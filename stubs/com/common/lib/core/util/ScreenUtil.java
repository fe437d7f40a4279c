/*
 * Stand-in for the maker's common library screen helper, which no registry serves.
 */
package com.common.lib.core.util;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

public final class ScreenUtil {

    private ScreenUtil() {
    }

    /** Hides the status bar and lays the window out over the whole screen. */
    public static void setFullScreen(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
