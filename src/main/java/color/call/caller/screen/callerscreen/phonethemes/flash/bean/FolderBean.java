package color.call.caller.screen.callerscreen.phonethemes.flash.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A media folder of the device. Folders are equal when their names are.
 */
public class FolderBean {
	public String name;
	public List<MediaBean> mediaList = new ArrayList<>();

	public FolderBean(String name) {
		this.name = name;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof FolderBean && TextUtils.equals(((FolderBean) obj).name, name);
	}

	@Override
	public int hashCode() {
		return name != null ? name.hashCode() : 0;
	}
}
