/*
 * Connects DiyActivity's annotated fields and click methods to views in the inflated layout, after
 * the base class binding has run. Each required lookup fails with an exception naming the field if
 * the id is not in the layout. Clicks go through DebouncingOnClickListener, which drops a repeat
 * click that arrives too soon after the last one. unbind clears the fields and listeners and may
 * run only once.
 */
package color.call.caller.screen.callerscreen.phonethemes.flash.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import color.call.caller.screen.callerscreen.phonethemes.flash.R;

public class DiyActivity_ViewBinding extends BaseActivity_ViewBinding {
    private DiyActivity target;

    private View btnEditView;
    private View btnSelectAllView;
    private View tvDeleteView;

    @UiThread
    public DiyActivity_ViewBinding(final DiyActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // The description string appears only in the error thrown when the view or its type does
        // not match.
        view = Utils.findRequiredView(source, R.id.btn_edit, "field 'mBtnEdit' and method 'startEdit'");
        target.mBtnEdit = Utils.castView(view, R.id.btn_edit, "field 'mBtnEdit'", ToggleButton.class);
        // The view is kept so that unbind can detach its click listener later.
        btnEditView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.startEdit();
            }
        });
        target.mLayoutConfirmDelete = Utils.findRequiredViewAsType(source, R.id.layout_confirm_delete, "field 'mLayoutConfirmDelete'", ViewGroup.class);
        view = Utils.findRequiredView(source, R.id.btn_select_all, "field 'mBtnSelectAll' and method 'toggleSelectAll'");
        target.mBtnSelectAll = Utils.castView(view, R.id.btn_select_all, "field 'mBtnSelectAll'", ToggleButton.class);
        btnSelectAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toggleSelectAll();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_delete, "field 'mTvDelete' and method 'deleteDiyTheme'");
        target.mTvDelete = Utils.castView(view, R.id.tv_delete, "field 'mTvDelete'", TextView.class);
        tvDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.deleteDiyTheme();
            }
        });
        target.mRvTheme = Utils.findRequiredViewAsType(source, R.id.rv_theme, "field 'mRvTheme'", RecyclerView.class);
    }

    @Override
    public void unbind() {

        DiyActivity target = this.target;
        // A second call to unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBtnEdit = null;
        target.mLayoutConfirmDelete = null;
        target.mBtnSelectAll = null;
        target.mTvDelete = null;
        target.mRvTheme = null;

        btnEditView.setOnClickListener(null);
        btnEditView = null;
        btnSelectAllView.setOnClickListener(null);
        btnSelectAllView = null;
        tvDeleteView.setOnClickListener(null);
        tvDeleteView = null;

        // The base class unbinding runs after this class's own fields are cleared.
        super.unbind();
    }
}
