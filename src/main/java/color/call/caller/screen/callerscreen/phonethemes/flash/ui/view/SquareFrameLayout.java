/*
 * Makes a frame layout whose height always follows its width: both dimensions are measured with
 * the width spec.
 */
package color.call.caller.screen.callerscreen.phonethemes.flash.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SquareFrameLayout extends FrameLayout {
    public SquareFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec twice turns the height into the width. Example: an exact 300 px
        // width spec produces a 300 × 300 layout.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
