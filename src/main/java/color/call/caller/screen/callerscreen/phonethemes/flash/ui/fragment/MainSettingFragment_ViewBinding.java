/*
 * Wires MainSettingFragment's views by hand. Each required view is looked up, failing if absent,
 * and assigned to its field. The two switches get checked-change listeners that call the toggle
 * handlers, and six row layouts get debounced click listeners that all call onClick. Every view
 * given a listener is kept, so unbind can detach the listeners and null the fragment's fields.
 */
package color.call.caller.screen.callerscreen.phonethemes.flash.ui.fragment;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import color.call.caller.screen.callerscreen.phonethemes.flash.R;

import com.kyleduo.switchbutton.SwitchButton;

public class MainSettingFragment_ViewBinding implements Unbinder {
    @UiThread
    public MainSettingFragment_ViewBinding(MainSettingFragment mainSettingFragment, View view) {
        this.target = mainSettingFragment;
        // findRequiredView throws if the id is missing from the layout; the description string
        // appears in that error.
        View callerThemeSwitch = Utils.findRequiredView(view, R.id.switch_caller_theme, "field 'mSwitchCallerTheme' and method 'toggleCallScreenEnabled'");
        // castView checks that the found view really is a SwitchButton.
        mainSettingFragment.mSwitchCallerTheme = Utils.castView(callerThemeSwitch, R.id.switch_caller_theme, "field 'mSwitchCallerTheme'", SwitchButton.class);
        // Kept so unbind can remove the listener from this exact view.
        this.callerThemeSwitchView = callerThemeSwitch;
        ((CompoundButton) callerThemeSwitch).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // isChecked is ignored; the handler derives the new state from preferences, which is
            // why no-event setters bypass it.
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                mainSettingFragment.toggleCallScreenEnabled();
            }
        });
        View flashlightSwitch = Utils.findRequiredView(view, R.id.switch_flashlight, "field 'mSwitchFlashlight' and method 'toggleFlashEnabled'");
        // Same pattern as the caller-theme switch.
        mainSettingFragment.mSwitchFlashlight = Utils.castView(flashlightSwitch, R.id.switch_flashlight, "field 'mSwitchFlashlight'", SwitchButton.class);
        this.flashlightSwitchView = flashlightSwitch;
        ((CompoundButton) flashlightSwitch).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                mainSettingFragment.toggleFlashEnabled();
            }
        });
        // Plain fields with no listener need no stored view for unbind.
        mainSettingFragment.mTvAutoDownload = Utils.findRequiredViewAsType(view, R.id.tv_auto_download, "field 'mTvAutoDownload'", TextView.class);
        mainSettingFragment.mTvAnswerButton = Utils.findRequiredViewAsType(view, R.id.tv_answer_button, "field 'mTvAnswerButton'", TextView.class);
        // Rows have no fields; they are looked up only to attach click listeners.
        View callerThemeLayout = Utils.findRequiredView(view, R.id.layout_caller_theme, "method 'onClick'");
        this.callerThemeLayoutView = callerThemeLayout;
        // The debouncing listener drops rapid repeated clicks, so one tap triggers onClick only
        // once.
        callerThemeLayout.setOnClickListener(new DebouncingOnClickListener() {
            public final void doClick(View view) {
                mainSettingFragment.onClick(view);
            }
        });
        View flashlightLayout = Utils.findRequiredView(view, R.id.layout_flashlight, "method 'onClick'");
        this.flashlightLayoutView = flashlightLayout;
        flashlightLayout.setOnClickListener(new DebouncingOnClickListener() {
            public final void doClick(View view) {
                mainSettingFragment.onClick(view);
            }
        });
        View autoDownloadLayout = Utils.findRequiredView(view, R.id.layout_auto_download, "method 'onClick'");
        this.autoDownloadLayoutView = autoDownloadLayout;
        autoDownloadLayout.setOnClickListener(new DebouncingOnClickListener() {
            public final void doClick(View view) {
                mainSettingFragment.onClick(view);
            }
        });
        // Every row shares the fragment's onClick, which tells rows apart by view id.
        View answerButtonLayout = Utils.findRequiredView(view, R.id.layout_answer_button, "method 'onClick'");
        this.answerButtonLayoutView = answerButtonLayout;
        answerButtonLayout.setOnClickListener(new DebouncingOnClickListener() {
            public final void doClick(View view) {
                mainSettingFragment.onClick(view);
            }
        });
        View feedbackLayout = Utils.findRequiredView(view, R.id.layout_feedback, "method 'onClick'");
        this.feedbackLayoutView = feedbackLayout;
        feedbackLayout.setOnClickListener(new DebouncingOnClickListener() {
            public final void doClick(View view) {
                mainSettingFragment.onClick(view);
            }
        });
        View policyLayout = Utils.findRequiredView(view, R.id.layout_policy, "method 'onClick'");
        this.policyLayoutView = policyLayout;
        policyLayout.setOnClickListener(new DebouncingOnClickListener() {
            public final void doClick(View view) {
                mainSettingFragment.onClick(view);
            }
        });
    }

    /**
     * Views are held here only so that unbind can detach their listeners.
     */
    private MainSettingFragment target;
    private View callerThemeSwitchView, flashlightSwitchView, callerThemeLayoutView;
    private View flashlightLayoutView, autoDownloadLayoutView, answerButtonLayoutView;
    private View feedbackLayoutView, policyLayoutView;

    @CallSuper
    public void unbind() {
        MainSettingFragment mainSettingFragment = this.target;
        // A second unbind throws, because target is nulled on the first.
        if (mainSettingFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the rest, so a nested call fails fast instead of running twice.
        this.target = null;
        // Fragment view fields are nulled so the fragment no longer holds destroyed views.
        mainSettingFragment.mSwitchCallerTheme = null;
        mainSettingFragment.mSwitchFlashlight = null;
        mainSettingFragment.mTvAutoDownload = null;
        mainSettingFragment.mTvAnswerButton = null;
        ((CompoundButton) this.callerThemeSwitchView).setOnCheckedChangeListener(null);
        // Switch listeners are removed before their references are dropped, so a destroyed view
        // cannot call back into the fragment.
        this.callerThemeSwitchView = null;
        ((CompoundButton) this.flashlightSwitchView).setOnCheckedChangeListener(null);
        this.flashlightSwitchView = null;
        // Each row's click listener is removed in the same way before its reference is dropped.
        this.callerThemeLayoutView.setOnClickListener(null);
        this.callerThemeLayoutView = null;
        this.flashlightLayoutView.setOnClickListener(null);
        this.flashlightLayoutView = null;
        this.autoDownloadLayoutView.setOnClickListener(null);
        this.autoDownloadLayoutView = null;
        this.answerButtonLayoutView.setOnClickListener(null);
        this.answerButtonLayoutView = null;
        this.feedbackLayoutView.setOnClickListener(null);
        this.feedbackLayoutView = null;
        this.policyLayoutView.setOnClickListener(null);
        this.policyLayoutView = null;
    }
}
