package com.lzy.okgo.utils;

import android.util.Log;

/**
 * Stand-in for OkGo's logger (the library is not served).
 */
public class OkLogger {
    public static void w(String message) {
        Log.w("OkGo", message);
    }
}
