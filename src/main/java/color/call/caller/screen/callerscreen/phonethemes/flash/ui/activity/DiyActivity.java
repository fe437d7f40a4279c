/*
 * Shows the user's own themes in a two-column grid, led by one header item, and lets the user
 * select and delete them in an edit mode. The adapter holds the edit state and the selection. It
 * reports changes back through SelectionListener, and the activity uses those calls to sync the
 * edit toggle, the delete bar and the count. Button clicks only forward commands to the adapter.
 * buildThemeList rebuilds the full list from the database whenever it is replaced. EventBus
 * handlers update single items on the main thread; registration is the last step of initPage and
 * is undone in onDestroy.
 */
package color.call.caller.screen.callerscreen.phonethemes.flash.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import color.call.caller.screen.callerscreen.phonethemes.flash.R;
import color.call.caller.screen.callerscreen.phonethemes.flash.data.DaoAccess;
import color.call.caller.screen.callerscreen.phonethemes.flash.data.ThemeSettings;
import color.call.caller.screen.callerscreen.phonethemes.flash.adapter.RecyclerThemeDiyAdapter;
import color.call.caller.screen.callerscreen.phonethemes.flash.bean.DataBean;
import color.call.caller.screen.callerscreen.phonethemes.flash.bean.MsgBean;
import color.call.caller.screen.callerscreen.phonethemes.flash.bean.ThemeBean;
import color.call.caller.screen.callerscreen.phonethemes.flash.ui.view.AppDialogs;
import color.call.caller.screen.callerscreen.phonethemes.flash.ui.view.GridDividerItemDecoration;

