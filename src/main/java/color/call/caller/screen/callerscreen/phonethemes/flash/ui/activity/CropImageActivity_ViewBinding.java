/*
 * Binds CropImageActivity's crop view field and routes clicks on the done button to
 * cropAndSaveImage; unbind clears the field and removes that click listener.
 */
package color.call.caller.screen.callerscreen.phonethemes.flash.ui.activity;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import color.call.caller.screen.callerscreen.phonethemes.flash.R;

import com.isseiaoki.simplecropview.CropImageView;

public class CropImageActivity_ViewBinding extends BaseActivity_ViewBinding {
    private CropImageActivity target;

    private View doneView;

    @UiThread
    public CropImageActivity_ViewBinding(CropImageActivity target, View source) {
        super(target, source);

        this.target = target;

        target.mIvCrop = Utils.findRequiredViewAsType(source, R.id.iv_crop, "field 'mIvCrop'", CropImageView.class);

        // The description names only the method, since the done button has no field in the
        // activity.
        doneView = Utils.findRequiredView(source, R.id.tv_done, "method 'cropAndSaveImage'");
        // Debounced, so a quick second tap does not reach cropAndSaveImage again.
        doneView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.cropAndSaveImage();
            }
        });
    }

    @Override
    public void unbind() {
        CropImageActivity target = this.target;
        // Calling unbind twice throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mIvCrop = null;

        doneView.setOnClickListener(null);
        doneView = null;

        super.unbind();
    }
}
