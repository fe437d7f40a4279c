package com.network.http.utils;

import android.util.Log;

/**
 * Stand-in for the HTTP library's logger (the library is not served).
 */
public class HttpLogger {
    /** Warns that a registered download task was missing. */
    public static void log() {
        Log.w("http", "can't find a download task");
    }
}
