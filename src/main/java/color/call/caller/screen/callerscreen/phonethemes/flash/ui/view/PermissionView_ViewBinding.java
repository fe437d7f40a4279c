/*
 * Connects PermissionView to its layout. The constructor finds the three label views, stores them
 * in the target's fields, and sends each debounced click to the matching request method. unbind
 * clears those fields and listeners and may run only once.
 */
package color.call.caller.screen.callerscreen.phonethemes.flash.ui.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import color.call.caller.screen.callerscreen.phonethemes.flash.R;

/**
 * Holds the target and the three clicked views so that unbind can detach the same listeners it
 * attached.
 */
public class PermissionView_ViewBinding implements Unbinder {
  private PermissionView target;

  private View phoneContactView;

  private View overlayView;

  private View notificationView;

  @UiThread
  public PermissionView_ViewBinding(final PermissionView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, with the message given here, if the id is missing from the inflated
    // layout, so a layout edit that drops a row fails at bind time.
    view = Utils.findRequiredView(source, R.id.tv_set_phone_contact, "field 'mTvPhoneContact' and method 'requestPhoneAndContactPermission'");
    target.mTvPhoneContact = Utils.castView(view, R.id.tv_set_phone_contact, "field 'mTvPhoneContact'", TextView.class);
    phoneContactView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not fire two
    // permission requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.requestPhoneAndContactPermission();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_set_overlay, "field 'mTvOverlay' and method 'requestAlertWindowPermission'");
    target.mTvOverlay = Utils.castView(view, R.id.tv_set_overlay, "field 'mTvOverlay'", TextView.class);
    overlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.requestAlertWindowPermission();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_set_notification, "field 'mTvNotification' and method 'requestNotificationPermission'");
    target.mTvNotification = Utils.castView(view, R.id.tv_set_notification, "field 'mTvNotification'", TextView.class);
    notificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.requestNotificationPermission();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PermissionView target = this.target;
    // A null target means unbind already ran, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvPhoneContact = null;
    target.mTvOverlay = null;
    target.mTvNotification = null;

    // Removing the listeners stops them from holding the target view after its bindings are
    // cleared.
    phoneContactView.setOnClickListener(null);
    phoneContactView = null;
    overlayView.setOnClickListener(null);
    overlayView = null;
    notificationView.setOnClickListener(null);
    notificationView = null;
  }
}
