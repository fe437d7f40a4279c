/*
 * Wires RingIncomingView's click handlers onto its layout on top of the field binding done by
 * ThemeView_ViewBinding. The constructor looks up four views and gives each a debouncing listener:
 * decline goes to hangUpPhone, both accept views go to answerPhone and close goes to
 * performOffhook. unbind detaches the listeners, drops the view references and then lets the
 * parent class clear the fields.
 */
package color.call.caller.screen.callerscreen.phonethemes.flash.ui.view.theme;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import color.call.caller.screen.callerscreen.phonethemes.flash.R;

public class RingIncomingView_ViewBinding  extends ThemeView_ViewBinding {
    /**
     * Cleared in unbind and used there to detect a second unbind.
     */
    private RingIncomingView target;

    private View viewMicroDecline;

    private View viewLottieAccept;

    private View viewMicroAccept;

    private View viewClose;

    @UiThread
    public RingIncomingView_ViewBinding(final RingIncomingView target, View source) {
        // The parent constructor runs first, so every view field of the target is set before any
        // click can arrive.
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView throws when the id is absent from the layout, and the text names the
        // handler in that error message.
        view = Utils.findRequiredView(source, R.id.iv_micro_decline, "method 'hangUpPhone'");
        viewMicroDecline = view;
        // The debouncing listener ignores a click that comes in right behind another one, so a
        // quick double tap doesn't end the call twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.hangUpPhone();
            }
        });
        // The Lottie animation is drawn over the static accept button, so both are bound to
        // answerPhone and whichever one is visible answers the call.
        view = Utils.findRequiredView(source, R.id.lottie_micro_accept, "method 'answerPhone'");
        viewLottieAccept = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.answerPhone();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_micro_accept, "method 'answerPhone'");
        viewMicroAccept = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.answerPhone();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'performOffhook'");
        viewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.performOffhook();
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind fails here instead of calling setOnClickListener on views that have
        // already been released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target = null;

        viewMicroDecline.setOnClickListener(null);
        viewMicroDecline = null;
        viewLottieAccept.setOnClickListener(null);
        viewLottieAccept = null;
        viewMicroAccept.setOnClickListener(null);
        viewMicroAccept = null;
        viewClose.setOnClickListener(null);
        viewClose = null;

        // The parent is called last because it clears the view fields shared with this class.
        super.unbind();
    }
}
