/*
 * Binds a list of theme cards for subclasses, where view type 0 is an empty slot filled by
 * bindEmptyItem and view type 1 is a ThemeView card finished by bindTheme. Full binds go through
 * convert. Partial refreshes pass an integer payload through notifyItemChanged or
 * notifyItemRangeChanged, and the payload overload of onBindViewHolder then redoes only what that
 * number names: 1 rebinds the theme and default contact, 2 resyncs micro views after reloadTheme,
 * 3 updates the chosen mark and accept animation, and 4 updates only the animation. The chosen
 * theme id from ThemeSettings decides both the mark and the animation. Adapter positions and
 * data-list indexes differ by the header count.
 */
package color.call.caller.screen.callerscreen.phonethemes.flash.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import color.call.caller.screen.callerscreen.phonethemes.flash.R;
import color.call.caller.screen.callerscreen.phonethemes.flash.bean.ThemeBean;
import color.call.caller.screen.callerscreen.phonethemes.flash.data.ThemeSettings;
import color.call.caller.screen.callerscreen.phonethemes.flash.ui.view.theme.ThemeView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public abstract class RecyclerBaseThemeAdapter extends BaseMultiItemQuickAdapter {

    public RecyclerBaseThemeAdapter(List data) {
        super(data);
    }

    abstract void bindEmptyItem(BaseViewHolder helper);

    abstract void bindTheme(BaseViewHolder helper, ThemeBean item);

    @Override
    public void convert(BaseViewHolder helper, Object obj) {
        final ThemeBean item = (ThemeBean) obj;

        switch (helper.getItemViewType()) {
            case 0:
                bindEmptyItem(helper);
                break;
            case 1:
                ThemeView themeView = helper.getView(R.id.theme_view);
                // The index is the data position minus one: with one header at layout position 3,
                // the data position is 2 and the simulate index is 1.
                themeView.setSimulateIndex(getDataPosition(helper) - 1);
                themeView.setThemeBean(item);
                themeView.refreshDefaultContact();
                themeView.resetAcceptView();
                // setGone shows the view when its flag is true and hides it otherwise, so the mark
                // appears only on the card whose id equals the stored chosen id.
                helper.setGone(R.id.iv_chosen, item.id.equals(ThemeSettings.getChosenTheme(mContext)));
                bindTheme(helper, item);
                break;
        }
    }

    /**
     * Converts an adapter position to an index in mData. Header rows give a negative value, which
     * the payload bind uses to skip them.
     */
    final int getDataPosition(@NonNull BaseViewHolder holder) {
        return holder.getLayoutPosition() - getHeaderLayoutCount();
    }

    public final void refreshChosenMarks() {
        // The range covers every row, headers included. Header rows stop at the negative
        // data-position check, and empty slots are fully rebound.
        notifyItemRangeChanged(0, getItemCount(), 3);
    }

    /**
     * indexOf relies on ThemeBean equality. The header count is added because notify calls take
     * adapter positions. Returns false when the theme is not in the list, and then nothing is
     * notified.
     */
    public final boolean refreshTheme(ThemeBean theme) {
        int pos = mData.indexOf(theme);
        if (pos != -1) {
            notifyItemChanged(pos + getHeaderLayoutCount(), 1);
            return true;
        } else {
            return false;
        }
    }

    public final void refreshThemeViews() {
        notifyItemRangeChanged(0, getItemCount(), 4);
    }

    /**
     * redisposeData runs on the instance stored in the list, which may differ from an equal
     * argument, before payload 2 resyncs its micro views.
     */
    public final void reloadTheme(ThemeBean theme) {
        int pos = mData.indexOf(theme);
        if (pos != -1) {
            ((ThemeBean) mData.get(pos)).redisposeData();
            notifyItemChanged(pos + getHeaderLayoutCount(), 2);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position,
        @NonNull List payloads) {
        BaseViewHolder viewHolder = (BaseViewHolder) holder;
        // With no payloads, the plain two-argument bind runs, which ends in convert.
        if (payloads.isEmpty()) {
            onBindViewHolder(viewHolder, position);
            return;
        }

        int dataPosition = getDataPosition(viewHolder);
        if (dataPosition < 0) {
            return;
        }

        switch (viewHolder.getItemViewType()) {
            case 0:
                // Empty slots have no partial refresh, so any payload rebinds them fully.
                onBindViewHolder(viewHolder, position);
                break;
            case 1:
                ThemeBean themeBean = (ThemeBean) mData.get(dataPosition);
                ThemeView themeView = viewHolder.getView(R.id.theme_view);
                // Read once per bind and shared by every payload in the loop. TextUtils.equals
                // also accepts a null id.
                boolean isChosen = TextUtils.equals(themeBean.id, ThemeSettings.getChosenTheme(mContext));
                // Several queued payloads can arrive in one bind and are applied in list order.
                // Each is cast to int, so only Integer payloads are expected.
                for (Object payload : payloads) {
                    switch ((int) payload) {
                        case 1:
                            themeView.setThemeBean(themeBean);
                            themeView.refreshDefaultContact();
                            break;
                        case 2:
                            themeView.setThemeBean(themeBean);
                            themeView.syncMicroViews();
                            break;
                        case 3:
                            viewHolder.setGone(R.id.iv_chosen, isChosen);
                            // falls through: the animation state follows the chosen mark
                        case 4:
                            if (isChosen) {
                                themeView.startLottieAccept();
                            } else {
                                themeView.resetAcceptView();
                            }
                            break;
                    }
                }
        }
    }
}
