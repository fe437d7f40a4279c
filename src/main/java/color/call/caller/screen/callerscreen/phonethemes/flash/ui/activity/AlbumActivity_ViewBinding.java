/*
 * Binds AlbumActivity's views and click handlers onto the target after the parent binding has
 * wired the optional back views. Each view here is looked up as required, so a layout missing one
 * of these ids fails at bind time. tv_album and layout_masking get debounced click listeners that
 * call changeAlbum and hideAlbumLayout. unbind reverses this: it nulls the target's fields and
 * listeners before the parent clears its own.
 */
package color.call.caller.screen.callerscreen.phonethemes.flash.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import color.call.caller.screen.callerscreen.phonethemes.flash.R;

public class AlbumActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Set to null by unbind; a second unbind finds it null and throws.
     */
    private AlbumActivity target;

    /**
     * Kept only so unbind can detach the listener placed on this view.
     */
    private View albumView;
    private View maskingView;

    @UiThread
    public AlbumActivity_ViewBinding(final AlbumActivity target, View source) {
        super(target, source);

        this.target = target;

        target.mRvMedia = Utils.findRequiredViewAsType(source, R.id.rv_media, "field 'mRvMedia'", RecyclerView.class);
        target.mRvAlbum = Utils.findRequiredViewAsType(source, R.id.rv_album, "field 'mRvAlbum'", RecyclerView.class);
        // One lookup serves both the field and the click listener, so the view is fetched as a
        // plain View and then cast.
        View album = Utils.findRequiredView(source, R.id.tv_album, "field 'mTvAlbum' and method 'changeAlbum'");
        target.mTvAlbum = Utils.castView(album, R.id.tv_album, "field 'mTvAlbum'", TextView.class);
        this.albumView = album;
        // Debouncing drops rapid repeat taps, so one quick double tap does not fire the panel
        // toggle twice.
        album.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.changeAlbum();
            }
        });
        target.mLayoutChangeAlbum = Utils.findRequiredViewAsType(source, R.id.layout_change_album, "field 'mLayoutChangeAlbum'", ViewGroup.class);
        View masking = Utils.findRequiredView(source, R.id.layout_masking, "field 'mLayoutMasking' and method 'hideAlbumLayout'");
        target.mLayoutMasking = Utils.castView(masking, R.id.layout_masking, "field 'mLayoutMasking'", ViewGroup.class);
        this.maskingView = masking;
        masking.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.hideAlbumLayout();
            }
        });
    }

    @Override
    public void unbind() {
        AlbumActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.mRvMedia = null;
            target.mRvAlbum = null;
            target.mTvAlbum = null;
            target.mLayoutChangeAlbum = null;
            target.mLayoutMasking = null;

            albumView.setOnClickListener(null);
            albumView = null;
            maskingView.setOnClickListener(null);
            maskingView = null;

            // Called last, after this class's own references are gone, as the parent's @CallSuper
            // requires.
            super.unbind();
        }
    }
}
