/*
 * Drives the grid of user-made themes: the first entry is an add tile, and each remaining entry
 * can be opened or long-pressed to enter a multi-select edit mode. The editMode flag and the
 * selectedThemes list are shared state. Every bind reads them to draw checkmarks and covers, and
 * every change to them ends in notifySelectionChanged, so a SelectionListener can update a count
 * and a select-all state. Edit mode is entered by a long press or by enterEditMode, and leaving it
 * always clears the selection.
 */
package color.call.caller.screen.callerscreen.phonethemes.flash.adapter;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import color.call.caller.screen.callerscreen.phonethemes.flash.R;
import color.call.caller.screen.callerscreen.phonethemes.flash.bean.ThemeBean;
import color.call.caller.screen.callerscreen.phonethemes.flash.ui.activity.ThemeActivity;
import color.call.caller.screen.callerscreen.phonethemes.flash.ui.view.ToggleImageView;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RecyclerThemeDiyAdapter extends RecyclerBaseThemeAdapter {

    /**
     * Optional; every call into it is null-checked, so the adapter works without one.
     */
    private SelectionListener selectionListener;

    public interface SelectionListener {
        void onEditModeEntered();

        void onSelectionChanged(int selection, boolean hasSelectAll);

        void onEditModeExited();
    }

    public boolean editMode;
    /**
     * Holds only real themes (item type 1); contains and remove match entries by ThemeBean
     * equality.
     */
    public List<ThemeBean> selectedThemes = new ArrayList<>();

    /**
     * Type 0 is the leading add tile and type 1 a saved theme, the same types addSelection checks.
     */
    public RecyclerThemeDiyAdapter(@NonNull List<ThemeBean> themeList) {
        super(themeList);
        addItemType(0, R.layout.recycler_item_add_diy_theme);
        addItemType(1, R.layout.recycler_item_theme_diy);
    }

    public final void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
        // Reports the current state right away, so a listener attached mid-session starts in sync.
        notifySelectionChanged();
    }

    @Override
    final void bindTheme(BaseViewHolder holder, ThemeBean themeBean) {
        ToggleImageView imageViewSelected = holder.getView(R.id.iv_selected);
        // Checkmarks show only in edit mode and are recomputed from selectedThemes on each bind,
        // which is why mode changes rebind every row.
        imageViewSelected.setVisibility(editMode ? View.VISIBLE : View.GONE);
        imageViewSelected.setChecked(selectedThemes.contains(themeBean));
        imageViewSelected.setOnClickListener(v -> onToggleClick(imageViewSelected, themeBean, v));
        // setGone shows the view when passed true, so every theme is covered while edit mode is
        // on.
        holder.setGone(R.id.view_cover, editMode);
        holder.itemView.setOnClickListener(v -> onItemClick(holder, v));
        holder.itemView.setOnLongClickListener(v -> onItemLongClick(themeBean, v));
    }

    @Override
    final void bindEmptyItem(BaseViewHolder holder) {
        holder.itemView.setOnClickListener(this::onAddThemeClick);
    }

    public final void enterEditMode() {
        if (!editMode) {
            editMode = true;
            // Rebinding every row makes the checkmarks and covers appear; the listener hears of
            // the new mode only after that.
            notifyItemRangeChanged(0, getItemCount());
            notifySelectionChanged();
            if (selectionListener != null) {
                selectionListener.onEditModeEntered();
            }
        }
    }

    public final void exitEditMode() {
        if (editMode) {
            editMode = false;
            // The selection is cleared before the rebind, so no row is redrawn still checked.
            selectedThemes.clear();
            notifyItemRangeChanged(0, getItemCount());
            notifySelectionChanged();
            if (selectionListener != null) {
                selectionListener.onEditModeExited();
            }
        }
    }

    public final void selectAll() {
        if (editMode) {
            selectedThemes.clear();
            selectedThemes.addAll(mData);
            // the first item is the "add theme" entry, not a selectable theme
            selectedThemes.remove(0);
            notifyDataSetChanged();
            notifySelectionChanged();
        }
    }

    public final void clearSelection() {
        if (editMode) {
            selectedThemes.clear();
            notifyDataSetChanged();
            notifySelectionChanged();
        }
    }

    @Override
    public void setNewData(@Nullable List themeList) {
        super.setNewData(themeList);

        // Drops selections whose theme is gone from the new data, so the count never includes
        // deleted themes; for example, 3 selected with one of them removed reports 2.
        Iterator<ThemeBean> iterator = selectedThemes.iterator();
        while (iterator.hasNext()) {
            if (!mData.contains(iterator.next())) {
                iterator.remove();
            }
        }
        notifySelectionChanged();
    }

    private void onAddThemeClick(View view) {
        exitEditMode();
        Intent intent = new Intent(mContext, ThemeActivity.class);
        intent.putExtra("IS_FROM_DIY", true);
        // Leaves edit mode first, then opens the theme screen with a freshly created DIY theme to
        // edit.
        intent.putExtra(ThemeBean.TAG, ThemeBean.createDiyTheme());
        mContext.startActivity(intent);
    }

    private void onToggleClick(ToggleImageView toggle, ThemeBean theme, View view) {
        if (toggle.isChecked()) {
            addSelection(theme);
        } else {
            selectedThemes.remove(theme);
            notifySelectionChanged();
        }
        notifySelectionChanged();
    }

    private void onItemClick(BaseViewHolder holder, View view) {
        Intent intent = new Intent(mContext, ThemeActivity.class);
        // Subtracts one for the add tile, so the row at data position 3 is sent as index 2.
        intent.putExtra("CURRENT_ITEM_POS", getDataPosition(holder) - 1);
        intent.putExtra("IS_FROM_DIY", true);
        mContext.startActivity(intent);
    }

    private boolean onItemLongClick(ThemeBean theme, View view) {
        if (!editMode) {
            // Selecting before entering edit mode means the full rebind inside enterEditMode
            // already draws the pressed theme as checked; returning true consumes the long press.
            addSelection(theme);
            enterEditMode();
        }
        return true;
    }

    private void addSelection(ThemeBean theme) {
        // Ignores the add tile and themes already selected, so selectedThemes never holds
        // duplicates.
        if (theme.getItemType() == 1) {
            if (!selectedThemes.contains(theme)) {
                selectedThemes.add(theme);
                notifySelectionChanged();
            }
        }
    }

    private void notifySelectionChanged() {
        if (selectionListener != null) {
            // All selected means every entry except the add tile: with 5 entries (1 tile plus 4
            // themes), 4 selected gives true.
            selectionListener.onSelectionChanged(selectedThemes.size(), selectedThemes.size() == mData.size() - 1);
        }
    }
}
