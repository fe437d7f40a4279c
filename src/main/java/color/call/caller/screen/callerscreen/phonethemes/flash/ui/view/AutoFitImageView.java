/*
 * The view reads fitWidth, fitHeight, sizeMode and both aspect bounds from XML, and recomputes its
 * scale factors from the screen on every measure. sizeMode 1 or 2 scales one exact side and keeps
 * the spec's ratio. Otherwise fitWidth and fitHeight scale each exact side on its own.
 */
package color.call.caller.screen.callerscreen.phonethemes.flash.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import color.call.caller.screen.callerscreen.phonethemes.flash.R;

import com.base.lib.core.utils.DisplayUtils;

/**
 * Scales its exact size by the screen's size against a 360x640 dp baseline.
 */
public class AutoFitImageView extends AppCompatImageView {

    private float widthScale;
    private float heightScale;
    private float minAspect;
    private float maxAspect;

    private int sizeMode;
    private boolean fitWidth;
    private boolean fitHeight;

    public AutoFitImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoFitImageView);
        fitWidth = a.getBoolean(R.styleable.AutoFitImageView_fitWidth, false);
        fitHeight = a.getBoolean(R.styleable.AutoFitImageView_fitHeight, false);
        sizeMode = a.getInt(R.styleable.AutoFitImageView_sizeMode, 0);
        minAspect = a.getFloat(R.styleable.AutoFitImageView_minAspect, 0);
        maxAspect = a.getFloat(R.styleable.AutoFitImageView_maxAspect, 0);
        a.recycle();
    }

    /**
     * Clamps only when minAspect is at least maxAspect; the result is then capped at a positive
     * minAspect and raised to a positive maxAspect. With minAspect 1.2 and maxAspect 0.9, an
     * origin of 1.5 gives 1.2 and 0.8 gives 0.9. With minAspect 0.9 and maxAspect 1.2, the origin
     * passes through unchanged.
     */
    private float clampScale(float origin) {
        float result = origin;
        if (minAspect > 0 && minAspect >= maxAspect) {
            result = Math.min(origin, minAspect);
        }
        if (maxAspect > 0 && minAspect >= maxAspect) {
            result = Math.max(result, maxAspect);
        }
        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Point point = DisplayUtils.getScreenSize(getContext());
        // The short side is compared with 360 dp and the long side with 640 dp, so rotating the
        // screen leaves the factors the same. A 411x731 dp screen gives about 1.14 for both.
        widthScale = clampScale(DisplayUtils.pxToDp(getContext(), Math.min(point.x, point.y)) / 360f);
        heightScale = clampScale(DisplayUtils.pxToDp(getContext(), Math.max(point.x, point.y)) / 640f);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int width;
        int height;
        // With both sides exact and sizeMode 1, the width is scaled and the height keeps the
        // spec's ratio. A 100x50 spec with widthScale 1.2 gives 120x60; adding 0.5f rounds to the
        // nearest pixel.
        if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY && sizeMode == 1) {
            width = (int) (widthSize * widthScale + 0.5f);
            height = (int) (width * (heightSize / 1f / widthSize) + 0.5f);
        } else if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY && sizeMode == 2) {
            height = (int) (heightSize * heightScale + 0.5f);
            width = (int) (height * (widthSize / 1f / heightSize) + 0.5f);
        } else {
            // A side that is not exact, or has no fit flag, falls back to getDefaultSize and is
            // not scaled.
            width = widthMode == MeasureSpec.EXACTLY && fitWidth ?
                    (int) (widthSize * widthScale + 0.5f) : getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
            height = heightMode == MeasureSpec.EXACTLY && fitHeight ?
                    (int) (heightSize * heightScale + 0.5f) : getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
    }
}
