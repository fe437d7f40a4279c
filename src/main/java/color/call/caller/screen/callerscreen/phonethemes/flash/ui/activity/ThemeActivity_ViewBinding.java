/*
 * Extends the base binding by looking up the required ViewPager with id vp_theme into
 * ThemeActivity.mVpTheme, and clears that field again on unbind.
 */
package color.call.caller.screen.callerscreen.phonethemes.flash.ui.activity;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import color.call.caller.screen.callerscreen.phonethemes.flash.R;

public class ThemeActivity_ViewBinding extends BaseActivity_ViewBinding {

    private ThemeActivity target;

    @UiThread
    public ThemeActivity_ViewBinding(ThemeActivity activity, View source) {
        super(activity, source);

        this.target = activity;

        activity.mVpTheme = Utils.findRequiredViewAsType(source, R.id.vp_theme, "field 'mVpTheme'", ViewPager.class);
    }

    @Override
    public void unbind() {
        ThemeActivity target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mVpTheme = null;

        // The base bindings are released after this class's own field has been cleared.
        super.unbind();

    }
}
