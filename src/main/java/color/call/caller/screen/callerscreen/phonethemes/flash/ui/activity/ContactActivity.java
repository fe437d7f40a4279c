/*
 * Lets the user choose which contacts use one caller theme, and set each contact's portrait
 * picture. The theme comes from the launching intent or from saved state. Contact access is
 * requested next, and then LoadContactsTask reads the contacts off the main thread, groups them
 * under a selected and an others header, and builds the adapter. The search field filters that
 * adapter, and the apply button writes each contact's theme choice back through DaoAccess. A
 * portrait tap opens AlbumActivity, and its result comes back under request code 2000. Apply and
 * filtering do nothing until loading has set the adapter.
 */
package color.call.caller.screen.callerscreen.phonethemes.flash.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;
import butterknife.OnTouch;

import color.call.caller.screen.callerscreen.phonethemes.flash.R;
import color.call.caller.screen.callerscreen.phonethemes.flash.data.ContactLookup;
import color.call.caller.screen.callerscreen.phonethemes.flash.data.DaoAccess;
import color.call.caller.screen.callerscreen.phonethemes.flash.data.PermissionUtils;
import color.call.caller.screen.callerscreen.phonethemes.flash.adapter.RecyclerContactAdapter;
import color.call.caller.screen.callerscreen.phonethemes.flash.bean.ContactBean;
import color.call.caller.screen.callerscreen.phonethemes.flash.bean.ContactHeadEntity;
import color.call.caller.screen.callerscreen.phonethemes.flash.bean.MsgBean;
import color.call.caller.screen.callerscreen.phonethemes.flash.bean.ThemeBean;
import color.call.caller.screen.callerscreen.phonethemes.flash.ui.view.AppDialogs;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.base.lib.common.listener.ButtonTouchListener;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ContactActivity extends BaseActivity {
    @BindView(R.id.iv_apply)
    ImageView mIvApply;
    @BindView(R.id.iv_search)
    ImageView mIvSearch;
    @BindView(R.id.et_search)
    EditText mEtSearch;
    @BindView(R.id.iv_clear)
    ImageView mIvClear;
    @BindView(R.id.rv_contact)
    RecyclerView mRvContact;

    /**
     * Theme whose contact set is being edited; initPage closes the page when it is null, so the
     * later methods rely on it being set.
     */
    private ThemeBean theme;
    private RecyclerContactAdapter adapter;
    private LoadContactsTask loadTask;
    /**
     * Contact whose portrait is being picked, held from onPortraitClick until the 2000 result
     * arrives.
     */
    private ContactBean portraitContact;

    @OnClick(R.id.iv_apply)
    void applyNewContacts() {
        // Before loading completes there is no adapter, so a tap does nothing and the page stays
        // open.
        if (adapter != null) {
            // The copy is a new list, but the ContactBean objects are shared, so the themeId
            // changes also show in the adapter's items.
            List<ContactBean> contacts = new ArrayList<>(adapter.contacts);
            for (ContactBean contact : contacts) {
                // Selected contacts take this theme, and unselected ones lose it only if they held
                // it, so contacts on other themes are untouched. Example with theme id t: a
                // selected contact on s becomes t, an unselected contact on t becomes empty, and
                // an unselected contact on s stays s.
                if (contact.isSelected) {
                    contact.themeId = theme.id;
                } else if (TextUtils.equals(contact.themeId, theme.id)) {
                    contact.themeId = "";
                }
            }
            // Every contact in the list is written in one transaction, including those whose
            // themeId did not change.
            DaoAccess.contactDao.insertOrReplaceInTx(contacts);

            // Listeners learn that the theme-to-contact mapping changed before the page closes.
            EventBus.getDefault().post(new MsgBean("CHANGE_THEME_CONTACT", null));
            finish();
        }
    }

    @OnTextChanged(R.id.et_search)
    void onEditSearchTextChanged(CharSequence s) {
        // The clear button shows only while there is text to clear.
        mIvClear.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
        if (adapter != null) {
            // The filter gets the whole current text on every change, not just the typed
            // character.
            adapter.filter(s.toString());
        }
    }

    @OnEditorAction(R.id.et_search)
    boolean onEditorAction(int actionId) {
        // Only the search key is handled; returning false for other actions leaves them to the
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH && !isDestroyed()) {
            // Dropping focusability ends editing, so the next touch goes through
            // onTouchEditSearch, which makes the field focusable again.
            mEtSearch.setFocusable(false);
            mEtSearch.setFocusableInTouchMode(false);
            // The search icon stays activated only while a non-empty query is in effect.
            mIvSearch.setActivated(!TextUtils.isEmpty(mEtSearch.getText()));
            mIvClear.setVisibility(View.GONE);

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden only when the input method is active and a view holds focus,
            // because the window token comes from that focused view.
            if (imm.isActive() && getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            return true;
        }
        return false;
    }

    @OnClick(R.id.iv_clear)
    void clearSearch() {
        // Setting empty text triggers onEditSearchTextChanged, which hides this button and calls
        // filter with an empty string.
        mEtSearch.setText("");
    }

    @OnTouch(R.id.et_search)
    boolean onTouchEditSearch() {
        // Only the first touch after a search restores focus and the icon state; later touches
        // skip this block.
        if (!mEtSearch.isFocusable()) {
            mEtSearch.setFocusable(true);
            mEtSearch.setFocusableInTouchMode(true);

            mIvSearch.setActivated(true);
            mIvClear.setVisibility(TextUtils.isEmpty(mEtSearch.getText()) ? View.GONE : View.VISIBLE);
        }
        // Returning false leaves the touch unconsumed, so the field still handles it itself.
        return false;
    }

    @Override
    final int getLayoutId() {
        return R.layout.activity_contact;
    }

    @Override
    final void initPage(Bundle savedInstanceState) {
        // A recreated page reads the theme from its saved state rather than from the intent.
        theme = null == savedInstanceState ? getIntent().getParcelableExtra(ThemeBean.TAG)
                : savedInstanceState.getParcelable(ThemeBean.TAG);
        if (null == theme) {
            finish();
            return;
        }

        // Loading starts only once both contact permissions are granted; a refusal closes the
        // page.
        PermissionUtils.requestPermissions(this, getString(R.string.request_contact_permission_msg),
                new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        startLoadingContacts();
                    }

                    @Override
                    public void onDenied() {
                        finish();
                    }
                }, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS
        );
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(ThemeBean.TAG, theme);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A load still running must not reach this screen's dialog once its window is gone.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
    }

    private void startLoadingContacts() {
        mIvApply.setOnTouchListener(new ButtonTouchListener());

        // A new task is made on each call because an AsyncTask can run only once; the field keeps
        // it so onDestroy can cancel it.
        loadTask = new LoadContactsTask();
        loadTask.execute();
    }

    private void onPortraitClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.layout_portrait) {
            // The position indexes the adapter's flattened data, which also holds header rows, so
            // the item's type is checked before use.
            MultiItemEntity entity = (MultiItemEntity) this.adapter.getData().get(position);
            if (entity instanceof ContactBean) {
                portraitContact = (ContactBean) entity;

                Intent intent = new Intent(this, AlbumActivity.class);
                intent.putExtra("IS_ONLY_IMAGE", true);
                // Request code 2000 ties the picker's result to the branch in onActivityResult.
                startActivityForResult(intent, 2000);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Request code 1000 is handled as a return from a permission flow: the permissions are
        // checked again, and the page either loads or closes.
        if (requestCode == 1000) {
            if (PermissionUtils.hasPermissions(this, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)) {
                startLoadingContacts();
            } else {
                finish();
            }
        } else if (requestCode == 2000) {
            // Only the presence of MEDIA_PATH decides; without it the contact is left unchanged.
            if (data != null && data.hasExtra("MEDIA_PATH")) {
                portraitContact.portraitUri = data.getStringExtra("MEDIA_PATH");
                DaoAccess.contactDao.insertOrReplace(portraitContact);

                // The row is found by the contact's current index, so only that row redraws.
                int position = this.adapter.getData().indexOf(portraitContact);
                this.adapter.notifyItemChanged(position);
            }
            // Cleared in every case so that a later result cannot reuse a stale contact.
            portraitContact = null;
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    final class LoadContactsTask extends AsyncTask<Void, Void, Object[]> {

        private QMUITipDialog loadingDialog;

        @Override
        protected final Object[] doInBackground(Void... voids) {
            // The selected header always comes first and the others header second; both are added
            // even when empty.
            ContactHeadEntity headSelected = new ContactHeadEntity(getString(R.string.selected_contacts));
            ContactHeadEntity headOthers = new ContactHeadEntity(getString(R.string.other_contacts));

            List<ContactBean> contacts = ContactLookup.listContacts(ContactActivity.this, theme);
            for (ContactBean contact : contacts) {
                if (contact.isSelected) {
                    headSelected.addSubItem(contact);
                } else {
                    headOthers.addSubItem(contact);
                }
            }

            List<MultiItemEntity> datas = new ArrayList<>();
            datas.add(headSelected);
            datas.add(headOthers);

            // Two lists leave the background thread in one array: the grouped headers for display
            // at index 0 and the flat contact list at index 1. onPostExecute casts them back in
            // that order.
            return new Object[]{datas, contacts};
        }

        @Override
        protected final void onPostExecute(Object[] result) {
            super.onPostExecute(result);

            // The dialog is dismissed before the liveness check, so it closes even when the page
            // is finishing.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }

            // The UI is built only for a live page; a finishing or destroyed page drops the
            // result.
            if (!isDestroyed() && !isFinishing()) {
                List<MultiItemEntity> datas = (List<MultiItemEntity>) result[0];
                List<ContactBean> contacts = (List<ContactBean>) result[1];

                mRvContact.setLayoutManager(new LinearLayoutManager(ContactActivity.this));
                adapter = new RecyclerContactAdapter(datas, contacts);
                mRvContact.setAdapter(adapter);
                // Expanding both headers makes every contact row visible at once.
                adapter.expandAll();
                // The lambda parameter shadows the adapter field; onPortraitClick reads
                // this.adapter, not the parameter.
                adapter.setOnItemChildClickListener((adapter, view, position) -> {
                    onPortraitClick(adapter, view, position);
                });
            }
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the background work starts.
            loadingDialog = AppDialogs.showLoadingDialog(ContactActivity.this);
        }
    }
}
