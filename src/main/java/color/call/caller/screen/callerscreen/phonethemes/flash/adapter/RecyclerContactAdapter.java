/*
 * Shows contacts grouped under expandable head rows (type 0) with contact rows (type 1), and
 * filters them by a keyword. allItems keeps the unfiltered item list, while mData holds what is
 * shown. filter either restores allItems and re-expands open groups, or replaces the list with a
 * flat run of matching contacts taken from contacts, with no heads. Matching tries a
 * case-insensitive substring first, then compares the keyword with each pinyin syllable of the
 * name. Selection lives in each ContactBean's isSelected flag, so it survives rebinding and
 * filtering.
 */
package color.call.caller.screen.callerscreen.phonethemes.flash.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import color.call.caller.screen.callerscreen.phonethemes.flash.R;
import color.call.caller.screen.callerscreen.phonethemes.flash.bean.ContactBean;
import color.call.caller.screen.callerscreen.phonethemes.flash.bean.ContactHeadEntity;
import color.call.caller.screen.callerscreen.phonethemes.flash.global.GlideRequests;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.github.promeg.pinyinhelper.Pinyin;

import java.util.ArrayList;
import java.util.List;

public class RecyclerContactAdapter extends BaseMultiItemQuickAdapter {

    private List<MultiItemEntity> allItems;
    public List<ContactBean> contacts;

    public RecyclerContactAdapter(@NonNull List<MultiItemEntity> allItems,
        @NonNull List<ContactBean> contacts) {
        // The adapter gets its own copy, so filter's mData.clear never empties allItems.
        super(new ArrayList<>(allItems));
        addItemType(0, R.layout.recycler_item_contact_head);
        addItemType(1, R.layout.recycler_item_contact);
        this.allItems = allItems;
        this.contacts = contacts;
    }

    private void toggleExpand(BaseViewHolder holder, ContactHeadEntity headEntity, View view) {
        // The adapter position includes headers, which is what BRVAH's expand and collapse expect.
        // It is read at click time, so inserted or removed rows do not make it stale.
        int pos = holder.getAdapterPosition();
        if (headEntity.isExpanded()) {
            collapse(pos);
        } else {
            expand(pos);
        }
    }

    private static void toggleSelection(ContactBean contact, BaseViewHolder holder, View view) {
        // The flag is flipped on the bean itself and the checkbox is updated directly, without a
        // notify.
        contact.isSelected = !contact.isSelected;
        holder.setChecked(R.id.iv_selected, contact.isSelected);
    }

    /**
     * Pinyin.toPinyin joins syllables with commas and the keyword is upper-cased to match them.
     * Because each syllable is tested alone, a name such as ZHANG,SAN matches "zhang" or "an" but
     * not "zhangsan".
     */
    private static boolean containsKeyword(String origin, String keyword) {
        // English
        if (origin.toLowerCase().contains(keyword.toLowerCase())) {
            return true;
        }

        // Chinese
        origin = Pinyin.toPinyin(origin, ",");
        String[] nameEntry = origin.split(",");
        for (String s : nameEntry) {
            if (s.contains(keyword.toUpperCase())) {
                return true;
            }
        }

        return false;
    }

    public final void filter(String keyword) {
        mData.clear();

        if (TextUtils.isEmpty(keyword)) {
            mData.addAll(allItems);

            // Heads restored from allItems may still be flagged expanded. Each such head is
            // collapsed and remembered here, and the second loop expands it again at its index
            // after collapsing, so its child rows are inserted into mData. The header count turns
            // list indexes into adapter positions.
            List<ContactHeadEntity> units = new ArrayList<>();
            for (Object o : mData) {
                if (o instanceof ContactHeadEntity) {
                    ContactHeadEntity unit = (ContactHeadEntity) o;
                    if (unit.isExpanded()) {
                        collapse(mData.indexOf(o) + getHeaderLayoutCount());
                        units.add(unit);
                    }
                }
            }

            for (ContactHeadEntity unit : units) {
                expand(mData.indexOf(unit) + getHeaderLayoutCount());
            }
        } else {
            // Matching contacts are added in the order of contacts. With an empty result, the list
            // is simply empty.
            for (ContactBean entry : contacts) {
                if (containsKeyword(entry.name, keyword)) {
                    mData.add(entry);
                }
            }
        }

        // Both branches rebuild mData wholesale, so a full refresh is used rather than ranged
        // notifies.
        notifyDataSetChanged();
    }

    @Override
    public void convert(BaseViewHolder helper, Object obj) {
        MultiItemEntity item = (MultiItemEntity) obj;

        switch (helper.getItemViewType()) {
            case 0:
                ContactHeadEntity head = (ContactHeadEntity) item;
                helper.setText(R.id.tv_title, head.title);
                helper.setChecked(R.id.iv_arrow, head.isExpanded());
                // The listener is replaced on each bind, so it always captures the head currently
                // bound to this holder.
                helper.itemView.setOnClickListener(view -> toggleExpand(helper, head, view));
                break;
            case 1:
                ContactBean contact = (ContactBean) item;

                // 头像
                ((GlideRequests) Glide.with(mContext))
                    .load(contact.portraitUri)
                    .placeholder(R.drawable.ic_default_contact_portrait)
                    .circleCrop()
                    .into((ImageView) helper.getView(R.id.iv_portrait));
                // The edit badge is shown only when the contact has no portrait URI. A portrait
                // click goes to the adapter's child-click listener.
                helper.setGone(R.id.iv_edit, TextUtils.isEmpty(contact.portraitUri));
                helper.addOnClickListener(R.id.layout_portrait);

                // 名字
                helper.setText(R.id.tv_name, contact.name);

                // 选中标记
                helper.setChecked(R.id.iv_selected, contact.isSelected);

                // 点击事件
                helper.itemView.setOnClickListener(view -> toggleSelection(contact, helper, view));
                break;
        }
    }
}
