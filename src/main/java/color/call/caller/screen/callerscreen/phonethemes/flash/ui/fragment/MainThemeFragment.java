/*
 * Shows a two-column grid of themes with a banner ad, and a header asking for permissions while
 * any are missing. Event-bus messages keep the grid up to date. initViews runs the first-launch
 * permission check, loads the local theme data into the adapter, and attaches the divider
 * decoration. updateHeaderView keeps that decoration's hasHeader flag in step with the header. The
 * permission dialog and its view are built on the first requestPermission call and reused after
 * that. When the view is destroyed, shared static flags are reset, HTTP calls are cancelled and
 * downloads are paused.
 */
package color.call.caller.screen.callerscreen.phonethemes.flash.ui.fragment;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import color.call.caller.screen.callerscreen.phonethemes.flash.MyApp;
import color.call.caller.screen.callerscreen.phonethemes.flash.R;
import color.call.caller.screen.callerscreen.phonethemes.flash.data.ThemeSettings;
import color.call.caller.screen.callerscreen.phonethemes.flash.adapter.RecyclerThemeMainAdapter;
import color.call.caller.screen.callerscreen.phonethemes.flash.bean.DataBean;
import color.call.caller.screen.callerscreen.phonethemes.flash.bean.MsgBean;
import color.call.caller.screen.callerscreen.phonethemes.flash.bean.ThemeBean;
import color.call.caller.screen.callerscreen.phonethemes.flash.global.AdUnitIds;
import color.call.caller.screen.callerscreen.phonethemes.flash.ui.view.AppDialogs;
import color.call.caller.screen.callerscreen.phonethemes.flash.ui.view.GridDividerItemDecoration;
import color.call.caller.screen.callerscreen.phonethemes.flash.ui.view.PermissionView;
import color.call.caller.screen.callerscreen.phonethemes.flash.ui.view.theme.LargeThemeView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.base.lib.core.ads.BannerAds;
import com.base.lib.core.utils.DisplayUtils;
import com.base.lib.common.prefs.PrefsUtils;
import com.google.android.gms.ads.AdSize;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.utils.OkLogger;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadTask;

import java.util.Map;

