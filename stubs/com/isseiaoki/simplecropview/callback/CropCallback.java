/*
 * Stand-in for SimpleCropView (com.isseiaoki.simplecropview), under the name the app imports: the
 * crop callback, onSuccess(cropped bitmap) or onError().
 */
package com.isseiaoki.simplecropview.callback;

import android.graphics.Bitmap;

public interface CropCallback {
    void onSuccess(Bitmap cropped);

    void onError();
}
