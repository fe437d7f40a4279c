/*
 * Wires the layout views and click handlers of LargeThemeView on top of the bindings of
 * ThemeView_ViewBinding, and removes them again in unbind. The constructor finds each view,
 * assigns the view fields, and sets debounced click listeners that call the matching methods.
 * Views that only have a click method are kept in private fields so unbind can clear their
 * listeners.
 */
package color.call.caller.screen.callerscreen.phonethemes.flash.ui.view.theme;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import color.call.caller.screen.callerscreen.phonethemes.flash.R;

public class LargeThemeView_ViewBinding extends ThemeView_ViewBinding {
  /**
   * Holds the view being bound. Null after unbind, which makes a second unbind fail.
   */
  private LargeThemeView target;

  /**
   * Kept only so unbind can clear the listeners; these are the same View objects that are also
   * given to the target's fields.
   */
  private View tvDownloadView;
  private View tvApplyView;
  private View tvContactView;
  private View ivChangeResourceView;
  private View ivMusicView;
  private View ivMagicView;
  private View ivDoneView;
  private View ivCloseView;

  @UiThread
  public LargeThemeView_ViewBinding(LargeThemeView target, View source) {
    // The superclass binds the inherited ThemeView views first. Every findRequired* call here
    // fails at once if its id is missing from the layout.
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_download, "field 'mTvDownload' and method 'checkToDownloadTheme'");
    target.mTvDownload = Utils.castView(view, R.id.tv_download, "field 'mTvDownload'", TextView.class);
    tvDownloadView = view;
    // DebouncingOnClickListener ignores a click that comes right after another one, so a quick
    // double tap can't start two downloads or two applies.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clickedView) {
        // Only this handler passes the clicked view. Because it is non-null, checkToDownloadTheme
        // treats the tap as a user action, which may always show the cellular dialog.
        target.checkToDownloadTheme(clickedView);
      }
    });

    target.mPbDownload = Utils.findRequiredViewAsType(source, R.id.pb_download, "field 'mPbDownload'", ProgressBar.class);

    view = Utils.findRequiredView(source, R.id.tv_apply, "field 'mTvApply' and method 'chooseTheme'");
    target.mTvApply = Utils.castView(view, R.id.tv_apply, "field 'mTvApply'", TextView.class);
    tvApplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clickedView) {
        target.chooseTheme();
      }
    });

    view = Utils.findRequiredView(source, R.id.tv_contact, "field 'mTvContact' and method 'selectContacts'");
    target.mTvContact = Utils.castView(view, R.id.tv_contact, "field 'mTvContact'", TextView.class);
    tvContactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clickedView) {
        target.selectContacts();
      }
    });

    target.mLayoutBaseOperate = Utils.findRequiredViewAsType(source, R.id.layout_base_operate, "field 'mLayoutBaseOperate'", ViewGroup.class);
    target.mLayoutSelectMicroType = Utils.findRequiredViewAsType(source, R.id.layout_select_micro_type, "field 'mLayoutSelectMicroType'", ViewGroup.class);
    target.mRvMicroType = Utils.findRequiredViewAsType(source, R.id.rv_micro_type, "field 'mRvMicroType'", RecyclerView.class);

    view = Utils.findRequiredView(source, R.id.iv_change_resource, "field 'mIvChangeResource' and method 'changeResource'");
    target.mIvChangeResource = Utils.castView(view, R.id.iv_change_resource, "field 'mIvChangeResource'", ImageView.class);
    ivChangeResourceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clickedView) {
        target.changeResource();
      }
    });

    // iv_music, iv_magic, iv_done and iv_close have no field in the target, only a click method,
    // so the view is stored just in this binding.
    view = Utils.findRequiredView(source, R.id.iv_music, "method 'selectRingtone'");
    ivMusicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clickedView) {
        target.selectRingtone();
      }
    });

    view = Utils.findRequiredView(source, R.id.iv_magic, "method 'showSelectMicroTypeLayout'");
    ivMagicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clickedView) {
        target.showSelectMicroTypeLayout();
      }
    });

    view = Utils.findRequiredView(source, R.id.iv_done, "method 'confirmToSelectNewMicroType'");
    ivDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clickedView) {
        target.confirmToSelectNewMicroType();
      }
    });

    view = Utils.findRequiredView(source, R.id.iv_close, "method 'cancelSelectMicroType'");
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clickedView) {
        target.cancelSelectMicroType();
      }
    });
  }

  /**
   * Called once when the view is torn down. A second call throws, since target is already null. It
   * clears the target's view fields and all eight listeners, and only after that hands off to the
   * superclass for the inherited views.
   */
  @Override
  public void unbind() {
    LargeThemeView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvDownload = null;
    target.mPbDownload = null;
    target.mTvApply = null;
    target.mTvContact = null;
    target.mLayoutBaseOperate = null;
    target.mLayoutSelectMicroType = null;
    target.mRvMicroType = null;
    target.mIvChangeResource = null;

    tvDownloadView.setOnClickListener(null);
    tvDownloadView = null;
    tvApplyView.setOnClickListener(null);
    tvApplyView = null;
    tvContactView.setOnClickListener(null);
    tvContactView = null;
    ivChangeResourceView.setOnClickListener(null);
    ivChangeResourceView = null;
    ivMusicView.setOnClickListener(null);
    ivMusicView = null;
    ivMagicView.setOnClickListener(null);
    ivMagicView = null;
    ivDoneView.setOnClickListener(null);
    ivDoneView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;

    super.unbind();
  }
}
