/*
 * Frame layout that scales its own measured size from the screen and then measures its children to
 * that scaled size. The factors are the screen's short and long sides in dp divided by 360 and
 * 640, passed through clampScale, and recomputed on every measure. sizeMode 1 or 2 scales the
 * width or the height and keeps the spec's ratio. Otherwise fitWidth and fitHeight scale each
 * exact side alone.
 */
package color.call.caller.screen.callerscreen.phonethemes.flash.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import color.call.caller.screen.callerscreen.phonethemes.flash.R;

import com.base.lib.core.utils.DisplayUtils;

public class AutoFitLayout extends FrameLayout {

    private float widthScale;
    private float heightScale;
    private float minAspect;
    private float maxAspect;

    private int sizeMode;
    private boolean fitWidth;
    private boolean fitHeight;

    public AutoFitLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoFitLayout);
        fitWidth = a.getBoolean(R.styleable.AutoFitLayout_fitWidth, false);
        fitHeight = a.getBoolean(R.styleable.AutoFitLayout_fitHeight, false);
        sizeMode = a.getInt(R.styleable.AutoFitLayout_sizeMode, 0);
        minAspect = a.getFloat(R.styleable.AutoFitLayout_minAspect, 0);
        maxAspect = a.getFloat(R.styleable.AutoFitLayout_maxAspect, 0);
        a.recycle();
    }

    /**
     * Clamps only when minAspect is at least maxAspect, and each bound applies only if it is
     * positive. With minAspect 1.1 and maxAspect 0, a scale of 1.3 is capped at 1.1 and there is
     * no lower bound. With both set to 1.0, the scale is fixed at 1.0.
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
        widthScale = clampScale(DisplayUtils.pxToDp(getContext(), Math.min(point.x, point.y)) / 360f);
        heightScale = clampScale(DisplayUtils.pxToDp(getContext(), Math.max(point.x, point.y)) / 640f);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int width;
        int height;
        if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY && sizeMode == 1) {
            width = (int) (widthSize * widthScale + 0.5f);
            height = (int) (width * (heightSize / 1f / widthSize) + 0.5f);
        } else if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY && sizeMode == 2) {
            height = (int) (heightSize * heightScale + 0.5f);
            width = (int) (height * (widthSize / 1f / heightSize) + 0.5f);
        } else {
            // Under AT_MOST or UNSPECIFIED specs, or when the fit flag is off, the size comes from
            // getDefaultSize with the suggested minimum and is left unscaled.
            width = widthMode == MeasureSpec.EXACTLY && fitWidth ?
                    (int) (widthSize * widthScale + 0.5f) : getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
            height = heightMode == MeasureSpec.EXACTLY && fitHeight ?
                    (int) (heightSize * heightScale + 0.5f) : getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        }
        setMeasuredDimension(width, height);

        // Children are measured against the scaled size rather than the incoming specs, so they
        // follow the enlarged or shrunk size; measureChildren takes the padding off itself.
        measureChildren(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
