package com.lzy.okgo.model;

import com.lzy.okgo.request.GetRequest;

/**
 * Stand-in for OkGo's progress record (the library is not served): what one download fetches,
 * where it goes and how far it has got.
 */
public class Progress {
    public static final int NONE = 0;
    public static final int WAITING = 1;
    public static final int LOADING = 2;
    public static final int PAUSE = 3;
    public static final int ERROR = 4;
    public static final int FINISH = 5;

    /** The tag, the URL as the app uses it. */
    public String tag;
    public String url;
    public String folder;
    public String filePath;
    public String fileName;
    /** The fraction done, 0..1. */
    public float fraction;
    /** The total size in bytes, -1 when the server does not say. */
    public long totalSize;
    /** The bytes written so far. */
    public long currentSize;
    /** The speed in bytes a second. */
    public long speed;
    /** One of the constants above. */
    public int status = NONE;
    /** The request; null for a progress read back from the store. */
    public GetRequest<?> request;
}
