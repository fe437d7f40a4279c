/*
 * Settings screen with two preference-backed switches (caller theme, flashlight), two two-state
 * labels (auto-download mode, answer-button position), a feedback email row and a privacy policy
 * row. Each switch handler flips the stored preference rather than reading the switch state, so
 * every programmatic change to a switch uses a no-event setter to keep switch and preference in
 * step. Turning the caller theme on requires all permissions; without them the switch is reverted
 * and a permission dialog is requested over EventBus. Subscribers resync switches and labels when
 * other screens post toggle messages, and onResume switches features off whose permissions have
 * been lost.
 */
package color.call.caller.screen.callerscreen.phonethemes.flash.ui.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import color.call.caller.screen.callerscreen.phonethemes.flash.R;
import color.call.caller.screen.callerscreen.phonethemes.flash.data.PermissionUtils;
import color.call.caller.screen.callerscreen.phonethemes.flash.data.ThemeSettings;
import color.call.caller.screen.callerscreen.phonethemes.flash.bean.MsgBean;
import color.call.caller.screen.callerscreen.phonethemes.flash.ui.view.PermissionView;

import com.base.lib.common.prefs.PrefsUtils;
import com.kyleduo.switchbutton.SwitchButton;

import magic.mobile.tech.AppUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainSettingFragment extends BaseFragment {

    @BindView(R.id.switch_caller_theme)
    SwitchButton mSwitchCallerTheme;
    @BindView(R.id.switch_flashlight)
    SwitchButton mSwitchFlashlight;
    @BindView(R.id.tv_auto_download)
    TextView mTvAutoDownload;
    @BindView(R.id.tv_answer_button)
    TextView mTvAnswerButton;

    private void refreshLabels() {
        // Stored integers are used directly as indexes into these string arrays, so they must stay
        // within the arrays' bounds; the row handlers below only ever write 0 or 1.
        String[] autoDownloadModes = getResources().getStringArray(R.array.array_auto_download_mode);
        mTvAutoDownload.setText(autoDownloadModes[PrefsUtils.getInt(getContext(), "AUTO_DOWNLOAD_MODE")]);
        String[] answerButtonPositions = getResources().getStringArray(R.array.array_micro_accept_pos);
        mTvAnswerButton.setText(answerButtonPositions[PrefsUtils.getInt(getContext(), "THEME_MICRO_ORI")]);
    }

    @OnCheckedChanged(R.id.switch_caller_theme)
    void toggleCallScreenEnabled() {
        // The new state is the negation of the stored flag, not the switch's checked value.
        boolean enableCallScreen = !PrefsUtils.getBoolean(getContext(), "ENABLE_CALLER_THEME", false);

        if (enableCallScreen && PermissionView.isAllPermissionsGranted(getContext())) {
            ThemeSettings.setCallerThemeEnabled(getContext(), true);
        } else {
            if (enableCallScreen) {
                // Reverted without firing the listener, so this handler is not re-entered and the
                // preference stays off.
                mSwitchCallerTheme.setCheckedNoEvent(false);
                EventBus.getDefault().post(new MsgBean("SHOW_PERMISSION_DIALOG", null));
            } else {
                ThemeSettings.setCallerThemeEnabled(getContext(), false);
            }
        }
    }

    @OnCheckedChanged(R.id.switch_flashlight)
    void toggleFlashEnabled() {
        // Flashlight toggles with no permission check here; onResume switches it off on older
        // systems when camera access is denied.
        boolean enableFlash = !PrefsUtils.getBoolean(getContext(), "ENABLE_FLASHLIGHT", false);
        ThemeSettings.setFlashlightEnabled(getContext(), enableFlash);
    }

    @Override
    final int getLayoutId() {
        return R.layout.fragment_main_setting;
    }

    @Override
    final void initViews() {
        // No-event setters keep the initial state from running the toggle handlers and flipping
        // the stored flags.
        mSwitchCallerTheme.setCheckedImmediatelyNoEvent(PrefsUtils.getBoolean(getContext(), "ENABLE_CALLER_THEME", false));
        mSwitchFlashlight.setCheckedImmediatelyNoEvent(PrefsUtils.getBoolean(getContext(), "ENABLE_FLASHLIGHT", false));
        refreshLabels();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void enableCallScreen(MsgBean event) {
        if (TextUtils.equals(event.msg, "TOGGLE_CALLER_THEME")) {
            mSwitchCallerTheme.setCheckedNoEvent(PrefsUtils.getBoolean(getContext(), "ENABLE_CALLER_THEME", false));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void enableFlash(MsgBean event) {
        if (TextUtils.equals(event.msg, "TOGGLE_LED_FLASH")) {
            mSwitchFlashlight.setCheckedNoEvent(PrefsUtils.getBoolean(getContext(), "ENABLE_FLASHLIGHT", false));
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toggleDownloadMode(MsgBean event) {
        if (TextUtils.equals(event.msg, "TOGGLE_DOWNLOAD_MODE")) {
            refreshLabels();
        }
    }

    @OnClick({R.id.layout_caller_theme, R.id.layout_answer_button, R.id.layout_flashlight, R.id.layout_auto_download, R.id.layout_feedback, R.id.layout_policy})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_caller_theme:
                // Clicking the switch toggles it and fires its checked listener, so a tap on the
                // row takes the same path as a tap on the switch.
                mSwitchCallerTheme.performClick();
                break;
            case R.id.layout_flashlight:
                mSwitchFlashlight.performClick();
                break;
            case R.id.layout_auto_download:
                // 1 - value swaps 0 and 1: a stored 0 becomes 1, and a stored 1 becomes 0.
                int mode = 1 - PrefsUtils.getInt(getContext(), "AUTO_DOWNLOAD_MODE");
                ThemeSettings.setAutoDownloadMode(getContext(), mode);
                refreshLabels();
                break;
            case R.id.layout_answer_button: {
                // Parsed as (1 - value) <= 0 ? 0 : 1, so the result is always 0 or 1: 0 gives 1, 1
                // or more gives 0, a negative value gives 1.
                int pos = 1 - PrefsUtils.getInt(getContext(), "THEME_MICRO_ORI") <= 0 ? 0 : 1;
                PrefsUtils.putInt(getContext(), "THEME_MICRO_ORI", pos);
                refreshLabels();
                // Tells other screens the answer-button position has changed.
                EventBus.getDefault().post(new MsgBean("CHANGE_MICRO_ORI", null));
            }
            break;
            case R.id.layout_feedback: {
                Context activity = getActivity();
                // SENDTO with a mailto URI targets email apps. The subject carries the app's
                // versionCode and the body the device model and SDK level.
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:feedback@mail.example"));
                intent.putExtra(Intent.EXTRA_SUBJECT,
                        "App: ColorfulCallerScreen;v" + AppUtils.getPackageInfo(activity).versionCode);
                intent.putExtra(Intent.EXTRA_TEXT,
                        Build.MODEL + "_" + Build.VERSION.SDK_INT + "\r\nMy Feedback:");
                // startActivity throws when no app can handle the intent; the user then sees a
                // toast instead of a crash.
                try {
                    activity.startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(activity, R.string.magic_string_email_not_install, Toast.LENGTH_LONG).show();
                }
            }
            break;
            case R.id.layout_policy:
                AppUtils.openPrivacyPolicy(getContext());
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Permissions may be revoked while the screen is hidden, so both the stored flag and the
        // switch are forced off.
        if (!PermissionView.isAllPermissionsGranted(getContext())) {
            ThemeSettings.setCallerThemeEnabled(getContext(), false);
            mSwitchCallerTheme.setCheckedNoEvent(false);
        }
        // Below Android M the camera permission is checked through the app-op helper instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (!PermissionUtils.checkAppOp(getActivity(), Manifest.permission.CAMERA)) {
                ThemeSettings.setFlashlightEnabled(getContext(), false);
                mSwitchFlashlight.setCheckedNoEvent(false);
            }
        }
    }
}
