/*
 * Builds the app's styled dialogs: the private constructor applies fixed content and button colors
 * plus two typefaces, and each static factory chains content, buttons and listeners onto a fresh
 * instance. Button and lifecycle events are forwarded to a DialogCallback, and every handler
 * checks for a null callback first. Most factories show the dialog themselves and return nothing.
 * showLoadingDialog returns the shown dialog so the caller can dismiss it. showPermissionDialog
 * only builds its dialog and hands it to the PermissionView inside, so that view can close the
 * dialog once every permission is granted.
 */
package color.call.caller.screen.callerscreen.phonethemes.flash.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import color.call.caller.screen.callerscreen.phonethemes.flash.R;
import color.call.caller.screen.callerscreen.phonethemes.flash.data.DaoAccess;
import color.call.caller.screen.callerscreen.phonethemes.flash.adapter.RecyclerSelectRingtoneAdapter;
import color.call.caller.screen.callerscreen.phonethemes.flash.bean.MsgBean;
import color.call.caller.screen.callerscreen.phonethemes.flash.bean.RingtoneBean;
import color.call.caller.screen.callerscreen.phonethemes.flash.bean.ThemeBean;

import com.afollestad.materialdialogs.MaterialDialog;
import com.base.lib.common.analytics.EventLogger;
import com.base.lib.common.listener.ButtonTouchListener;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Extends the MaterialDialog builder so each factory can call content(), positiveText() and
 * similar directly on an instance that already carries the shared styling.
 */
public final class AppDialogs extends MaterialDialog.Builder {

    /**
     * Cancel by back press and by touching outside are both turned off, so this dialog stays until
     * the caller dismisses the returned instance.
     */
    public static QMUITipDialog showLoadingDialog(Context context) {
        QMUITipDialog tipDialog = new QMUITipDialog.Builder(context)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(context.getString(R.string.theme_loading))
                .create();
        tipDialog.setCancelable(false);
        tipDialog.setCanceledOnTouchOutside(false);
        tipDialog.show();
        return tipDialog;
    }

    /**
     * count, the number of themes to delete, is a format argument to dialog_delete_theme_msg. Only
     * the positive choice reaches the callback.
     */
    public static void showDeleteThemeDialog(Context context, int count, final DialogCallback callback) {
        new AppDialogs(context)
                .content(context.getString(R.string.dialog_delete_theme_msg, count))
                .negativeText(android.R.string.cancel)
                .positiveText(R.string.delete)
                .onPositive((dialog, which) -> {
                    if (callback != null) {
                        callback.onPositive();
                    }
                })
                .show();
    }

