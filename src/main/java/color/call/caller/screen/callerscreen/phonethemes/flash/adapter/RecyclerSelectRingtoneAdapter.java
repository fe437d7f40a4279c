/*
 * Lists ringtone choices with a name and a checked mark. Types 0 and 1 share one layout and type 2
 * uses a custom layout. The caller sets selectedPosition, and it is compared with layout
 * positions. The field has no notifying setter, so changing it shows only after the caller
 * notifies the adapter.
 */
package color.call.caller.screen.callerscreen.phonethemes.flash.adapter;

import androidx.annotation.NonNull;

import color.call.caller.screen.callerscreen.phonethemes.flash.R;
import color.call.caller.screen.callerscreen.phonethemes.flash.bean.RingtoneBean;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RecyclerSelectRingtoneAdapter extends BaseMultiItemQuickAdapter {

    public int selectedPosition = -1;

    public RecyclerSelectRingtoneAdapter(@NonNull List<RingtoneBean> data, int selectedPosition) {
        super(data);
        addItemType(0, R.layout.recycler_item_select_ringtone_none);
        addItemType(1, R.layout.recycler_item_select_ringtone_none);
        addItemType(2, R.layout.recycler_item_select_ringtone_custom);
        this.selectedPosition = selectedPosition;
    }

    @Override
    public void convert(BaseViewHolder helper, Object obj) {
        RingtoneBean bean = (RingtoneBean) obj;

        // The display name comes from the bean and needs a context, as its signature requires.
        String name = bean.getRingtoneName(mContext);
        helper.setText(R.id.tv_name, name);

        helper.setChecked(R.id.iv_selected, helper.getLayoutPosition() == selectedPosition);
    }
}
