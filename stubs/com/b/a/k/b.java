package com.b.a.k;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the download library's thread helper (the library is not served).
 */
public class b {
    /** Runs the runnable on the main thread. */
    public static void a(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
