package color.call.caller.screen.callerscreen.phonethemes.flash.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A group head of the contact list ("selected" or "others") holding its contacts.
 */
public class ContactHeadEntity extends AbstractExpandableItem<ContactBean> implements MultiItemEntity {
	public final String title;

	public ContactHeadEntity(String title) {
		this.title = title;
	}

	@Override
	public int getItemType() {
		return 0;
	}
}
