/*
 * Lets the user pick an image, video or GIF from the device's media folders and returns its path
 * to the caller as result code 2000 with the "MEDIA_PATH" extra. After storage permission is
 * granted, MediaLoader calls back onLoaded, which fills a four-column media grid and a folder list
 * held in a panel that slides up over a masking view. Tapping a video or GIF copies it in the
 * background through MediaCopyTask. Tapping a still image opens CropImageActivity, and its result
 * is passed to the same finishing step. While a copy runs, mLoading blocks further taps, panel
 * changes and finish().
 */
package color.call.caller.screen.callerscreen.phonethemes.flash.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import color.call.caller.screen.callerscreen.phonethemes.flash.MyApp;
import color.call.caller.screen.callerscreen.phonethemes.flash.R;
import color.call.caller.screen.callerscreen.phonethemes.flash.adapter.RecyclerChangeAlbumAdapter;
import color.call.caller.screen.callerscreen.phonethemes.flash.adapter.RecyclerMediaAdapter;
import color.call.caller.screen.callerscreen.phonethemes.flash.bean.FolderBean;
import color.call.caller.screen.callerscreen.phonethemes.flash.bean.MediaBean;
import color.call.caller.screen.callerscreen.phonethemes.flash.data.MediaLoader;
import color.call.caller.screen.callerscreen.phonethemes.flash.data.PermissionUtils;
import color.call.caller.screen.callerscreen.phonethemes.flash.ui.view.AppDialogs;
import color.call.caller.screen.callerscreen.phonethemes.flash.ui.view.GridDividerItemDecoration;
import color.call.caller.screen.callerscreen.phonethemes.flash.util.MediaFileUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.base.lib.common.prefs.PrefsUtils;
import com.base.lib.core.utils.DisplayUtils;
import com.common.lib.core.util.FileUtil;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.yanzhenjie.permission.runtime.Permission;

import java.io.File;
import java.util.List;

public class AlbumActivity extends BaseActivity implements MediaLoader.Callback {

    @BindView(R.id.rv_media)
    RecyclerView mRvMedia;
    @BindView(R.id.rv_album)
    RecyclerView mRvAlbum;
    @BindView(R.id.tv_album)
    TextView mTvAlbum;
    @BindView(R.id.layout_change_album)
    ViewGroup mLayoutChangeAlbum;
    @BindView(R.id.layout_masking)
    ViewGroup mLayoutMasking;

    private RecyclerMediaAdapter mMediaAdapter;
    private RecyclerChangeAlbumAdapter mAlbumAdapter;
    /**
     * Set as soon as a show or hide animation starts, not when it ends, so a second tap during the
     * animation reverses the panel.
     */
    private boolean mAlbumLayoutShown;
    private boolean mOnlyImage;
    /**
     * True from MediaCopyTask.onPreExecute until onCopyFinished; while it is set, finish(), media
     * taps and the album toggle are ignored.
     */
    private boolean mLoading;

    @Override
    int getLayoutId() {
        return R.layout.activity_album;
    }

