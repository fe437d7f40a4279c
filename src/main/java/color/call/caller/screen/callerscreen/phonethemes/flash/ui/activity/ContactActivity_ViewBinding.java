/*
 * Connects ContactActivity's fields and handlers to the views of its layout. The constructor looks
 * up each view by id, casts it into the target's field, and attaches listeners that forward to the
 * activity's annotated methods. unbind reverses all of this. The views and the text watcher are
 * kept in fields because unbind needs those same objects to detach the listeners.
 */
package color.call.caller.screen.callerscreen.phonethemes.flash.ui.activity;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import color.call.caller.screen.callerscreen.phonethemes.flash.R;

public class ContactActivity_ViewBinding extends BaseActivity_ViewBinding {
    private ContactActivity target;

    private View applyView;
    private View searchView;
    private TextWatcher searchWatcher;
    private View clearView;

    @UiThread
    @SuppressLint("ClickableViewAccessibility")
    public ContactActivity_ViewBinding(ContactActivity target, View source) {
        super(target, source);

        this.target = target;

        // A missing view fails here with an error that quotes this description of the field and
        // method.
        applyView = Utils.findRequiredView(source, R.id.iv_apply, "field 'mIvApply' and method 'applyNewContacts'");
        target.mIvApply = Utils.castView(applyView, R.id.iv_apply, "field 'mIvApply'", ImageView.class);
        // The debouncing listener ignores clicks that come in before the previous click's handling
        // has reset, so a fast double tap calls applyNewContacts once.
        applyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.applyNewContacts();
            }
        });
        target.mIvSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'mIvSearch'", ImageView.class);

        searchView = Utils.findRequiredView(source, R.id.et_search, "field 'mEtSearch', method 'onEditorAction', method 'onEditSearchTextChanged', and method 'onTouchEditSearch'");
        target.mEtSearch = Utils.castView(searchView, R.id.et_search, "field 'mEtSearch'", EditText.class);
        ((TextView) searchView).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Only the action id is passed on; the view and the KeyEvent are dropped.
                return target.onEditorAction(actionId);
            }
        });
        // Kept as a field so that unbind can remove this exact watcher instance.
        searchWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only onTextChanged forwards; the before and after callbacks do nothing.
                target.onEditSearchTextChanged(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        ((TextView) searchView).addTextChangedListener(searchWatcher);
        searchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // The activity's return value decides whether the touch is consumed;
                // onTouchEditSearch returns false, so the field still gets the touch.
                return target.onTouchEditSearch();
            }
        });

        clearView = Utils.findRequiredView(source, R.id.iv_clear, "field 'mIvClear' and method 'clearSearch'");
        target.mIvClear = Utils.castView(clearView, R.id.iv_clear, "field 'mIvClear'", ImageView.class);
        clearView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clearSearch();
            }
        });
        target.mRvContact = Utils.findRequiredViewAsType(source, R.id.rv_contact, "field 'mRvContact'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ContactActivity target = this.target;
        // A second unbind is an error, since the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        // Clearing the fields leaves the activity holding no views after unbinding.
        target.mIvApply = null;
        target.mIvSearch = null;
        target.mEtSearch = null;
        target.mIvClear = null;
        target.mRvContact = null;

        // Listeners are detached so that the views no longer call into the activity.
        applyView.setOnClickListener(null);
        applyView = null;
        ((TextView) searchView).setOnEditorActionListener(null);
        ((TextView) searchView).removeTextChangedListener(searchWatcher);
        searchWatcher = null;
        searchView.setOnTouchListener(null);
        searchView = null;
        clearView.setOnClickListener(null);
        clearView = null;

        // The base binding is unbound last, after this class's own bindings.
        super.unbind();
    }
}
