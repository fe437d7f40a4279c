/*
 * Progress bar that draws a localized downloading label with the percentage, centred and filled
 * with a three-colour gradient. setProgress builds the label before the superclass updates. onDraw
 * then measures the label, centres it and rebuilds the shader on each draw.
 */
package color.call.caller.screen.callerscreen.phonethemes.flash.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import androidx.core.content.res.ResourcesCompat;

import color.call.caller.screen.callerscreen.phonethemes.flash.R;

import java.util.Locale;

public class MyProgressBar extends ProgressBar {
    private Paint paint;
    private String text;
    private Rect textBounds = new Rect();

    public MyProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.opensans_extrabold));
        int fontSizeSp = 16;
        // 16 sp is converted with scaledDensity, so the label follows the user's font scale. At a
        // scaledDensity of 2.0, this gives 32 px.
        int fontSizePixel = (int) (getContext().getResources().getDisplayMetrics().scaledDensity * fontSizeSp + 0.5F);
        paint.setTextSize(fontSizePixel);
    }

    private void setText(int progress) {
        // Progress 45 gives "45%", which is then inserted into the theme_downloading string.
        String info = String.format(Locale.getDefault(), "%d%%", progress);
        text = getContext().getString(R.string.theme_downloading, info);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.getTextBounds(text, 0, text.length(), textBounds);
        int x = getWidth() / 2 - textBounds.centerX();
        // The bounds' centre lies above the baseline and is negative, so subtracting it moves the
        // baseline down and centres the text vertically.
        int y = getHeight() / 2 - textBounds.centerY();
        Shader textShader = new LinearGradient(x, 0,
                x + paint.measureText(text), 0,
                new int[]{0xFFFF0498, 0xFFFE2D4A, 0xFFFCB61A},
                new float[]{0, 0.5f, 1},
                Shader.TileMode.CLAMP);
        paint.setShader(textShader);
        canvas.drawText(text, x, y, paint);
    }

    @Override
    public synchronized void setProgress(int progress) {
        setText(progress);
        super.setProgress(progress);
    }
}
