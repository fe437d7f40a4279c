/*
 * Shows a grid of media thumbnails, with badges that mark video and GIF items. asBitmap makes
 * Glide load a still frame rather than an animation. Each bind also installs a fresh
 * ButtonTouchListener on the row, which replaces any earlier one.
 */
package color.call.caller.screen.callerscreen.phonethemes.flash.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import color.call.caller.screen.callerscreen.phonethemes.flash.R;
import color.call.caller.screen.callerscreen.phonethemes.flash.bean.MediaBean;
import color.call.caller.screen.callerscreen.phonethemes.flash.global.GlideRequests;

import com.base.lib.common.listener.ButtonTouchListener;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RecyclerMediaAdapter extends BaseQuickAdapter {

    public RecyclerMediaAdapter(@Nullable List data) {
        super(R.layout.recycler_item_media, data);
    }

    @Override
    public void convert(BaseViewHolder helper, Object obj) {
        MediaBean item = (MediaBean) obj;

        ImageView ivThumb = helper.getView(R.id.iv_media);
        ((GlideRequests) Glide.with(mContext)).asBitmap().load(item.path).into(ivThumb);

        // Each badge is visible only when its check on the item is true, so one row can show
        // neither, one, or both.
        helper.setGone(R.id.iv_mime_video, item.isVideo());
        helper.setGone(R.id.iv_mime_gif, item.isGif());

        helper.itemView.setOnTouchListener(new ButtonTouchListener());
    }
}
