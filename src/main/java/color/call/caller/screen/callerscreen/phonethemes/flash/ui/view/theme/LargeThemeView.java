/*
 * Backs one large theme preview page: it binds a ThemeBean into the inherited preview, then shows
 * either a download button with progress or apply and contacts buttons, depending on hasMedia()
 * and on the chosen theme id in ThemeSettings. Button clicks start downloads, apply the theme,
 * open contacts, pick a ringtone, or open a picker that swaps the view's accept and decline micro
 * animation. Pages talk to each other through EventBus MsgBean posts, so one page's apply or
 * download updates every other subscribed page. Each subscriber gets every MsgBean, filters on the
 * msg string, and compares the carried bean with this.themeBean. The two static flags for cellular
 * downloads are shared by all instances for the life of the process.
 */
package color.call.caller.screen.callerscreen.phonethemes.flash.ui.view.theme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import color.call.caller.screen.callerscreen.phonethemes.flash.R;
import color.call.caller.screen.callerscreen.phonethemes.flash.data.DaoAccess;
import color.call.caller.screen.callerscreen.phonethemes.flash.data.RingtonePlayer;
import color.call.caller.screen.callerscreen.phonethemes.flash.data.ThemeSettings;
import color.call.caller.screen.callerscreen.phonethemes.flash.adapter.RecyclerSelectMicroTypeAdapter;
import color.call.caller.screen.callerscreen.phonethemes.flash.bean.MicroBean;
import color.call.caller.screen.callerscreen.phonethemes.flash.bean.MsgBean;
import color.call.caller.screen.callerscreen.phonethemes.flash.bean.ThemeBean;
import color.call.caller.screen.callerscreen.phonethemes.flash.global.GlideRequests;
import color.call.caller.screen.callerscreen.phonethemes.flash.ui.activity.AlbumActivity;
import color.call.caller.screen.callerscreen.phonethemes.flash.ui.activity.ContactActivity;
import color.call.caller.screen.callerscreen.phonethemes.flash.ui.activity.ThemeActivity;
import color.call.caller.screen.callerscreen.phonethemes.flash.ui.view.GridDividerItemDecoration;
import color.call.caller.screen.callerscreen.phonethemes.flash.ui.view.PermissionView;
import color.call.caller.screen.callerscreen.phonethemes.flash.ui.view.AppDialogs;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadTask;
import com.base.lib.common.analytics.EventLogger;
import com.base.lib.core.utils.DisplayUtils;
import com.base.lib.common.prefs.PrefsUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LargeThemeView extends ThemeView {

    /**
     * Set only when the user accepts the cellular dialog's positive choice; from then on any
     * instance downloads without asking again, until the process ends.
     */
    public static boolean autoDownloadConfirmed = false;
    /**
     * Set when the cellular dialog is shown, so automatic checks (null view) never show it a
     * second time; clicks on the download button still show it.
     */
    public static boolean cellularDialogShown = false;

    @BindView(R.id.tv_download)
    TextView mTvDownload;
    @BindView(R.id.pb_download)
    ProgressBar mPbDownload;
    @BindView(R.id.tv_apply)
    TextView mTvApply;
    @BindView(R.id.tv_contact)
    TextView mTvContact;
    @BindView(R.id.layout_base_operate)
    ViewGroup mLayoutBaseOperate;
    @BindView(R.id.layout_select_micro_type)
    ViewGroup mLayoutSelectMicroType;
    @BindView(R.id.rv_micro_type)
    RecyclerView mRvMicroType;
    @BindView(R.id.iv_change_resource)
    ImageView mIvChangeResource;

    private RecyclerSelectMicroTypeAdapter microTypeAdapter;

    public LargeThemeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The order matters: setThemeBean needs the index already set, and updateActionButtons reads
     * the new bean. It passes false, so binding alone never starts a download or shows a dialog.
     */
    public final void bindThemeAtIndex(ThemeBean themeBean, int index) {
        setSimulateIndex(index);
        setThemeBean(themeBean);
        showDefaultContact(false);
        updateActionButtons(false);
    }

    @Override
    final boolean isVideoMuted() {
        // Mutes the video unless the music id is exactly "ori_video_sound"; a null bean,
        // "system_ringtone" or any other id all give true.
        return (themeBean == null
                || TextUtils.equals(themeBean.getMusicId(), "system_ringtone")
                || !TextUtils.equals(themeBean.getMusicId(), "ori_video_sound"));
    }

    @Override
    final boolean shouldSkipMusic() {
        // Skips the separate music for a null bean, the system ringtone, or the video's own sound,
        // so only other music ids get played.
        return (themeBean == null
                || TextUtils.equals(themeBean.getMusicId(), "system_ringtone")
                || TextUtils.equals(themeBean.getMusicId(), "ori_video_sound"));
    }

    @Override
    final int getAcceptLottieSize(MicroBean microBean) {
        // Converts the bean's large accept size from dp to pixels for this large layout.
        return DisplayUtils.dpToPx(getContext(), microBean.acceptLottieLargeSize);
    }

    @Override
    public final void refreshDefaultContact() {
        showDefaultContact(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The micro type choices scroll horizontally in a single row.
        mRvMicroType.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        microTypeAdapter = new RecyclerSelectMicroTypeAdapter();
        mRvMicroType.setAdapter(microTypeAdapter);

        microTypeAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Tapping the item that is already selected does nothing. A null item also stops
            // early, before the selection changes. Otherwise the selection moves, the accept
            // animation restarts with its new path and size, and both micro images load through
            // Glide. None of this saves anything; confirmToSelectNewMicroType does that.
            if (microTypeAdapter.selectedPosition != position) {
                MicroBean microBean = (MicroBean) microTypeAdapter.getItem(position);
                if (microBean == null) {
                    return;
                }
                microTypeAdapter.setSelectedPosition(position);
                setMicroAnimeSync(microBean.getDefaultAcceptLottiePath());
                setLottieLayoutParams(microBean);
                startLottieAccept();

                ((GlideRequests) Glide.with(getContext()))
                        .load(microBean.getDefaultDeclineMicroPath())
                        .into(mIvMicroDecline);

                ((GlideRequests) Glide.with(getContext()))
                        .load(microBean.getDefaultAcceptMicroPath())
                        .into(mIvMicroAccept);
            }
        });

        // 17dp of spacing between items, turned into pixels for the current density.
        int space = DisplayUtils.dpToPx(getContext(), 17.0F);
        GridDividerItemDecoration decoration = new GridDividerItemDecoration(1, LinearLayoutManager.HORIZONTAL, space, 0, 0, 0);
        mRvMicroType.addItemDecoration(decoration);
    }

    /**
     * Downloaded themes show apply and contacts, and apply is disabled and labelled as applied
     * when this is the chosen theme. Otherwise only the download button shows. check=true runs an
     * automatic (null view) download check for a theme that is not downloaded. Requires a non-null
     * themeBean.
     */
    private void updateActionButtons(boolean check) {
        // Reads the chosen id on each call, so a theme applied on another page shows up the next
        // time this runs.
        String chooseId = ThemeSettings.getChosenTheme(getContext());
        boolean isChosen = TextUtils.equals(themeBean.id, chooseId);
        if (hasMedia()) {
            mTvDownload.setVisibility(View.GONE);
            mPbDownload.setVisibility(View.GONE);

            mTvApply.setVisibility(View.VISIBLE);
            mTvContact.setVisibility(View.VISIBLE);
            if (isChosen) {
                mTvApply.setText(R.string.theme_applied);
                mTvApply.setEnabled(false);
            } else {
                mTvApply.setText(R.string.theme_set_as_default);
                mTvApply.setEnabled(true);
            }
        } else {
            mTvDownload.setVisibility(View.VISIBLE);
            mPbDownload.setVisibility(View.GONE);

            mTvApply.setVisibility(View.GONE);
            // The apply button is reset while it is hidden, so it shows "set as default" and is
            // enabled once the media arrives.
            mTvApply.setText(R.string.theme_set_as_default);
            mTvApply.setEnabled(true);
            mTvContact.setVisibility(View.GONE);

            if (check) checkToDownloadTheme(null);
        }
    }

    /**
     * Returns from the micro picker to the normal action buttons. With showMicro false the accept
     * animation is only reset, not restarted.
     */
    private void showBaseOperateLayout(boolean showMicro) {
        mLayoutBaseOperate.setVisibility(View.VISIBLE);
        mLayoutSelectMicroType.setVisibility(View.GONE);

        resetAcceptView();

        if (showMicro && hasMicroFiles()) {
            startLottieAccept();
        }

        // The cast fails when the host isn't a ThemeActivity; the exception is printed and the
        // back button keeps its state.
        try {
            ThemeActivity themeActivity = (ThemeActivity) getContext();
            themeActivity.findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateContactCount() {
        long contactCount = 0;
        if (themeBean != null) {
            contactCount = DaoAccess.countContactsByTheme(themeBean.id);
        }
        // A count of zero gives empty text and an inactive state, so the badge shows only when at
        // least one contact uses this theme.
        mTvContact.setText(contactCount > 0 ? String.valueOf(contactCount) : "");
        mTvContact.setActivated(contactCount > 0);
    }

    private void startDownload() {
        // The progress handler is called directly before the download starts, so the button turns
        // into a progress bar at once, at 0 when no task exists yet.
        MsgBean downloadMsg = new MsgBean("UPDATE_DOWNLOAD_PROGRESS", themeBean);
        updateDownloadProgress(downloadMsg);
        themeBean.downloadVideo();
    }

    @OnClick(R.id.tv_download)
    void checkToDownloadTheme(View view) {
        // Download at once on Wi-Fi, when downloads over mobile data are allowed, or after the user agreed
        boolean isWiFi = false;
        ConnectivityManager cm = (ConnectivityManager) getContext()
                .getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            // Only an available network of TYPE_WIFI counts as Wi-Fi; with no ConnectivityManager
            // or no active network this stays false.
            if (netInfo != null && netInfo.isAvailable() && netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                isWiFi = true;
            }
        }

        if (isWiFi
                || PrefsUtils.getInt(getContext(), "AUTO_DOWNLOAD_MODE") == 1
                || autoDownloadConfirmed) {
            startDownload();
        } else if (view != null || !cellularDialogShown) {
            AppDialogs.showCellularDialog(getContext(), new AppDialogs.EmptyDialogCallback() {

                @Override
                public final void onNeutral() {
                    super.onNeutral();
                    // Neutral turns on auto-download mode for good and posts TOGGLE_DOWNLOAD_MODE
                    // so other listeners can update, while positive only sets the per-process
                    // static flag.
                    ThemeSettings.setAutoDownloadMode(getContext(), 1);
                    startDownload();
                    EventBus.getDefault().post(new MsgBean("TOGGLE_DOWNLOAD_MODE", null));
                }

                @Override
                public final void onPositive() {
                    super.onPositive();
                    autoDownloadConfirmed = true;
                    startDownload();
                }

                @Override
                public final void onShow() {
                    super.onShow();
                    cellularDialogShown = true;
                }
            });
        }
    }

    @OnClick(R.id.tv_apply)
    void chooseTheme() {
        ThemeBean themeBean = this.themeBean;

        // Saves the chosen id first. The CHOOSE_NEW_THEME post then reaches chooseNewTheme on
        // every page, which redraws each page's apply button from that id.
        ThemeSettings.setChosenTheme(getContext(), themeBean.id);
        if (PermissionView.isAllPermissionsGranted(getContext())) {
            // The caller theme is switched on only when all permissions are granted; otherwise the
            // choice is saved but not enabled.
            ThemeSettings.setCallerThemeEnabled(getContext(), true);
        }
        EventBus.getDefault().post(new MsgBean("CHOOSE_NEW_THEME", themeBean));

        // Track
        String trackLabel = themeBean.isDiy() ? "diy_theme" : themeBean.id;
        EventLogger.logEvent(getContext(), "theme_apply", trackLabel);
        EventLogger.logEvent(getContext(), "click_theme_detail_page_button", "apply_all");

        // Ask for a rating once, only while online
        Activity activity = (Activity) getContext();
        // The "rated" flag is saved when the dialog is shown, whatever the user picks, so the
        // prompt appears at most once. With no available network nothing is shown or saved, and
        // the prompt can come back on a later apply.
        if (!activity.isFinishing()) {
            if (!PrefsUtils.getBoolean(activity, "rated", false)) {
                boolean isNetworkConnected = false;
                if (activity != null) {
                    ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (connectivityManager != null) {
                        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                        if (networkInfo != null) {
                            isNetworkConnected = networkInfo.isAvailable();
                        }
                    }
                }
                if (isNetworkConnected) {
                    View dialogView = View.inflate(activity, R.layout.magic_dialog_rate, null);
                    MaterialDialog dialog = new MaterialDialog.Builder(activity).customView(dialogView, false).show();
                    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                    // The dialog is sized to about 85% of the screen width, and its window
                    // background is removed so the custom layout draws its own.
                    params.width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.8472222F);
                    dialog.getWindow().setAttributes(params);
                    dialog.getWindow().setBackgroundDrawable(null);
                    dialogView.findViewById(R.id.magic_text_view_yes).setOnClickListener(v -> {
                        dialog.dismiss();
                        // Open the app's store page
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + activity.getPackageName())));
                    });
                    dialogView.findViewById(R.id.magic_text_view_no).setOnClickListener(v -> dialog.dismiss());
                    PrefsUtils.putBoolean(activity, "rated", true);
                }
            }
        }
    }

    @OnClick(R.id.tv_contact)
    void selectContacts() {
        Intent intent = new Intent(getContext(), ContactActivity.class);
        // The whole bean goes in the intent under ThemeBean.TAG, so ContactActivity knows which
        // theme to assign.
        intent.putExtra(ThemeBean.TAG, themeBean);
        getContext().startActivity(intent);
        EventLogger.logEvent(getContext(), "click_theme_detail_page_button", "to_contacts");
    }

    @OnClick(R.id.iv_music)
    void selectRingtone() {
        // Only a positive confirmation in the ringtone dialog leads to the interstitial;
        // dismissing it does not.
        AppDialogs.showRingtoneDialog(getContext(), themeBean, new AppDialogs.EmptyDialogCallback() {
            @Override
            public final void onPositive() {
                super.onPositive();
                notifyThemeActivity();
            }
        });
        EventLogger.logEvent(getContext(), "click_theme_detail_page_button", "ringtone");
    }

    private void notifyThemeActivity() {
        // Does nothing when the view sits in any host other than ThemeActivity.
        if (getContext() instanceof ThemeActivity) {
            ((ThemeActivity) getContext()).showInterstitialAd();
        }
    }

    @Override
    public void setThemeBean(ThemeBean themeBean) {
        // The parent binds first, then the DIY-only change-resource button and the contact badge
        // follow. The bean must be non-null, because isDiy() is called on it.
        super.setThemeBean(themeBean);
        mIvChangeResource.setVisibility(themeBean.isDiy() ? View.VISIBLE : View.GONE);

        updateContactCount();
    }

    @OnClick(R.id.iv_magic)
    void showSelectMicroTypeLayout() {
        // Without micro files the tap is ignored and nothing is logged.
        if (hasMicroFiles()) {
            mLayoutBaseOperate.setVisibility(View.GONE);
            mLayoutSelectMicroType.setVisibility(View.VISIBLE);

            // The list is synced to the bean's saved type before scrolling, so the picker opens on
            // the current choice.
            microTypeAdapter.selectByType(themeBean.microType);
            mRvMicroType.scrollToPosition(microTypeAdapter.selectedPosition);

            try {
                ThemeActivity themeActivity = (ThemeActivity) getContext();
                themeActivity.findViewById(R.id.iv_back).setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            EventLogger.logEvent(getContext(), "click_theme_detail_page_button", "magic_wand");
        }
    }

    @OnClick(R.id.iv_done)
    void confirmToSelectNewMicroType() {
        ThemeBean themeBean = this.themeBean;

        // Change theme micro type
        MicroBean selectedMicroBean = (MicroBean) microTypeAdapter.getItem(microTypeAdapter.selectedPosition);
        themeBean.microType = selectedMicroBean == null ? null : selectedMicroBean.type;
        // The theme is saved before it re-derives its data, and microBean is then reread from the
        // bean.
        DaoAccess.saveTheme(this.themeBean);
        this.themeBean.redisposeData();
        microBean = this.themeBean.microBean;

        // Passing true restarts the accept animation with the type that was just saved.
        showBaseOperateLayout(true);

        EventBus.getDefault().post(new MsgBean("CHANGE_THEME_MICRO_TYPE", this.themeBean));
        notifyThemeActivity();
        // This logs the type reread after redisposeData, not the one picked in the list.
        EventLogger.logEvent(getContext(), "micro_type_apply", microBean.type);
    }

    @OnClick(R.id.iv_close)
    void cancelSelectMicroType() {
        // Restores the saved micro assets before leaving, which undoes any preview made by tapping
        // items.
        refreshMicro();
        showBaseOperateLayout(true);
    }

    @OnClick(R.id.iv_change_resource)
    void changeResource() {
        Activity activity = (Activity) getContext();
        Intent intent = new Intent(activity, AlbumActivity.class);
        // The result goes to the host Activity's onActivityResult with request code 2000, not to
        // this view. The cast assumes the context is an Activity.
        activity.startActivityForResult(intent, 2000);
    }

    /**
     * Subscribers run on the main thread because of ThreadMode.MAIN, and each is synchronized on
     * the view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void updateDownloadProgress(MsgBean msgBean) {
        if (TextUtils.equals(msgBean.msg, "UPDATE_DOWNLOAD_PROGRESS")) {
            ThemeBean themeBean = (ThemeBean) msgBean.obj;
            // this.themeBean must not be null here and in the handlers below.
            if (this.themeBean.equals(themeBean)) {
                DownloadTask task = OkDownload.getInstance().getTask(themeBean.getVideoUrl());
                // The fraction is shown as a percent capped at 99, for example 0.5 gives 50 and
                // 0.998 gives 99. This handler never shows 100; the finished state comes from the
                // COMPLETE_DOWNLOAD_RESOURCE rebind.
                int progress = task != null ? (int) Math.min(task.progress.fraction * 100.0F, 99.0F) : 0;
                mTvDownload.setVisibility(View.GONE);
                mPbDownload.setVisibility(View.VISIBLE);
                mPbDownload.setProgress(progress);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void viewPagerSelected(MsgBean msgBean) {
        if (TextUtils.equals(msgBean.msg, "VIEW_PAGER_SELECTED")) {
            ThemeBean themeBean = (ThemeBean) msgBean.obj;
            // The page showing this theme is rebound (a DIY theme may just have got its media),
            // restarts its preview and runs an automatic download check. Every other page stops
            // its preview and returns to the base actions without replaying the micro animation.
            if (this.themeBean.equals(themeBean)) {
                // bindThemeAtIndex ends with updateActionButtons(false). The call to
                // updateActionButtons(true) that follows redoes the buttons and runs the download
                // check.
                bindThemeAtIndex(this.themeBean, simulateIndex);
                stopMedia();
                playMedia();
                updateActionButtons(true);
                showBaseOperateLayout(true);
            } else {
                stopMedia();
                updateActionButtons(false);
                showBaseOperateLayout(false);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void chooseNewTheme(MsgBean msgBean) {
        if (TextUtils.equals(msgBean.msg, "CHOOSE_NEW_THEME")) {
            ThemeBean themeBean = (ThemeBean) msgBean.obj;
            if (this.themeBean.equals(themeBean)) {
                // Only the page of the newly chosen theme runs the automatic download check; other
                // pages just redraw their buttons.
                updateActionButtons(true);
            } else {
                updateActionButtons(false);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void completeDownloadResource(MsgBean msgBean) {
        if (TextUtils.equals(msgBean.msg, "COMPLETE_DOWNLOAD_RESOURCE")) {
            ThemeBean themeBean = (ThemeBean) msgBean.obj;
            if (this.themeBean.equals(themeBean)) {
                bindThemeAtIndex(this.themeBean, simulateIndex);
                Context context = getContext();
                // The theme is rebound after its download, but it plays only when it is the
                // activity's current theme, so a page in the background stays silent.
                if ((context instanceof ThemeActivity) && this.themeBean.equals(((ThemeActivity) context).getCurrentTheme())) {
                    playMedia();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void pauseMusic(MsgBean msgBean) {
        if (TextUtils.equals(msgBean.msg, "PAUSE_MUSIC")) {
            ThemeBean themeBean = (ThemeBean) msgBean.obj;
            if (this.themeBean.equals(themeBean)) {
                RingtonePlayer player = ringtonePlayer;
                try {
                    // A missing player is skipped, and an error from pause is printed. Either way
                    // the video still pauses.
                    if (player.player != null) {
                        player.player.pause();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mVideoView.pause();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void resumeMusic(MsgBean msgBean) {
        if (TextUtils.equals(msgBean.msg, "RESUME_MUSIC")) {
            ThemeBean themeBean = (ThemeBean) msgBean.obj;
            if (this.themeBean.equals(themeBean)) {
                RingtonePlayer player = ringtonePlayer;
                try {
                    // Works like pauseMusic in reverse: the music starts if a player exists, and
                    // the video always resumes.
                    if (player.player != null) {
                        player.player.start();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mVideoView.start();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void changeThemeContact(MsgBean msgBean) {
        if (TextUtils.equals(msgBean.msg, "CHANGE_THEME_CONTACT")) {
            // Has no theme check, so every page counts its contacts again on any contact change.
            updateContactCount();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void changeThemeRingtone(MsgBean msgBean) {
        if (TextUtils.equals(msgBean.msg, "CHANGE_THEME_RINGTONE")) {
            ThemeBean themeBean = (ThemeBean) msgBean.obj;
            if (this.themeBean.equals(themeBean)) {
                // Re-derives the bean's data from the new ringtone before the volume and music are
                // updated. updateVideoVolume likely reads the mute rule in isVideoMuted.
                this.themeBean.redisposeData();
                updateVideoVolume();
                updateMusic();
            }
        }
    }
}
