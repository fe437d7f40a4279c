/*
 * Wires the optional back image and back text, when present in the layout, to call finish() on the
 * activity through debounced listeners. Unlike AlbumActivity_ViewBinding, it tolerates missing
 * views, so unbind clears only the ones that were found. AlbumActivity_ViewBinding calls this
 * constructor first and this unbind last.
 */
package color.call.caller.screen.callerscreen.phonethemes.flash.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import color.call.caller.screen.callerscreen.phonethemes.flash.R;

public class BaseActivity_ViewBinding implements Unbinder {
    private BaseActivity target;

    private View backView;
    private View textBackView;

    @UiThread
    public BaseActivity_ViewBinding(final BaseActivity target, View source) {
        this.target = target;

        // findViewById returns null for an id absent from this layout; in that case no listener is
        // set.
        View v = source.findViewById(R.id.iv_back);
        if (v != null) {
            backView = v;
            v.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.finish();
                }
            });
        }

        v = source.findViewById(R.id.tv_back);
        if (v != null) {
            textBackView = v;
            v.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.finish();
                }
            });
        }
    }

    @CallSuper
    @Override
    public void unbind() {
        // A second unbind is rejected; target is nulled first, marking the binding as cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target = null;

        if (backView != null) {
            backView.setOnClickListener(null);
            backView = null;
        }

        if (textBackView != null) {
            textBackView.setOnClickListener(null);
            textBackView = null;
        }
    }
}
