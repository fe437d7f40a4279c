package color.call.caller.screen.callerscreen.phonethemes.flash.bean;

import color.call.caller.screen.callerscreen.phonethemes.flash.MyApp;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The theme catalogue: the "main" JSON with its version, the built-in themes and the micro types.
 * Text that is missing or not valid JSON gives an empty catalogue of version 0.
 */
public class DataBean {
	public int version;
	public List<ThemeBean> themeList = new ArrayList<>();
	public List<MicroBean> microList = new ArrayList<>();

	public static DataBean parseFromJson(String raw) {
		DataBean data = new DataBean();
		try {
			JSONObject json = new JSONObject(raw);
			data.version = json.optInt("version");
			JSONArray micros = json.optJSONArray("micros");
			for (int i = 0; micros != null && i < micros.length(); i++) {
				JSONObject micro = micros.getJSONObject(i);
				data.microList.add(new MicroBean(micro.getString("type"),
						micro.optInt("smallSize", 64), micro.optInt("largeSize", 96)));
			}
			JSONArray themes = json.optJSONArray("themes");
			for (int i = 0; themes != null && i < themes.length(); i++) {
				JSONObject item = themes.getJSONObject(i);
				ThemeBean theme = new ThemeBean(item.getString("id"), item.optString("name"), null, null,
						item.optString("music", "ori_video_sound"), 0, item.optString("micro", "default"));
				theme.isNew = item.optBoolean("new");
				data.themeList.add(theme);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return new DataBean();
		}
		return data;
	}

	/**
	 * Reads MyApp.themePath/main, the bundled copy or a newer one from the theme server.
	 */
	public static DataBean parseFromLocalJson() {
		return parseFromJson(readLocalFile("main"));
	}

	static String readLocalFile(String name) {
		try (InputStream in = new FileInputStream(new File(MyApp.themePath, name))) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1; ) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Resolves each theme's files and micro type; missing files start downloading.
	 */
	public void disposeData() {
		for (ThemeBean theme : themeList) {
			theme.disposeData(microList);
		}
	}
}
