/*
 * While enabled, the text is painted with a left-to-right, three-colour gradient across the
 * measured text width; when disabled, it is drawn plain. The shader is rebuilt on every draw, so
 * it follows the current text and view width.
 */
package color.call.caller.screen.callerscreen.phonethemes.flash.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class GradientTextView extends AppCompatTextView {

    private Rect textBounds = new Rect();

    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint p = getPaint();
        if (isEnabled()) {
            String text = getText().toString();
            p.getTextBounds(text, 0, text.length(), textBounds);

            // Half the view width minus the bounds' centre, so the gradient lines up with text
            // centred in the view.
            int x = getWidth() / 2 - textBounds.centerX();

            Shader textShader = new LinearGradient(x, 0,
                    x + p.measureText(text), 0,
                    new int[]{0xFFFF0498, 0xFFFE2D4A, 0xFFFCB61A},
                    new float[]{0, 0.5f, 1},
                    Shader.TileMode.CLAMP);
            getPaint().setShader(textShader);
        } else {
            p.setShader(null);
        }
        super.onDraw(canvas);
    }
}
