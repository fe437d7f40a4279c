/*
 * Lists the micro types parsed from local JSON when the adapter is built, each with its drawable
 * and a selected mark. selectedPosition is a layout position, and -1 means nothing is selected.
 * Changing the selection sends payload 1 to every row, and the payload bind then toggles only the
 * mark, without reloading images. selectByType finds a row by its type string and marks it; with
 * no match, the selection stays as it was.
 */
package color.call.caller.screen.callerscreen.phonethemes.flash.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import color.call.caller.screen.callerscreen.phonethemes.flash.R;
import color.call.caller.screen.callerscreen.phonethemes.flash.bean.DataBean;
import color.call.caller.screen.callerscreen.phonethemes.flash.bean.MicroBean;
import color.call.caller.screen.callerscreen.phonethemes.flash.global.GlideRequests;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RecyclerSelectMicroTypeAdapter extends BaseQuickAdapter {

    public int selectedPosition = -1;

    public RecyclerSelectMicroTypeAdapter() {
        super(R.layout.recycler_item_select_micro_type, DataBean.parseFromLocalJson().microList);
    }

    public final void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Without payload 1, every row would rerun convert and reload its image.
        notifyItemRangeChanged(0, getItemCount(), 1);
    }

    /**
     * Only the first item whose type equals the argument is selected, and TextUtils.equals lets a
     * null type match a null argument.
     */
    public final void selectByType(String type) {
        for (Object o : mData) {
            MicroBean item = (MicroBean) o;
            if (TextUtils.equals(item.type, type)) {
                setSelectedPosition(mData.indexOf(item));
                break;
            }
        }
    }

    @Override
    public void convert(BaseViewHolder helper, Object obj) {
        MicroBean item = (MicroBean) obj;

        ((GlideRequests) Glide.with(mContext))
            .load(item.getDrawableResId(mContext))
            .into((ImageView) helper.getView(R.id.iv_micro));

        // Compared with the layout position, so header rows would offset the match.
        helper.setGone(R.id.iv_selected, helper.getLayoutPosition() == selectedPosition);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        BaseViewHolder viewHolder = (BaseViewHolder) holder;
        if (payloads.isEmpty()) {
            onBindViewHolder(viewHolder, position);
            return;
        }

        // Payload 1 re-evaluates only the mark; any other payload value is ignored and leaves the
        // row as it is.
        for (Object payload : payloads) {
            switch ((int) payload) {
                case 1:
                    viewHolder.setGone(R.id.iv_selected, viewHolder.getLayoutPosition() == selectedPosition);
                    break;
                default:
                    break;
            }
        }
    }
}
