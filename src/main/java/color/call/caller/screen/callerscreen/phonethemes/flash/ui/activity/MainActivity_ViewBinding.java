/*
 * Binds the tab layout and the pager by id into MainActivity, after the base class binding has
 * run. unbind clears both fields and then calls the base unbind. It may run only once; a second
 * call throws IllegalStateException.
 */
package color.call.caller.screen.callerscreen.phonethemes.flash.ui.activity;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import color.call.caller.screen.callerscreen.phonethemes.flash.R;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class MainActivity_ViewBinding extends BaseActivity_ViewBinding {
    private MainActivity target;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        super(target, source);

        this.target = target;

        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.smart_tab, "field 'mTabLayout'", SmartTabLayout.class);
        target.mVpMain = Utils.findRequiredViewAsType(source, R.id.vp_main, "field 'mVpMain'", ViewPager.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTabLayout = null;
        target.mVpMain = null;

        super.unbind();
    }
}
