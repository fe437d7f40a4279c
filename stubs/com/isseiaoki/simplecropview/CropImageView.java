/*
 * Stand-in for SimpleCropView (com.isseiaoki.simplecropview), which no registry serves, under the
 * names the app calls: an image view that shows its picture fitted with a fixed crop frame over it.
 * The crop (CropImageView$2) and the save (CropImageView$3) run on mExecutor. This class must declare no
 * anonymous class and no switch over an enum, since javac would name those CropImageView$1, $2...
 */
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class CropImageView extends AppCompatImageView {

    public enum CropMode {
        SQUARE, CUSTOM
    }

    /** True while a crop is in progress. */
    public final AtomicBoolean mIsCropping = new AtomicBoolean();
    /** True while a save is in progress. */
    public final AtomicBoolean mIsSaving = new AtomicBoolean();
    /** Runs the crop and save work. */
    public final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    /** Bitmaps the view made: d the drawn source, e the last crop; f and g stay unused here. */
    public Bitmap d, e, f, g;

    final Handler mainHandler = new Handler(Looper.getMainLooper());
    Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;
    int compressQuality = 100;
    private CropMode cropMode = CropMode.SQUARE;
    private int ratioX = 1;
    private int ratioY = 1;
    private final Paint dimPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.FIT_CENTER);
        dimPaint.setColor(0x99000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /** Sets a custom frame ratio of x to y. */
    public void setCustomRatio(int x, int y) {
        if (x > 0 && y > 0) {
            ratioX = x;
            ratioY = y;
            setCropMode(CropMode.CUSTOM);
        }
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode;
        invalidate();
    }

    public void setCompressFormat(Bitmap.CompressFormat format) {
        compressFormat = format;
    }

    public void setCompressQuality(int quality) {
        compressQuality = quality;
    }

    /** The largest frame of the chosen ratio centred in the given bounds. */
    RectF frameIn(RectF bounds) {
        float rx = cropMode == CropMode.CUSTOM ? ratioX : 1;
        float ry = cropMode == CropMode.CUSTOM ? ratioY : 1;
        float w = bounds.width();
        float h = bounds.height();
        if (w * ry > h * rx) {
            w = h * rx / ry;
        } else {
            h = w * ry / rx;
        }
        float left = bounds.left + (bounds.width() - w) / 2;
        float top = bounds.top + (bounds.height() - h) / 2;
        return new RectF(left, top, left + w, top + h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        RectF image = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        getImageMatrix().mapRect(image);
        image.offset(getPaddingLeft(), getPaddingTop());
        RectF frame = frameIn(image);
        // Dims the picture outside the frame, then outlines the frame.
        canvas.drawRect(image.left, image.top, image.right, frame.top, dimPaint);
        canvas.drawRect(image.left, frame.bottom, image.right, image.bottom, dimPaint);
        canvas.drawRect(image.left, frame.top, frame.left, frame.bottom, dimPaint);
        canvas.drawRect(frame.right, frame.top, image.right, frame.bottom, dimPaint);
        canvas.drawRect(frame, framePaint);
    }
}
