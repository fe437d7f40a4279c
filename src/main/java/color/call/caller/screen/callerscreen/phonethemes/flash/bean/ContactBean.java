package color.call.caller.screen.callerscreen.phonethemes.flash.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A device contact with what the app stores for it: its own portrait and its theme. Rows are keyed
 * by the contact id of the contacts provider; isSelected is not stored.
 */
public class ContactBean implements MultiItemEntity {
	public String contactId;
	public String name;
	public String tel;
	public String portraitUri;
	public String themeId;
	public boolean isSelected;

	public ContactBean() {}

	public ContactBean(String contactId, String name, String tel, String portraitUri, String themeId) {
		this.contactId = contactId;
		this.name = name;
		this.tel = tel;
		this.portraitUri = portraitUri;
		this.themeId = themeId;
	}

	@Override
	public int getItemType() {
		return 1;
	}
}