import magic.mobile.tech.LaunchHelper;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainThemeFragment extends BaseFragment {

    @BindView(R.id.rv_theme)
    RecyclerView mRvTheme;

    @BindView(R.id.adview)
    ViewGroup mAdView;

    /**
     * Created in initViews. onResume checks it for null, but the event handlers use it directly.
     */
    RecyclerThemeMainAdapter adapter;

    /**
     * Shared with updateHeaderView, which flips hasHeader whenever the header is added or removed.
     */
    private GridDividerItemDecoration itemDecoration;

    /**
     * The theme data currently shown; completeDownloadMainJson replaces it only with a higher
     * version.
     */
    private DataBean data;

    /**
     * Set together with permissionDialog on the first requestPermission call; it is the dialog's
     * custom view.
     */
    private PermissionView permissionView;
    private View noPermissionView;
    private MaterialDialog permissionDialog;

    private void onNoPermissionClicked(View view) {
        requestPermission(false, true);
    }

    /**
     * With showRequestWindow, the dialog is shown and onAppLaunch waits for its dismissal. Without
     * it, onAppLaunch runs at once, but only on the first-open path. initViews always passes
     * isFirstTimeOpen as true. So a first launch with missing permissions, (true, true), delays
     * onAppLaunch until the dialog closes. A later launch, (true, false), calls it immediately.
     */
    private void requestPermission(boolean isFirstTimeOpen, boolean showRequestWindow) {
        if (permissionDialog == null) {
            permissionDialog = AppDialogs.showPermissionDialog(getActivity());
            permissionView = (PermissionView) permissionDialog.getCustomView();
            // Once every permission is granted, the header is removed through updateHeaderView.
            permissionView.setOnPermissionGrantedListener(this::updateHeaderView);
        }
        // Replaced on every call because the lambda captures this call's flags; keeping an older
        // listener would apply the earlier call's flags.
        permissionDialog.setOnDismissListener(dialog -> onPermissionDialogDismissed(isFirstTimeOpen, showRequestWindow, dialog));
        if (showRequestWindow) {
            permissionDialog.show();
        } else {
            if (isFirstTimeOpen) {
                LaunchHelper.onAppLaunch(getActivity());
            }
        }
    }

    private void onPermissionDialogDismissed(boolean isFirstTimeOpen, boolean showRequestWindow, DialogInterface dialog) {
        // Only the first-launch dialog reaches onAppLaunch here. Dialogs opened from the header
        // tap or from SHOW_PERMISSION_DIALOG pass false and do nothing on dismissal.
        if (isFirstTimeOpen && showRequestWindow) {
            LaunchHelper.onAppLaunch(getActivity());
        }
    }

    /**
     * The header is inflated once and added only while permissions are missing and no header
     * exists, so repeated calls never stack duplicates. hasHeader is switched together with the
     * header so divider rows stay aligned. This needs adapter and itemDecoration from initViews.
     */
    private void updateHeaderView() {
        if (noPermissionView == null) {
            noPermissionView = View.inflate(getActivity(), R.layout.layout_no_permission, null);
            noPermissionView.setOnClickListener(this::onNoPermissionClicked);
        }
        if (PermissionView.isAllPermissionsGranted(getActivity())) {
            itemDecoration.hasHeader = false;
            adapter.removeHeaderView(noPermissionView);
        } else {
            if (adapter.getHeaderLayoutCount() <= 0) {
                itemDecoration.hasHeader = true;
                adapter.addHeaderView(noPermissionView);
            }
        }
    }

    @Override
    final int getLayoutId() {
        return R.layout.fragment_main_theme;
    }

    @Override
    final void initViews() {
        boolean showRequestWindow = false;

        // The flag defaults to true when absent and is cleared at once. So the permission state is
        // saved, and the dialog forced, only on the very first run.
        boolean isFirstTimeOpen = PrefsUtils.getBoolean(getContext(), "FIRST_TIME_OPEN_APP", true);
        if (isFirstTimeOpen) {
            PrefsUtils.putBoolean(getContext(), "FIRST_TIME_OPEN_APP", false);
            if (PermissionView.isAllPermissionsGranted(getActivity())) {
                ThemeSettings.savePermissionState(getContext(), true);
            } else {
                ThemeSettings.savePermissionState(getContext(), false);
                showRequestWindow = true;
            }
        }
        requestPermission(true, showRequestWindow);

        data = DataBean.parseFromLocalJson();
        data.disposeData();

        mRvTheme.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        adapter = new RecyclerThemeMainAdapter(getActivity(), data);
        mRvTheme.setAdapter(adapter);
        // The decoration adds 6 dp on each side, 7 dp above the first row and 13 dp below every
        // row. Its span count of 2 must match the GridLayoutManager, or the row numbers come out
        // wrong.
        int h = DisplayUtils.dpToPx(getActivity(), 6.0F);
        int top = DisplayUtils.dpToPx(getActivity(), 7.0F);
        int bottom = DisplayUtils.dpToPx(getActivity(), 13.0F);
        itemDecoration = new GridDividerItemDecoration(2, RecyclerView.VERTICAL, h, top, h, bottom);
        mRvTheme.addItemDecoration(itemDecoration);

        mRvTheme.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Theme views are refreshed only when scrolling stops, not on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    adapter.refreshThemeViews();
                }
            }
        });

        // Deferred with post, so the first refresh runs on a later UI-thread pass than initViews
        // itself.
        mRvTheme.post(this::refreshAdapter);

        BannerAds.load(getActivity(), mAdView, AdUnitIds.AD_UNIT_2, AdSize.SMART_BANNER);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void changeThemeData(MsgBean messageEvent) {
        if (TextUtils.equals(messageEvent.msg, "CHANGE_THEME_RINGTONE")
                || TextUtils.equals(messageEvent.msg, "CHANGE_THEME_MICRO_TYPE")) {
            // The payload is cast to ThemeBean, so senders of these messages must attach one. Both
            // message kinds reload that theme the same way.
            ThemeBean theme = (ThemeBean) messageEvent.obj;
            adapter.reloadTheme(theme);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void completeDownloadMainJson(MsgBean messageEvent) {
        if (TextUtils.equals(messageEvent.msg, "COMPLETE_DOWNLOAD_MAIN_JSON")) {
            DataBean newData = DataBean.parseFromLocalJson();
            // Only a strictly higher version takes effect. With a current version of 3, a
            // re-parsed version 3 changes nothing, while version 4 replaces data and rebuilds the
            // whole list.
            if (newData.version > data.version) {
                data = newData;
                data.disposeData();
                adapter.setNewData(RecyclerThemeMainAdapter.buildThemeList(data));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void completeDownloadResource(MsgBean messageEvent) {
        if (TextUtils.equals(messageEvent.msg, "COMPLETE_DOWNLOAD_RESOURCE")) {
            ThemeBean theme = (ThemeBean) messageEvent.obj;
            adapter.refreshTheme(theme);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // These static values outlive this view, so they are set explicitly when it goes away.
        MyApp.started = true;

        LargeThemeView.autoDownloadConfirmed = false;
        LargeThemeView.cellularDialogShown = false;

        // Cancel all queued and running HTTP calls
        OkGo okGo = OkGo.getInstance();
        // This goes through the shared OkGo client's dispatcher, so calls started anywhere in the
        // app are cancelled, not only this fragment's.
        for (Call call : okGo.getOkHttpClient().dispatcher().queuedCalls()) {
            call.cancel();
        }
        for (Call call : okGo.getOkHttpClient().dispatcher().runningCalls()) {
            call.cancel();
        }

        // Pause tasks that are not loading first, then the loading ones
        OkDownload okDownload = OkDownload.getInstance();
        for (Map.Entry<String, DownloadTask> entry : okDownload.getTaskMap().entrySet()) {
            DownloadTask task = entry.getValue();
            if (task == null) {
                OkLogger.w("can't find task with tag = " + entry.getKey());
                continue;
            }
            if (task.progress.status != Progress.LOADING) {
                task.pause();
            }
        }
        for (Map.Entry<String, DownloadTask> entry : okDownload.getTaskMap().entrySet()) {
            DownloadTask task = entry.getValue();
            if (task == null) {
                OkLogger.w("can't find task with tag = " + entry.getKey());
                continue;
            }
            if (task.progress.status == Progress.LOADING) {
                task.pause();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped when onResume runs before initViews has built the adapter and decoration.
        if (adapter != null) {
            adapter.refreshChosenMarks();
            updateHeaderView();
        }
        // permissionView is always set together with permissionDialog, so it is non-null here.
        if (permissionDialog != null) {
            permissionView.refreshPermissionState();
        }
    }

    private void refreshAdapter() {
        adapter.refreshThemeViews();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void showPermissionDialog(MsgBean msgBean) {
        // Always shows the dialog, and because isFirstTimeOpen is false, dismissing it never calls
        // onAppLaunch.
        if (TextUtils.equals(msgBean.msg, "SHOW_PERMISSION_DIALOG")) {
            requestPermission(false, true);
        }
    }
}
