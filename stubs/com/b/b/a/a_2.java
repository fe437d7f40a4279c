package com.b.b.a;

import com.b.a.i.c;

import java.io.File;

/**
 * Stand-in for the download library's listener (the library is not served); its methods run on
 * the main thread.
 */
public abstract class a_2 {
    public final Object tag;

    public a_2(Object tag) {
        this.tag = tag;
    }

    public abstract void onStart(c progress);

    public abstract void onProgress(c progress);

    public abstract void onError(c progress);

    public abstract void onFinish(File file, c progress);

    public abstract void onRemove(c progress);
}
