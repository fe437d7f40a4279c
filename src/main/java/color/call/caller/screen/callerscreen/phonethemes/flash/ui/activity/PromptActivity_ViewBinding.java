/*
 * Binds the title and message views into PromptActivity. It implements Unbinder directly, with no
 * base binding. unbind clears both fields and throws if called a second time.
 */
package color.call.caller.screen.callerscreen.phonethemes.flash.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import color.call.caller.screen.callerscreen.phonethemes.flash.R;

public class PromptActivity_ViewBinding implements Unbinder {
    private PromptActivity target;

    @UiThread
    public PromptActivity_ViewBinding(PromptActivity target, View source) {

        this.target = target;

        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_prompt_title, "field 'mTvTitle'", TextView.class);
        target.mTvMsg = Utils.findRequiredViewAsType(source, R.id.tv_prompt_msg, "field 'mTvMsg'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {

        PromptActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mTvMsg = null;
    }
}