    @Override
    void initPage(Bundle savedInstanceState) {
        // On recreation the flag comes from the bundle written in onSaveInstanceState rather than
        // from the intent.
        mOnlyImage = savedInstanceState == null ? getIntent().getBooleanExtra("IS_ONLY_IMAGE", false) :
                savedInstanceState.getBoolean("IS_ONLY_IMAGE");

        PermissionUtils.requestPermissions(this, getString(R.string.request_storage_permission_msg), new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                // Media is loaded only once permission is granted; denial closes the page.
                MediaLoader.loadMedia(AlbumActivity.this, mOnlyImage, AlbumActivity.this);
            }

            @Override
            public void onDenied() {
                finish();
            }
        }, Permission.Group.STORAGE);

    }

    @Override
    public void onLoaded(List<FolderBean> folderBeanList) {
        String albumName = PrefsUtils.getString(this, "LATEST_ALBUM_CHOSEN_NAME", "");
        // indexOf relies on FolderBean equality with a bean built from the last saved name. A
        // result of -1 (name missing or never saved) is clamped to 0, so the first folder is
        // chosen; the list must therefore hold at least one folder, or get(0) throws.
        int chosenIndex = Math.max(folderBeanList.indexOf(new FolderBean(albumName)), 0);

        FolderBean chosenFolder = folderBeanList.get(chosenIndex);
        List<MediaBean> chosenMediaList = chosenFolder.mediaList;

        // set up media recycler view
        mRvMedia.setLayoutManager(new GridLayoutManager(this, 4));
        mMediaAdapter = new RecyclerMediaAdapter(chosenMediaList);
        mRvMedia.setAdapter(mMediaAdapter);
        mMediaAdapter.setOnItemClickListener((adapter, view, position) -> onMediaItemClick(adapter, view, position));
        int gridSpacing = DisplayUtils.dpToPx(this, 2);
        int topMargin = DisplayUtils.dpToPx(this, 16);
        int bottomMargin = DisplayUtils.dpToPx(this, 4);
        GridDividerItemDecoration dividerItemDecoration = new GridDividerItemDecoration(
                4, RecyclerView.VERTICAL, gridSpacing, topMargin, gridSpacing, bottomMargin);
        mRvMedia.addItemDecoration(dividerItemDecoration);

        // set up album recycler view
        mRvAlbum.setLayoutManager(new LinearLayoutManager(this));
        mAlbumAdapter = new RecyclerChangeAlbumAdapter(folderBeanList);
        // The saved folder is both highlighted and scrolled into view, so the list opens on the
        // current album.
        mAlbumAdapter.setSelectedIndex(chosenIndex);
        mRvAlbum.setAdapter(mAlbumAdapter);
        mRvAlbum.scrollToPosition(chosenIndex);
        mAlbumAdapter.setOnItemClickListener((adapter, view, position) -> onAlbumItemClick(adapter, view, position));
        topMargin = DisplayUtils.dpToPx(this, 18);
        dividerItemDecoration = new GridDividerItemDecoration(
                1, RecyclerView.VERTICAL, 0, topMargin, 0, 0);
        mRvAlbum.addItemDecoration(dividerItemDecoration);

        // set up album list layout
        mRvAlbum.post(this::hideAlbumLayoutInstantly);

        // set up album name text view
        mTvAlbum.setText(chosenFolder.name);
    }

    @Override
    public void finish() {
        // Ignores every finish request while a copy is running, including the back views bound in
        // BaseActivity and the permission-denial paths; onCopyFinished clears mLoading before its
        // own finish call.
        if (!mLoading) {
            super.finish();
        }
    }

    @OnClick(R.id.tv_album)
    void changeAlbum() {
        // Null adapters mean onLoaded has not run yet, so the panel has nothing to show.
        if (!mLoading && mMediaAdapter != null && mAlbumAdapter != null) {
            if (mAlbumLayoutShown) {
                hideAlbumLayout();
            } else {
                if (!mAlbumLayoutShown) {
                    // Slides the panel up from one full height below its resting place to 0 over
                    // 300 ms; the mask appears at the start, so a tap outside the panel closes it.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(mLayoutChangeAlbum, "translationY",
                            mLayoutChangeAlbum.getHeight(), 0).setDuration(300);
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            mLayoutMasking.setVisibility(View.VISIBLE);
                        }
                    });
                    animator.start();
                    mAlbumLayoutShown = true;
                }
            }
        }
    }

    @OnClick(R.id.layout_masking)
    void hideAlbumLayout() {
        if (mAlbumLayoutShown) {
            // Reverse slide; the mask is removed only at the end, so it still covers the grid
            // while the panel moves.
            ObjectAnimator animator = ObjectAnimator.ofFloat(mLayoutChangeAlbum, "translationY",
                    0, mLayoutChangeAlbum.getHeight()).setDuration(300);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mLayoutMasking.setVisibility(View.GONE);
                }
            });
            animator.start();
            mAlbumLayoutShown = false;
        }
    }

    private void hideAlbumLayoutInstantly() {
        // Starts the panel off-screen with no animation and the mask hidden, matching
        // mAlbumLayoutShown's initial false.
        mLayoutChangeAlbum.setTranslationY(mLayoutChangeAlbum.getHeight());
        mLayoutMasking.setVisibility(View.GONE);
    }

    private void onAlbumItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Tapping the folder that is already selected only closes the panel. Any other folder
        // swaps the grid to its media, jumps to the top and saves its name for the next visit.
        if (mAlbumAdapter.selectedIndex != position) {
            FolderBean selectedFolder = (FolderBean) mAlbumAdapter.getData().get(position);

            mAlbumAdapter.setSelectedIndex(position);
            mTvAlbum.setText(selectedFolder.name);
            mMediaAdapter.setNewData(selectedFolder.mediaList);
            mRvMedia.scrollToPosition(0);

            // Stored under the same key that onLoaded passes to PrefsUtils.getString.
            PrefsUtils.putString(this, "LATEST_ALBUM_CHOSEN_NAME", selectedFolder.name);
        }
        hideAlbumLayout();
    }

    private void onMediaItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (!mLoading) {
            MediaBean selectedMedia = (MediaBean) mMediaAdapter.getData().get(position);
            // Videos and GIFs skip cropping and go straight to the copy task; still images go to
            // the crop screen with FIT_SCREEN set to the inverse of mOnlyImage.
            if (MediaFileUtil.isVideo(selectedMedia.path) ||
                    MediaFileUtil.isGif(selectedMedia.path)) {
                new MediaCopyTask().execute(new String[]{selectedMedia.path});
            } else {
                Intent intent = new Intent(AlbumActivity.this, CropImageActivity.class);
                intent.putExtra("CROP_PATH", selectedMedia.path);
                intent.putExtra("FIT_SCREEN", !mOnlyImage);
                startActivityForResult(intent, 3000);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Request 1000 re-checks storage permission on return, then either loads media or closes
        // the page.
        if (requestCode == 1000) {
            if (PermissionUtils.hasPermissions(this, Permission.Group.STORAGE)) {
                MediaLoader.loadMedia(this, mOnlyImage, this);
            } else {
                finish();
            }
        } else if (requestCode == 3000) {
            // A crop result is handed straight to onCopyFinished without running the task, so no
            // copy is made and no dialog is shown; its progressDialog is null, and only the
            // result-setting and finish steps run.
            if (data != null && data.hasExtra("CROP_PATH")) {
                String resultPath = data.getStringExtra("CROP_PATH");
                if (!TextUtils.isEmpty(resultPath)) {
                    new MediaCopyTask().onCopyFinished(resultPath);
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open folder panel and leaves the page only when the panel is
        // already hidden.
        if (mAlbumLayoutShown) {
            hideAlbumLayout();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("IS_ONLY_IMAGE", mOnlyImage);
    }

    /**
     * Raw AsyncTask: its single parameter is a one-element String array holding the source path,
     * and its result is the path to return.
     */
    final class MediaCopyTask extends AsyncTask {

        /**
         * Created in onPreExecute; stays null when onCopyFinished is reached from
         * onActivityResult.
         */
        private QMUITipDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mLoading = true;
            progressDialog = AppDialogs.showLoadingDialog(AlbumActivity.this);
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // Copies into MyApp.diyCopyPath under the name FileUtil.getFileName gives. An existing
            // file of that name is reused without copying. If the folder cannot be created or no
            // file results, the original path is returned instead.
            String originalPath = ((String[]) objects)[0];

            File copyDirectory = new File(MyApp.diyCopyPath);
            File targetFile = new File(MyApp.diyCopyPath,
                    FileUtil.getFileName(originalPath));
            if (!targetFile.exists() && (copyDirectory.exists() || copyDirectory.mkdirs())) {
                FileUtil.copyFile(originalPath, targetFile.getAbsolutePath());
            }

            return targetFile.exists() ? targetFile.getAbsolutePath() : originalPath;
        }

        protected final void onCopyFinished(String path) {
            super.onPostExecute(path);

            // mLoading is cleared first, so the finish() call below is not ignored by the
            // override.
            mLoading = false;
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            // Skips delivering the result if the activity is already destroyed or closing, for
            // example when the task outlives it.
            if (!isDestroyed() && !isFinishing()) {
                Intent intent = new Intent();
                intent.putExtra("MEDIA_PATH", path);
                AlbumActivity.this.setResult(2000, intent);
                AlbumActivity.this.finish();
            }
        }

        @Override
        protected void onPostExecute(Object copiedPath) {
            // The background path and the crop path both end in onCopyFinished.
            this.onCopyFinished((String) copiedPath);
        }
    }
}
