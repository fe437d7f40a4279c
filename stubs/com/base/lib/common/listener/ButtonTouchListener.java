/*
 * Stand-in for the maker's base library touch helper, which no registry serves: pressed feedback
 * that leaves the click to the view.
 */
package com.base.lib.common.listener;

import android.view.MotionEvent;
import android.view.View;

public class ButtonTouchListener implements View.OnTouchListener {

    private static final float PRESSED_ALPHA = 0.6F;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                view.setAlpha(PRESSED_ALPHA);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                view.setAlpha(1.0F);
                break;
            default:
                break;
        }
        // Not consumed, so the view still gets its click.
        return false;
    }
}
