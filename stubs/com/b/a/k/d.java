package com.b.a.k;

import android.util.Log;

/**
 * Stand-in for the download library's logger (the library is not served).
 */
public class d {
    /** Warns that a download's folder or file name was empty. */
    public static void b() {
        Log.w("download", "folder or file name is empty");
    }
}
