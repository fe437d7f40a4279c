/*
 * Looks up the fragment's RecyclerView and ad container in the inflated layout and assigns them,
 * then clears them on unbind. The constructor fails if either view is missing or has the wrong
 * type.
 */
package color.call.caller.screen.callerscreen.phonethemes.flash.ui.fragment;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import color.call.caller.screen.callerscreen.phonethemes.flash.R;

public class MainThemeFragment_ViewBinding implements Unbinder {
    private MainThemeFragment target;

    @UiThread
    public MainThemeFragment_ViewBinding(MainThemeFragment target, View source) {
        this.target = target;

        target.mRvTheme = Utils.findRequiredViewAsType(source, R.id.rv_theme, "field 'mRvTheme'", RecyclerView.class);
        target.mAdView = Utils.findRequiredViewAsType(source, R.id.adview, "field 'mAdView'", ViewGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainThemeFragment target = this.target;
        // unbind may run only once; a second call throws, because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvTheme = null;
        target.mAdView = null;
    }
}
