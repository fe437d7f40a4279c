/*
 * Stand-in for SimpleCropView (com.isseiaoki.simplecropview), under the name the app imports: the
 * crop callback, a(cropped bitmap) on success and c() on failure.
 */
package com.isseiaoki.simplecropview.b;

import android.graphics.Bitmap;

public interface b {
    void a(Bitmap cropped);

    void c();
}
