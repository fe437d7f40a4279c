/*
 * Stand-in for SimpleCropView (com.isseiaoki.simplecropview), under the name the app imports: a
 * save request for a bitmap, with an optional compress format and quality to set on the view.
 */
package com.isseiaoki.simplecropview;

import android.graphics.Bitmap;

public class b_2 {

    public final CropImageView a;
    public final Bitmap b;
    /** The compress format to use, or null to keep the view's. */
    public Bitmap.CompressFormat c;
    /** The compress quality to use, or -1 to keep the view's. */
    public int d = -1;

    public b_2(CropImageView view, Bitmap bitmap) {
        this.a = view;
        this.b = bitmap;
    }
}
