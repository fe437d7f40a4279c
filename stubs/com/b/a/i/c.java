package com.b.a.i;

import com.b.a.j.a_2;

/**
 * Stand-in for the download library's progress record (the library is not served): what one
 * download fetches, where it goes and how far it has got.
 */
public class c {
    public static final int NONE = 0;
    public static final int WAITING = 1;
    public static final int LOADING = 2;
    public static final int PAUSED = 3;
    public static final int ERROR = 4;
    public static final int FINISHED = 5;

    /** The tag, the URL as the app uses it. */
    public String a;
    /** The URL. */
    public String b;
    /** The folder. */
    public String c_3;
    /** The file path. */
    public String d;
    /** The file name. */
    public String e;
    /** The fraction done, 0..1. */
    public float f;
    /** The total size in bytes, -1 when the server does not say. */
    public long g;
    /** The bytes written so far. */
    public long h;
    /** The speed in bytes a second. */
    public long i;
    /** The status: one of the constants above. */
    public int j = NONE;
    /** The request; null for a progress read back from the store. */
    public a_2<?> m;
}
