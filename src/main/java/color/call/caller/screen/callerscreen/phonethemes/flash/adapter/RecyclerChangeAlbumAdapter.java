/*
 * Lists media folders, showing each folder's first media item as the thumbnail (or a transparent
 * colour when the folder is empty), the folder name, and a mark on the selected row. The selected
 * row is found by comparing selectedIndex with the holder's layout position, so header rows would
 * shift the match.
 */
package color.call.caller.screen.callerscreen.phonethemes.flash.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import color.call.caller.screen.callerscreen.phonethemes.flash.R;
import color.call.caller.screen.callerscreen.phonethemes.flash.bean.FolderBean;
import color.call.caller.screen.callerscreen.phonethemes.flash.bean.MediaBean;
import color.call.caller.screen.callerscreen.phonethemes.flash.global.GlideRequests;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RecyclerChangeAlbumAdapter extends BaseQuickAdapter {

    /**
     * Layout position of the marked folder. Its default of 0 marks the first row until it is set.
     */
    public int selectedIndex;

    public RecyclerChangeAlbumAdapter(@Nullable List data) {
        super(R.layout.recycler_item_change_album, data);
    }

    public final void setSelectedIndex(int index) {
        this.selectedIndex = index;
        // Rebinds every row, so the old mark clears and the new one appears in the same pass.
        notifyItemRangeChanged(0, getItemCount());
    }

    @Override
    public void convert(BaseViewHolder helper, Object obj) {
        FolderBean entry = (FolderBean) obj;
        List<MediaBean> mediaList = entry.mediaList;

        // Load thumb.
        Object thumbData = mediaList.isEmpty() ? android.R.color.transparent : mediaList.get(0).path;
        ((GlideRequests) Glide.with(mContext)).load(thumbData).into((ImageView) helper.getView(R.id.iv_thumb));

        // Bind name.
        helper.setText(R.id.tv_name, entry.name);

        // Mark selected item.
        helper.setGone(R.id.iv_selected, selectedIndex == helper.getLayoutPosition());
    }
}
