/*
 * Stand-in for the maker's base library display helper, which no registry serves: dp and px
 * conversion and the screen size.
 */
package com.base.lib.core.utils;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

public final class DisplayUtils {

    private DisplayUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static float pxToDp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    /** The display's real size in pixels, system bars included. */
    public static Point getScreenSize(Context context) {
        Point size = new Point();
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        manager.getDefaultDisplay().getRealSize(size);
        return size;
    }
}
