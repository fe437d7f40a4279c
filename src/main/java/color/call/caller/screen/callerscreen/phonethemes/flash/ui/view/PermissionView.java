/*
 * A card with three rows, for phone and contacts permissions, overlay permission and notification
 * listener access. Each row's label shows "set" and stays clickable until its permission is
 * granted. Clicking a row opens the matching system request or settings screen.
 * refreshPermissionState re-reads all three grants, updates the rows, and turns the caller theme
 * setting off unless everything is granted. When everything is granted, it dismisses the host
 * dialog and notifies the listener. It runs on inflate and after each runtime request result, and
 * it is public so outside code can re-run it.
 */
package color.call.caller.screen.callerscreen.phonethemes.flash.ui.view;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import color.call.caller.screen.callerscreen.phonethemes.flash.R;
import color.call.caller.screen.callerscreen.phonethemes.flash.data.PermissionUtils;
import color.call.caller.screen.callerscreen.phonethemes.flash.data.ThemeSettings;
import color.call.caller.screen.callerscreen.phonethemes.flash.ui.activity.PromptActivity;
import color.call.caller.screen.callerscreen.phonethemes.flash.util.telephony.CallManager;

import com.base.lib.core.utils.DisplayUtils;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

/**
 * 用于申请所需权限以及露出权限申请状态的自定义视图。
 */

public class PermissionView extends CardView {

    @BindView(R.id.tv_set_phone_contact)
    TextView mTvPhoneContact;
    @BindView(R.id.tv_set_overlay)
    TextView mTvOverlay;
    @BindView(R.id.tv_set_notification)
    TextView mTvNotification;

    /**
     * Package-private so AppDialogs.showPermissionDialog can assign it. It stays null when the
     * view is used outside that dialog, and the dialog helpers below handle that case.
     */
    Dialog dialog;

    private OnPermissionGrantedListener permissionListener;

    private static final String[] LEGACY_PERMISSIONS = {
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_PHONE_STATE
    };

    /**
     * The same four permissions plus ANSWER_PHONE_CALLS. getTargetPermissions returns this list
     * only on API 26 and above, the level this annotation names.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private static final String[] ANDROID_O_PERMISSIONS = {
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ANSWER_PHONE_CALLS
    };

    public PermissionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding must come before refreshPermissionState, which writes to the three label fields.
        // During inflation both dialog and listener are still null, so only the row labels and the
        // theme-disabling branch can take effect.
        ButterKnife.bind(this);
        refreshPermissionState();
    }

    @OnClick(R.id.tv_set_phone_contact)
    void requestPhoneAndContactPermission() {
        // When PermissionUtils reports this state, the app settings screen is opened with request
        // code 1000 rather than the runtime prompt. Nothing in this view refreshes the rows when
        // the user returns from there.
        if (PermissionUtils.shouldShowRationale(getContext(), getTargetPermissions())) {
            AndPermission.with(getContext())
                    .runtime()
                    .setting()
                    .start(1000);
        } else {
            AndPermission.with(getContext())
                    .runtime()
                    .permission(getTargetPermissions())
                    .onGranted((list) -> PermissionView.this.onPermissionsGranted(list))
                    .onDenied((list) -> PermissionView.this.onPermissionsDenied(list))
                    .start();
        }
    }

    @OnClick(R.id.tv_set_overlay)
    void requestAlertWindowPermission() {
        AndPermission.with(getContext())
                .overlay()
                .start();
        // The prompt activity is started 100 ms after the system overlay screen so it opens on top
        // of it. Type 0 selects the overlay prompt, and type 1 is used for notifications.
        postDelayed(() -> PermissionView.this.openOverlayPrompt(), 100);
    }

    @OnClick(R.id.tv_set_notification)
    void requestNotificationPermission() {
        CallManager callManager = CallManager.getInstance(getContext());
        // Opens the system notification listener settings. FLAG_ACTIVITY_NEW_TASK is needed
        // because the start goes through the CallManager's stored context, which may not be an
        // Activity.
        Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        callManager.context.startActivity(intent);
        postDelayed(() -> PermissionView.this.openNotificationPrompt(), 100);
    }

    private void onPermissionsGranted(List list) {
        refreshPermissionState();
    }

    private void onPermissionsDenied(List list) {
        refreshPermissionState();
    }

    /**
     * Returns one of two shared static arrays. Callers must not modify the result, because a
     * change would affect every later check.
     */
    private static String[] getTargetPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return ANDROID_O_PERMISSIONS;
        } else {
            return LEGACY_PERMISSIONS;
        }
    }

    public final void refreshPermissionState() {
        updateItemState(mTvPhoneContact, PermissionUtils.hasPermissions(getContext(), getTargetPermissions()));
        updateItemState(mTvOverlay, PermissionUtils.hasOverlayPermission(getContext()));
        updateItemState(mTvNotification, !CallManager.getInstance(getContext()).needsNotificationAccess());

        // Uses the same three checks that just updated the rows, through the static helper.
        if (isAllPermissionsGranted(getContext())) {
            // The theme is enabled only while the host dialog is showing. If all permissions are
            // already granted and no dialog is showing, the stored setting is left as it is.
            if (isDialogShowing()) {
                ThemeSettings.setCallerThemeEnabled(getContext(), true);
            }
            dismissDialog();
            if (permissionListener != null) {
                permissionListener.onAllPermissionsGranted();
            }
        } else {
            // Any single missing grant turns the caller theme off on every refresh.
            ThemeSettings.setCallerThemeEnabled(getContext(), false);
        }
    }

    /**
     * Example: a granted row gets empty text, is disabled and gets a 32 dp end margin. A missing
     * row shows the "set" string, stays clickable and gets 16 dp. The layout params must be
     * LinearLayout params, or the cast fails.
     */
    private void updateItemState(TextView textView, boolean isGranted) {
        textView.setText(isGranted ? "" : getContext().getString(R.string.set));
        textView.setEnabled(!isGranted);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
        layoutParams.setMarginEnd(DisplayUtils.dpToPx(getContext(), isGranted ? 32.0F : 16.0F));
        textView.setLayoutParams(layoutParams);
    }

    /**
     * Static, so callers can check the combined permission state without inflating this view.
     */
    public static boolean isAllPermissionsGranted(Context context) {
        return PermissionUtils.hasPermissions(context, getTargetPermissions())
                && PermissionUtils.hasOverlayPermission(context)
                && !CallManager.getInstance(context).needsNotificationAccess();
    }

    public interface OnPermissionGrantedListener {
        void onAllPermissionsGranted();
    }

    public void setOnPermissionGrantedListener(OnPermissionGrantedListener listener) {
        permissionListener = listener;
    }

    private boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void openNotificationPrompt() {
        Intent intent = new Intent(getContext(), PromptActivity.class);
        intent.putExtra("PROMPT_TYPE", 1);
        getContext().startActivity(intent);
    }

    private void openOverlayPrompt() {
        Intent intent = new Intent(getContext(), PromptActivity.class);
        intent.putExtra("PROMPT_TYPE", 0);
        getContext().startActivity(intent);
    }
}
