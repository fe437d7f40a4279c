/*
 * Stand-in for SimpleCropView (com.isseiaoki.simplecropview), under the name the app imports: a
 * save request for a bitmap, with an optional compress format and quality to set on the view.
 */
package com.isseiaoki.simplecropview;

import android.graphics.Bitmap;

public class SaveRequest {

    public final CropImageView cropImageView;
    public final Bitmap image;
    /** The compress format to use, or null to keep the view's. */
    public Bitmap.CompressFormat compressFormat;
    /** The compress quality to use, or -1 to keep the view's. */
    public int compressQuality = -1;

    public SaveRequest(CropImageView cropImageView, Bitmap image) {
        this.cropImageView = cropImageView;
        this.image = image;
    }
}
