/*
 * Stand-in for SimpleCropView (com.isseiaoki.simplecropview), under the name the app imports: the
 * save task. It compresses a bitmap with the view's format and quality into the file of a file://
 * uri and reports success or failure on the main thread.
 */
package com.isseiaoki.simplecropview;

import android.graphics.Bitmap;
import android.net.Uri;

import com.isseiaoki.simplecropview.callback.SaveCallback;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CropImageView$3 implements Runnable {

    private final CropImageView view;
    private final Bitmap bitmap;
    private final Uri uri;
    private final SaveCallback callback;

    public CropImageView$3(CropImageView view, Bitmap bitmap, Uri uri, SaveCallback callback) {
        this.view = view;
        this.bitmap = bitmap;
        this.uri = uri;
        this.callback = callback;
        view.mIsSaving.set(true);
    }

    @Override
    public void run() {
        boolean saved;
        try (OutputStream out = new FileOutputStream(uri.getPath())) {
            saved = bitmap.compress(view.compressFormat, view.compressQuality, out);
        } catch (IOException | RuntimeException e) {
            saved = false;
        }
        boolean ok = saved;
        view.mainHandler.post(() -> {
            view.mIsSaving.set(false);
            if (ok) {
                callback.onSuccess();
            } else {
                callback.onError();
            }
        });
    }
}
