/*
 * initPage reads the source path and a fit-screen flag, asks for storage access, and only then
 * loads the image with a screen-shaped or square frame. The done button runs the crop on the crop
 * view's executor, and the callbacks then hand the result on to the save. resultPath is the state
 * the callbacks share: it is set when the save is submitted, and read or cleared when the save
 * ends. The view's cropping and saving flags gate both a new crop and finish().
 */
package color.call.caller.screen.callerscreen.phonethemes.flash.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import color.call.caller.screen.callerscreen.phonethemes.flash.MyApp;
import color.call.caller.screen.callerscreen.phonethemes.flash.R;
import color.call.caller.screen.callerscreen.phonethemes.flash.data.PermissionUtils;
import color.call.caller.screen.callerscreen.phonethemes.flash.global.GlideRequests;
import color.call.caller.screen.callerscreen.phonethemes.flash.ui.view.AppDialogs;

import com.bumptech.glide.Glide;
import com.common.lib.core.util.FileNameUtils;
import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.CropImageView$2;
import com.isseiaoki.simplecropview.CropImageView$3;
import com.isseiaoki.simplecropview.SaveRequest;
import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.yanzhenjie.permission.runtime.Permission;

import java.io.File;

/**
 * Crops the image at CROP_PATH and saves the result under MyApp.diyCopyPath. onSuccess(Bitmap) takes
 * the cropped bitmap, onSuccess() returns the saved path with result code 3000, and onError()
 * reports failure.
 */
public class CropImageActivity extends BaseActivity
        implements CropCallback, SaveCallback {
    @BindView(R.id.iv_crop)
    CropImageView mIvCrop;

    private QMUITipDialog progressDialog;
    private String cropPath;
    private String resultPath;
    /**
     * False gives a square frame; true uses the screen's shape.
     */
    private boolean fitScreen;

    @OnClick(R.id.tv_done)
    void cropAndSaveImage() {
        // A tap during a running crop or save is ignored, so only one job runs at a time.
        if (mIvCrop.mIsCropping.get() || mIvCrop.mIsSaving.get()) {
            return;
        }
        // Any earlier dialog is closed first, so a new one does not leave an old one on screen
        // without a reference.
        dismissProgress();
        progressDialog = AppDialogs.showLoadingDialog(this);
        // The crop runs off the main thread, with this activity passed as the CropCallback
        // receiver.
        mIvCrop.mExecutor.submit(new CropImageView$2(mIvCrop, this));
    }

    @Override
    public void finish() {
        // While this condition holds, every finish() call is dropped, including those from
        // onSuccess(), onError() and a refused permission.
        if (mIvCrop.mIsCropping.get() || mIvCrop.mIsSaving.get()) {
            return;
        }
        super.finish();
    }

    @Override
    final int getLayoutId() {
        return R.layout.activity_crop_image;
    }

    @Override
    final void initPage(Bundle savedInstanceState) {
        if (null == savedInstanceState) {
            cropPath = getIntent().getStringExtra("CROP_PATH");
            // Without the extra, the frame defaults to square.
            fitScreen = getIntent().getBooleanExtra("FIT_SCREEN", false);
        } else {
            cropPath = savedInstanceState.getString("CROP_PATH");
            fitScreen = savedInstanceState.getBoolean("FIT_SCREEN");
        }

        // A null or empty source path leaves nothing to crop, so the page closes at once.
        if (TextUtils.isEmpty(cropPath)) {
            finish();
            return;
        }

        // The image loads only after storage access is granted; a refusal closes the page.
        PermissionUtils.requestPermissions(this, getString(R.string.request_storage_permission_msg),
                new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        loadImage();
                    }

                    @Override
                    public void onDenied() {
                        finish();
                    }
                }, Permission.Group.STORAGE
        );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Request code 1000 is handled as a return from a permission flow: storage access is
        // checked again before loading or closing.
        if (requestCode == 1000) {
            if (PermissionUtils.hasPermissions(this, Permission.Group.STORAGE)) {
                loadImage();
            } else {
                finish();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void loadImage() {
        GlideRequests requests = (GlideRequests) Glide.with(this);
        requests.load(cropPath)
                .into(mIvCrop);

        if (fitScreen) {
            // Example: a 1080 by 2340 pixel display gives a crop frame with a 1080:2340 ratio.
            int width = getResources().getDisplayMetrics().widthPixels;
            int height = getResources().getDisplayMetrics().heightPixels;
            mIvCrop.setCustomRatio(width, height);
        } else {
            mIvCrop.setCropMode(CropImageView.CropMode.SQUARE);
        }
    }

    @Override
    public final void onSuccess(Bitmap res) {
        File dir = new File(MyApp.diyCopyPath);
        // The current time in milliseconds keeps each output name apart from earlier crops.
        String fileName = "diy_scr_" + System.currentTimeMillis();
        File dst = new File(MyApp.diyCopyPath, FileNameUtils.toFileName(fileName));
        // resultPath is set only when the directory exists or can be created. Otherwise the
        // failure path onError() runs.
        if (dir.exists() || dir.mkdirs()) {
            resultPath = dst.getAbsolutePath();
            SaveRequest request = new SaveRequest(mIvCrop, res);
            Uri uri = Uri.fromFile(dst);
            // The request's format and quality are copied onto the view only when set; a null
            // format or a negative quality keeps the view's own setting.
            if (request.compressFormat != null) {
                request.cropImageView.setCompressFormat(request.compressFormat);
            }
            if (request.compressQuality >= 0) {
                request.cropImageView.setCompressQuality(request.compressQuality);
            }
            // Save the cropped bitmap to the destination file in the background
            request.cropImageView.mExecutor.submit(new CropImageView$3(request.cropImageView, request.image, uri, this));
        } else {
            onError();
        }
    }

    @Override
    public final void onSuccess() {
        dismissProgress();
        Intent data = new Intent();
        // The saved file's path goes back under the same CROP_PATH key that carried the source
        // path in.
        data.putExtra("CROP_PATH", resultPath);
        // The result code is 3000, not RESULT_OK, so the caller has to check for 3000.
        setResult(3000, data);
        finish();
    }

    @Override
    public final void onError() {
        dismissProgress();
        // Clearing resultPath stops a failed crop's path from being handed back.
        resultPath = null;
        Toast.makeText(this, R.string.cropping_failed, Toast.LENGTH_SHORT).show();
        finish();
    }

    private void dismissProgress() {
        // The reference is cleared only when a showing dialog is dismissed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both values are saved so that a recreated page reads them in initPage instead of from
        // the intent.
        outState.putString("CROP_PATH", cropPath);
        outState.putBoolean("FIT_SCREEN", fitScreen);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog goes with this window, so a crop saved later has none left to dismiss.
        dismissProgress();
        // Each of the view's d, e, f and g fields is recycled only when it is set and not yet
        // recycled, then nulled, so no field is recycled twice.
        if (mIvCrop.d != null && !mIvCrop.d.isRecycled()) {
            mIvCrop.d.recycle();
            mIvCrop.d = null;
        }
        if (mIvCrop.e != null && !mIvCrop.e.isRecycled()) {
            mIvCrop.e.recycle();
            mIvCrop.e = null;
        }
        if (mIvCrop.f != null && !mIvCrop.f.isRecycled()) {
            mIvCrop.f.recycle();
            mIvCrop.f = null;
        }
        if (mIvCrop.g != null && !mIvCrop.g.isRecycled()) {
            mIvCrop.g.recycle();
            mIvCrop.g = null;
        }
    }
}
