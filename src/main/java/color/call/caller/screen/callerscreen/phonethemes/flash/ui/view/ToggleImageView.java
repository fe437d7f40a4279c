/*
 * An image view that keeps a checked flag, adds android's checked state to its drawable state
 * while checked, and flips that flag on every click before click listeners run.
 */
package color.call.caller.screen.callerscreen.phonethemes.flash.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatImageView;

public class ToggleImageView extends AppCompatImageView implements Checkable {
    private boolean checked;

    private static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };

    public ToggleImageView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    public void setChecked(boolean checked) {
        // Redraws only when the value changes, so setting the same state again does not refresh
        // drawables.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Asks for one extra state slot so state_checked can be merged into the array without
        // overflowing it.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    public boolean performClick() {
        // The flag flips before super.performClick, so an OnClickListener already reads the new
        // checked state.
        toggle();
        final boolean handled = super.performClick();
        // When no click listener handled the click, the click sound is played here so a toggle
        // still gives sound feedback.
        if (!handled) {
            playSoundEffect(SoundEffectConstants.CLICK);
        }
        return handled;
    }

}