import com.base.lib.core.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DiyActivity extends BaseActivity implements RecyclerThemeDiyAdapter.SelectionListener {

    RecyclerThemeDiyAdapter adapter;

    @BindView(R.id.rv_theme)
    RecyclerView mRvTheme;
    @BindView(R.id.btn_edit)
    ToggleButton mBtnEdit;
    @BindView(R.id.layout_confirm_delete)
    ViewGroup mLayoutConfirmDelete;
    @BindView(R.id.btn_select_all)
    ToggleButton mBtnSelectAll;
    @BindView(R.id.tv_delete)
    TextView mTvDelete;

    /**
     * Index 0 is always a header item (id ThemeBean.TAG, itemType 0), followed by the stored
     * themes. A list of size 1 therefore means there are no user themes, which startEdit relies
     * on.
     */
    private static List<ThemeBean> buildThemeList() {
        List<ThemeBean> themeList = new ArrayList<>();

        // 添加头部项;
        ThemeBean tagItem = new ThemeBean();
        tagItem.id = ThemeBean.TAG;
        tagItem.itemType = 0;
        themeList.add(tagItem);

        // 添加自定义主题;
        List<ThemeBean> diySources = DaoAccess.listDiyThemes();
        themeList.addAll(diySources);

        // 解析每个主题的数据;
        for (ThemeBean theme : themeList) {
            // parseFromLocalJson runs once per item, header included, so two stored themes mean
            // three parses. Each theme then receives the parsed microList.
            theme.disposeData(DataBean.parseFromLocalJson().microList);
        }

        return themeList;
    }

    private void notifyEditExited() {
        adapter.refreshChosenMarks();
    }

    private void notifyEditEntered() {
        adapter.refreshChosenMarks();
    }

    private void refreshAdapterSelection() {
        adapter.refreshThemeViews();
    }

    @Override
    public final void onEditModeEntered() {
        mBtnEdit.setChecked(true);
        mLayoutConfirmDelete.setVisibility(View.VISIBLE);
        // Posting to the RecyclerView runs the refresh in a later main-thread message, not inside
        // this listener callback.
        mRvTheme.post(() -> notifyEditEntered());
    }

    @Override
    public final void onEditModeExited() {
        mBtnEdit.setChecked(false);
        mLayoutConfirmDelete.setVisibility(View.GONE);
        mRvTheme.post(() -> notifyEditExited());
    }

    @Override
    public final void onSelectionChanged(int count, boolean allSelected) {
        // The count fills the placeholder in delete_count; for example, 3 selected themes give
        // that string formatted with 3.
        mTvDelete.setText(getString(R.string.delete_count, count));
        mBtnSelectAll.setChecked(allSelected);
    }

    @Override
    final int getLayoutId() {
        return R.layout.activity_diy;
    }

    @Override
    final void initPage(Bundle savedInstanceState) {
        // 初始化RecyclerView;
        mRvTheme.setLayoutManager(new GridLayoutManager(this, 2));
        // The adapter is created and attached before the listener is set, so the listener is not
        // in place while the adapter is being built.
        adapter = new RecyclerThemeDiyAdapter(buildThemeList());
        mRvTheme.setAdapter(adapter);
        adapter.setSelectionListener(this);

        // 添加网格分隔;
        int vSpace = DisplayUtils.dpToPx(this, 6.0F);
        int hSpace = DisplayUtils.dpToPx(this, 16.0F);
        int bSpace = DisplayUtils.dpToPx(this, 12.0F);
        GridDividerItemDecoration decoration = new GridDividerItemDecoration(2, RecyclerView.VERTICAL, vSpace, hSpace, vSpace, bSpace);
        mRvTheme.addItemDecoration(decoration);

        mRvTheme.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Item views are refreshed only once scrolling stops, not on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    adapter.refreshThemeViews();
                }
            }
        });
        // Runs one refresh in a later main-thread message, after the views set up above.
        mRvTheme.post(() -> refreshAdapterSelection());

        // Registering last means the handlers, which dereference adapter, can only run once the
        // adapter exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onBackPressed() {
        // While in edit mode, Back first leaves edit mode, and only a second Back closes the
        // screen. The null check covers a Back press before initPage has set adapter.
        if (adapter != null && adapter.editMode) {
            adapter.exitEditMode();
        } else
            super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            // Chosen marks are redrawn each time the screen comes back to the foreground; the null
            // check guards against adapter not yet being assigned.
            adapter.refreshChosenMarks();
        }
    }

    @OnClick(R.id.btn_edit)
    void startEdit() {
        // The toggle has already flipped its own checked state when this runs. Size greater than 1
        // means at least one theme besides the header item.
        if (mBtnEdit.isChecked()) {
            if (adapter.getData().size() > 1) {
                adapter.enterEditMode();
            } else {
                Toast.makeText(this, R.string.edit_nothing, Toast.LENGTH_SHORT).show();
                // Undoes the toggle's own flip, since edit mode was not entered.
                mBtnEdit.setChecked(false);
            }
        } else {
            adapter.exitEditMode();
        }
    }

    @OnClick(R.id.btn_select_all)
    void toggleSelectAll() {
        if (mBtnSelectAll.isChecked()) {
            adapter.selectAll();
        } else
            adapter.clearSelection();
    }

    @OnClick(R.id.tv_delete)
    void deleteDiyTheme() {
        // selected refers to the same list object as adapter.selectedThemes, so its contents when
        // the dialog is confirmed are what gets deleted.
        final List<ThemeBean> selected = adapter.selectedThemes;

        AppDialogs.showDeleteThemeDialog(this, selected.size(), new AppDialogs.EmptyDialogCallback() {
            @Override
            public final void onPositive() {
                super.onPositive();

                if (!selected.isEmpty()) {
                    // 删除主题;
                    String chosenTheme = ThemeSettings.getChosenTheme(DiyActivity.this);
                    for (ThemeBean theme : selected) {
                        if (TextUtils.equals(theme.id, chosenTheme)) {
                            ThemeSettings.setChosenTheme(DiyActivity.this, "love");
                            break;
                        }
                    }
                    // greenDAO's deleteInTx removes all selected rows in a single transaction.
                    DaoAccess.themeDao.deleteInTx(selected);

                    // 更新UI;
                    adapter.exitEditMode();
                    adapter.setNewData(buildThemeList());
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void changeThemeData(MsgBean event) {
        // Both messages are handled the same way. For them, event.obj is cast to ThemeBean and
        // would throw ClassCastException if it held anything else.
        if (TextUtils.equals(event.msg, "CHANGE_THEME_RINGTONE")
                || TextUtils.equals(event.msg, "CHANGE_THEME_MICRO_TYPE")) {
            ThemeBean themeBean = (ThemeBean) event.obj;
            adapter.reloadTheme(themeBean);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void changeThemeResource(MsgBean event) {
        if (TextUtils.equals(event.msg, "CHANGE_THEME_RESOURCE")) {
            ThemeBean theme = (ThemeBean) event.obj;
            // When refreshTheme returns false, the whole list is rebuilt from the database
            // instead.
            boolean isUpdated = adapter.refreshTheme(theme);
            if (!isUpdated)
                adapter.setNewData(buildThemeList());
        }
    }
}
