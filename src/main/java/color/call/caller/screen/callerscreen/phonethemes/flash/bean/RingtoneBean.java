package color.call.caller.screen.callerscreen.phonethemes.flash.bean;

import android.content.Context;
import android.text.TextUtils;

import color.call.caller.screen.callerscreen.phonethemes.flash.MyApp;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A ringtone choice. Type 0 is the system ringtone, 1 the video's own sound and 2 a bundled tone
 * under MyApp.themePath/ringtone.
 */
public class RingtoneBean implements MultiItemEntity {
	public String id;
	public int itemType = 2;

	public RingtoneBean(String id) {
		this.id = id;
	}

	/**
	 * The list of MyApp.themePath/ringtone.json; empty when the file is missing or broken.
	 */
	public static List<RingtoneBean> getRingtoneListFromLocalJson() {
		List<RingtoneBean> list = new ArrayList<>();
		try {
			JSONArray json = new JSONArray(DataBean.readLocalFile("ringtone.json"));
			for (int i = 0; i < json.length(); i++) {
				JSONObject item = json.getJSONObject(i);
				RingtoneBean bean = new RingtoneBean(item.getString("id"));
				bean.itemType = item.optInt("type", 2);
				list.add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	@Override
	public int getItemType() {
		return itemType;
	}

	/**
	 * The string "ringtone_<id>", or the id itself when there is none.
	 */
	public String getRingtoneName(Context context) {
		int resId = context.getResources().getIdentifier("ringtone_" + id, "string", context.getPackageName());
		return resId > 0 ? context.getString(resId) : id;
	}

	/**
	 * The two special ids stand for themselves; a bundled tone is a file under the theme folder.
	 */
	public String makeMusicPath() {
		if (TextUtils.equals(id, "system_ringtone") || TextUtils.equals(id, "ori_video_sound")) {
			return id;
		}
		return MyApp.themePath + "/ringtone/" + id + ".wav";
	}
}
