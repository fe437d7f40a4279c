/*
 * Stand-in for SimpleCropView (com.isseiaoki.simplecropview), under the name the app imports: the
 * crop task. It cuts the centred frame out of the view's picture at the picture's own resolution
 * and hands the result to the callback on the main thread, or reports failure there.
 */
package com.isseiaoki.simplecropview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.isseiaoki.simplecropview.callback.CropCallback;

public class CropImageView$2 implements Runnable {

    private final CropImageView view;
    private final CropCallback callback;
    private final Drawable drawable;

    public CropImageView$2(CropImageView view, CropCallback callback) {
        this.view = view;
        this.callback = callback;
        // Read on the caller's (main) thread; the flag holds from here until the callback.
        this.drawable = view.getDrawable();
        view.mIsCropping.set(true);
    }

    @Override
    public void run() {
        Bitmap cropped;
        try {
            cropped = crop();
        } catch (RuntimeException | OutOfMemoryError error) {
            cropped = null;
        }
        Bitmap result = cropped;
        view.mainHandler.post(() -> {
            view.mIsCropping.set(false);
            if (result == null) {
                callback.onError();
            } else {
                callback.onSuccess(result);
            }
        });
    }

    private Bitmap crop() {
        Bitmap source;
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            source = ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            source = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, source.getWidth(), source.getHeight());
            drawable.draw(new Canvas(source));
            view.d = source;
        } else {
            return null;
        }
        RectF frame = view.frameIn(new RectF(0, 0, source.getWidth(), source.getHeight()));
        Rect src = new Rect();
        frame.round(src);
        if (src.width() <= 0 || src.height() <= 0) {
            return null;
        }
        // Always a new bitmap, so the picture's own bitmap is never handed on or recycled.
        Bitmap out = Bitmap.createBitmap(src.width(), src.height(), Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmap(source, src, new Rect(0, 0, src.width(), src.height()),
            new Paint(Paint.FILTER_BITMAP_FLAG));
        view.e = out;
        return out;
    }
}