    /**
     * Shows a ringtone list with the theme's current ringtone marked. Every tap on a different row
     * is saved at once, and the OK button only closes the dialog and reports onPositive. There is
     * no cancel path that undoes a saved choice.
     */
    public static void showRingtoneDialog(Context context, ThemeBean theme, final DialogCallback callback) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_select_ringtone, null);
        final MaterialDialog dialog = new AppDialogs(context).customView(contentView, false).show();
        // The ringtone list is read before the selected index is searched, so selectedPosition
        // always refers to this same list.
        List<RingtoneBean> ringtoneList = RingtoneBean.getRingtoneListFromLocalJson();

        String selectedId = theme.getMusicId();
        // Stays -1 when no entry's id matches, including when the theme's music id is null and no
        // entry has a null id.
        int selectedPosition = -1;
        for (RingtoneBean data : ringtoneList) {
            if (TextUtils.equals(selectedId, data.id)) {
                // Example: for entries with ids a, b, c and a theme music id of "b", the loop
                // stops here with selectedPosition 1.
                selectedPosition = ringtoneList.indexOf(data);
                break;
            }
        }

        RecyclerView rv = contentView.findViewById(R.id.rv_ringtone);
        rv.setLayoutManager(new LinearLayoutManager(context));
        RecyclerSelectRingtoneAdapter adapter = new RecyclerSelectRingtoneAdapter(ringtoneList, selectedPosition);
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener((baseQuickAdapter, view, pos) -> {
            // A tap on the row that is already selected does nothing, so the theme is not saved
            // again and no duplicate event is posted.
            if (adapter.selectedPosition != pos) {
                adapter.selectedPosition = pos;
                // Every row is redrawn, not just the tapped one, so the previously selected row
                // also drops its mark.
                adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                RingtoneBean ringtoneBean = ringtoneList.get(pos);
                // The path is updated on the same theme object that was passed in, then saved and
                // posted, so the caller's instance and any event subscribers see the new value.
                theme.musicPath = ringtoneBean.makeMusicPath();
                DaoAccess.saveTheme(theme);
                EventBus.getDefault().post(new MsgBean("CHANGE_THEME_RINGTONE", theme));
                EventLogger.logEvent(context, "ringtone_apply", ringtoneBean.id);
            }
        });

        ImageView ivOK = contentView.findViewById(R.id.iv_ok);
        ivOK.setOnTouchListener(new ButtonTouchListener());
        ivOK.setOnClickListener(view -> {
            dialog.dismiss();
            if (callback != null) {
                callback.onPositive();
            }
        });
        // Clearing the window background lets the inflated layout supply the dialog's visible
        // shape.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Three choices are offered, but only neutral and positive have handlers. Choosing deny closes
     * the dialog without calling the callback.
     */
    public static void showCellularDialog(Context context, final DialogCallback callback) {
        new AppDialogs(context)
                .title(R.string.dialog_remind_using_cellular_title)
                .content(R.string.dialog_remind_using_cellular_msg)
                .neutralText(R.string.always_allow)
                .negativeText(R.string.deny)
                .positiveText(R.string.allow)
                .onNeutral((dialog, which) -> {
                    if (callback != null) {
                        callback.onNeutral();
                    }
                })
                .onPositive((dialog, which) -> {
                    if (callback != null) {
                        callback.onPositive();
                    }
                })
                .showListener(dialogInterface -> {
                    if (callback != null) {
                        callback.onShow();
                    }
                })
                .show();
    }

    /**
     * A deny tap and a cancel (back press or outside touch) both end in onNegative, so callers
     * cannot tell the two apart.
     */
    public static void showAgreeDialog(Context context, String msg, final DialogCallback callback) {
        new AppDialogs(context)
                .content(msg)
                .negativeText(R.string.deny)
                .positiveText(R.string.agree)
                .onNegative((dialog, which) -> {
                    if (callback != null) {
                        callback.onNegative();
                    }
                })
                .onPositive((dialog, which) -> {
                    if (callback != null) {
                        callback.onPositive();
                    }
                })
                .cancelListener(dialogInterface -> {
                    if (callback != null) {
                        callback.onNegative();
                    }
                })
                .show();
    }

    /**
     * Returns the dialog built but not shown; the caller decides when to show it.
     */
    public static MaterialDialog showPermissionDialog(Context context) {
        PermissionView permissionRequestView = (PermissionView) View.inflate(context, R.layout.dialog_request_permission, null);
        MaterialDialog permissionDialog = new AppDialogs(context)
                .customView(permissionRequestView, false)
                .build();

        permissionDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // PermissionView uses this reference to enable the caller theme and dismiss the dialog
        // after all permissions are granted.
        permissionRequestView.dialog = permissionDialog;
        return permissionDialog;
    }

    /**
     * Gives empty bodies for all four callbacks, so callers can subclass it and override only the
     * events they need.
     */
    public static class EmptyDialogCallback implements DialogCallback {

        @Override
        public void onPositive() {

        }

        @Override
        public void onNegative() {

        }

        @Override
        public void onNeutral() {

        }

        @Override
        public void onShow() {

        }

    }

    /**
     * Private, so instances exist only inside the static factories and always carry this styling.
     */
    private AppDialogs(@NonNull Context context) {
        super(context);

        // Each factory builds on this defaults chain, so changing a color or font here changes
        // every dialog in this class.
        contentColor(Color.parseColor("#707070"))
                .positiveColor(Color.parseColor("#673AB7"))
                .negativeColor(Color.parseColor("#673AB7"))
                .neutralColor(Color.parseColor("#673AB7"))
                .typeface(ResourcesCompat.getFont(context, R.font.opensans_bold),
                        ResourcesCompat.getFont(context, R.font.opensans_semibold));
    }

    /**
     * Each factory calls only some of these methods: the delete dialog calls only onPositive, the
     * cellular dialog never calls onNegative, and the agree dialog never calls onNeutral or
     * onShow.
     */
    public interface DialogCallback {
        /**
         * Positive: Yes/Ok/Allow/Agree
         */
        void onPositive();

        /**
         * Negative: Deny/Disagree
         */
        void onNegative();

        /**
         * Neutral: Always Allow
         */
        void onNeutral();

        /**
         * 在对话框显示时回调
         */
        void onShow();
    }
}
