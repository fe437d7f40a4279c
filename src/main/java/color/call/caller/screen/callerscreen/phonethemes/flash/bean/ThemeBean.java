/*
 * Models one call-screen theme and works out where its image, video, music and button assets live
 * on disk, fetching missing ones in the background. A bean comes from a Parcel, a database row
 * through the 7-argument constructor, or createDiyTheme. disposeData then fills in the stored
 * values, the matching MicroBean and the local paths. getChosenTheme merges the themes from the
 * local JSON with the DIY themes in the database and picks one by id, which is also the only basis
 * of equals and hashCode. downloadFile writes into a temp folder, copies the finished file into
 * MyApp.themePath and posts MsgBean events on progress and completion.
 */
package color.call.caller.screen.callerscreen.phonethemes.flash.bean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import color.call.caller.screen.callerscreen.phonethemes.flash.MyApp;
import color.call.caller.screen.callerscreen.phonethemes.flash.data.DaoAccess;
import color.call.caller.screen.callerscreen.phonethemes.flash.data.ThemeSettings;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.utils.HttpUtils;
import com.lzy.okgo.utils.IOUtils;
import com.lzy.okgo.utils.OkLogger;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;
import com.lzy.okserver.download.DownloadTask$8;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ThemeBean implements Parcelable, MultiItemEntity {
	public static final String TAG = ThemeBean.class.getCanonicalName();

	/**
	 * Not written to the Parcel or the database, so it is false again after either round trip.
	 */
	public boolean isNew;

	public String id;

	public String name;
	public String thumbPath;
	public String mediaPath;
	public String musicPath;
	public long createdMills;
	/**
	 * Chooses the MicroBean in disposeData and forms the button asset names, e.g.
	 * "accept_default.png".
	 */
	public String microType = "default";
	/**
	 * disposeData returns at once for any value other than 1; like isNew, it is not parceled.
	 */
	public int itemType = 1;
	public MicroBean microBean;

	public ThemeBean() {}

	/**
	 * Reads fields in exactly the order writeToParcel writes them; changing one side without the
	 * other shifts every later value.
	 */
	protected ThemeBean(Parcel in) {
		id = in.readString();
		name = in.readString();
		thumbPath = in.readString();
		mediaPath = in.readString();
		musicPath = in.readString();
		createdMills = in.readLong();
		microType = in.readString();
		microBean = in.readParcelable(MicroBean.class.getClassLoader());
	}

	public ThemeBean(String id, String name, String thumbPath, String mediaPath, String musicPath, long createdMills, String microType) {
		this.id = id;
		this.name = name;
		this.thumbPath = thumbPath;
		this.mediaPath = mediaPath;
		this.musicPath = musicPath;
		this.createdMills = createdMills;
		this.microType = microType;
	}

	public static final Creator<ThemeBean> CREATOR = new Creator<ThemeBean>() {
		@Override
		public ThemeBean createFromParcel(Parcel in) {
			return new ThemeBean(in);
		}

		@Override
		public ThemeBean[] newArray(int size) {
			return new ThemeBean[size];
		}
	};

	/**
	 * Returns the path MyApp.themePath/themeName/fileName whether or not the file exists yet. With
	 * download set and the file absent, it starts a background fetch that sends no progress
	 * events, so callers may get a path whose file only arrives later.
	 */
	private String checkFile(String themeName, String fileName, boolean download) {
		String path = MyApp.themePath + "/" + themeName + "/" + fileName;
		File file = new File(path);
		if (download && !file.exists()) {
			downloadFile(themeName, fileName, false);
		}
		return path;
	}

	/**
	 * A null source, such as a theme with no database row, leaves this bean unchanged;
	 * createdMills and microBean are not copied.
	 */
	private void copyValueFrom(ThemeBean from) {
		if (from != null) {
			this.id = from.id;
			this.name = from.name;
			this.thumbPath = from.getThumbPath();
			this.mediaPath = from.getMediaPath();
			this.musicPath = from.getMusicPath();
			this.microType = from.getMicroType();
		}
	}

	/**
	 * The id doubles as the name and carries the "diy_" prefix that isDiy checks, e.g. "diy_1234".
	 * redisposeData then resolves its MicroBean and music path but leaves thumbnail and video
	 * empty.
	 */
	public static ThemeBean createDiyTheme() {
		ThemeBean bean = new ThemeBean();
		bean.createdMills = System.currentTimeMillis();
		bean.id = "diy_" + bean.createdMills;
		bean.name = bean.id;
		bean.thumbPath = "";
		bean.mediaPath = "";
		bean.musicPath = "ori_video_sound";
		bean.redisposeData();
		return bean;
	}

	/**
	 * The download URL, the task-map key and the database tag are the same string, e.g. serverUrl
	 * + "love/video.mp4".
	 */
	private void downloadFile(String themeId, final String fileName, final boolean sendMsg) {
		final String tag = MyApp.serverUrl + themeId + "/" + fileName;
		// A task already in the map means this file is already being handled, so no second
		// listener is added and nothing is started.
		if (OkDownload.getInstance().getTaskMap().containsKey(tag)) {
			return;
		}

		// A Progress saved by an earlier run is resumed with its stored folder and file name
		// instead of a new request being built.
		Progress downloadInfo = DownloadManager.getInstance().get(tag);
		DownloadTask task;
		if (downloadInfo != null && downloadInfo.request != null) {
			// reuse the task stored for an earlier download
			Map<String, DownloadTask> taskMap = OkDownload.getInstance().getTaskMap();
			task = taskMap.get(downloadInfo.tag);
			if (task == null) {
				task = new DownloadTask(downloadInfo);
				taskMap.put(downloadInfo.tag, task);
			}
		} else {
			GetRequest<File> request = OkGo.get(tag);
			Map<String, DownloadTask> taskMap = OkDownload.getInstance().getTaskMap();
			task = taskMap.get(tag);
			if (task == null) {
				task = new DownloadTask(tag, request);
				taskMap.put(tag, task);
			}
			// Files land in a per-theme temp folder first and only reach themePath when onFinish
			// copies them, so the path checkFile returns only ever receives a complete copy.
			String folder = MyApp.tempPath + "/" + themeId;
			if (folder != null && !TextUtils.isEmpty(folder.trim())) {
				task.progress.folder = folder;
			} else {
				OkLogger.w("folder is empty");
			}
			if (fileName != null && !TextUtils.isEmpty(fileName.trim())) {
				task.progress.fileName = fileName;
			} else {
				OkLogger.w("file name is empty");
			}
			if (!TextUtils.isEmpty(task.progress.folder) && !TextUtils.isEmpty(task.progress.fileName)) {
				task.progress.filePath = new File(task.progress.folder, task.progress.fileName).getAbsolutePath();
			}
			// Saves the new task so a later call can resume it through the branch above.
			DownloadManager.getInstance().replace(task.progress);
		}
		final DownloadTask finalTask = task;
		DownloadListener listener = new DownloadListener(tag) {
			@Override
			public void onStart(Progress downloadInfo) {
			}

			@Override
			public void onFinish(File file, Progress downloadInfo) {
				// The task is then paused, its temp file deleted and its database row and map
				// entry removed, so the next call for the same tag starts fresh.
				File destDir = new File(MyApp.themePath + "/" + themeId);
				if (destDir.exists() || destDir.mkdirs()) {
					com.common.lib.core.util.FileUtil.copyFile(file.getAbsolutePath(),
							new File(destDir, fileName).getAbsolutePath());
					// drop the finished task and its temporary file
					finalTask.pause();
					IOUtils.delFileOrFolder(finalTask.progress.filePath);
					DownloadManager.getInstance().delete("tag=?", new String[]{finalTask.progress.tag});
					OkDownload.getInstance().getTaskMap().remove(finalTask.progress.tag);
					Progress progress = finalTask.progress;
					DownloadTask.updateDatabase(progress);
					HttpUtils.runOnUiThread(new DownloadTask$8(finalTask, progress));
				}
				// Posted after the copy step whether or not the theme folder existed or could be
				// created.
				org.greenrobot.eventbus.EventBus.getDefault().post(new MsgBean("COMPLETE_DOWNLOAD_RESOURCE", ThemeBean.this));
			}

			@Override
			public void onProgress(Progress downloadInfo) {
				if (sendMsg) {
					org.greenrobot.eventbus.EventBus.getDefault().post(new MsgBean("UPDATE_DOWNLOAD_PROGRESS", ThemeBean.this));
				}
			}

			@Override
			public void onError(final Progress downloadInfo) {
				// restart the download from scratch after 5 seconds
				MyApp.mainHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (!MyApp.started) {
							try {
								if (finalTask.progress.request != null) {
									finalTask.pause();
									IOUtils.delFileOrFolder(finalTask.progress.filePath);
									finalTask.progress.status = Progress.NONE;
									finalTask.progress.currentSize = 0;
									finalTask.progress.fraction = 0;
									finalTask.progress.speed = 0;
									DownloadManager.getInstance().replace(finalTask.progress);
									finalTask.start();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}, 5000);
			}

			@Override
			public void onRemove(Progress downloadInfo) {
			}
		};

		// The listener is keyed by the download tag, so on a reused task it replaces any earlier
		// listener stored under that tag.
		finalTask.listeners.put(listener.tag, listener);
		try {
			// A task restored without a request is registered but not started.
			if (finalTask.progress.request != null) {
				finalTask.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Tries the contact's own theme id first, then the globally chosen id from ThemeSettings, then
	 * "love". The DIY themes are prepared with disposeData before the lookup, which may start
	 * asset downloads.
	 */
	public static ThemeBean getChosenTheme(Context context, String contactId) {
		ContactBean contactBean = DaoAccess.findContactById(contactId);
		String chosenId = contactBean == null ? null : contactBean.themeId;
		ThemeBean bean = new ThemeBean();
		bean.id = TextUtils.isEmpty(chosenId) ? ThemeSettings.getChosenTheme(context) : chosenId;
		DataBean dataBean = DataBean.parseFromLocalJson();
		dataBean.disposeData();
		List<ThemeBean> themeList = DaoAccess.listDiyThemes();
		for (ThemeBean themeBean : themeList) {
			themeBean.disposeData(dataBean.microList);
		}
		List<ThemeBean> mergeList = new ArrayList<>(dataBean.themeList);
		mergeList.addAll(themeList);
		// indexOf matches through equals, which compares only ids, so the bare bean finds the
		// prepared copy. JSON themes come first in the list, so they win if a DIY theme shares
		// their id.
		int pos = mergeList.indexOf(bean);
		if (pos == -1) {
			bean.id = "love";
			pos = mergeList.indexOf(bean);
		}
		// If even "love" is absent, pos stays -1, get throws, and a fresh DIY theme is returned
		// instead.
		try {
			return mergeList.get(pos);
		} catch (Exception e) {
			e.printStackTrace();
			return createDiyTheme();
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Stored values are copied first so that the microType from the database decides the MicroBean
	 * and asset names chosen next.
	 */
	public void disposeData(List<MicroBean> microList) {
		if (getItemType() != 1) {
			return;
		}
		ThemeBean themeBean = DaoAccess.findThemeById(id);
		copyValueFrom(themeBean);

		// The first MicroBean whose type matches wins; if none matches and none was set before,
		// defaultMicro is used.
		for (MicroBean microBean : microList) {
			if (TextUtils.equals(microBean.type, microType)) {
				this.microBean = microBean;
				break;
			}
		}
		if (this.microBean == null ) {
			this.microBean = MicroBean.defaultMicro();
		}
		// All three button assets are downloaded if missing; their paths are set either way.
		microBean.declineMicroPath = checkFile("micro_image", "decline_" + microType + ".png", true);
		microBean.acceptMicroPath = checkFile("micro_image", "accept_" + microType + ".png", true);
		microBean.acceptLottiePath = checkFile("micro_lottie_json", "accept_" + microType + ".zip", true);

		// DIY themes keep their own media. Built-in themes point into their theme folder, but the
		// video is only fetched later through downloadVideo.
		if (!this.isDiy()) {
			this.thumbPath = checkFile(id, "image.jpg", true);
			this.mediaPath = checkFile(id, "video.mp4", false);
		}
		// Values already under themePath are kept. Others, including the keywords getMusicId
		// recognizes, are rebuilt from the music id by RingtoneBean.
		if (!TextUtils.isEmpty(musicPath) && !musicPath.startsWith(MyApp.themePath)) {
			musicPath = new RingtoneBean(getMusicId()).makeMusicPath();
		}
	}

	public void downloadVideo() {
		downloadFile(id, "video.mp4", true);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj instanceof ThemeBean) {
			ThemeBean tmp = (ThemeBean) obj;
			return TextUtils.equals(tmp.id, this.id);
		}
		return false;
	}

	public long getCreatedMills() {
		return createdMills;
	}

	public String getId() {
		return this.id;
	}

	@Override
	public int getItemType() {
		return itemType;
	}

	public String getMediaPath() {
		return mediaPath;
	}

	public String getMicroType() {
		return microType;
	}

	/**
	 * Empty or "system_ringtone" gives "system_ringtone", and "ori_video_sound" is returned as is;
	 * any other path gives its file name without extension.
	 */
	public String getMusicId() {
		if (TextUtils.isEmpty(musicPath) || TextUtils.equals(musicPath, "system_ringtone")) {
			return "system_ringtone";
		}
		if (TextUtils.equals(musicPath, "ori_video_sound")) {
		    return "ori_video_sound";
        }

		// For example, "/a/b/song.mp3" gives slash 4, dot 9 and result "song". In "/a.b/song" the
		// dot comes before the slash, so the result is "song". "song.mp3" has no slash and also
		// gives "song".
		int slash = musicPath.lastIndexOf("/");
		int dot = musicPath.lastIndexOf(".");
		if (slash != -1) {
			if (dot > slash) {
				return musicPath.substring(slash + 1, dot);
			} else {
				return musicPath.substring(slash +1);
			}
		} else {
			if (dot != -1) {
				return musicPath.substring(0, dot);
			} else {
				return musicPath;
			}
		}
	}

	public String getMusicPath() {
		return musicPath;
	}

	public String getName() {
		return name;
	}

	/**
	 * obtain the language-based name by used the id
	 *
	 * @param context context
	 * @return name
	 */
	public String getThemeName(Context context) {
		// Looks up a string resource named "theme_" + id, e.g. "theme_love", so a theme with such
		// a resource shows its translated name; otherwise the stored name is used.
		String themeName = "theme_" + id;
		int resId = context.getResources().getIdentifier(themeName, "string", context.getPackageName());
		if (resId > 0) {
			return context.getString(resId);
		}
		return name;
	}

	public String getThumbPath() {
		return thumbPath;
	}
	/**
	 * Same URL that downloadVideo fetches from.
	 */
	public String getVideoUrl() {
        return MyApp.serverUrl + id + "/video.mp4";
	}

	@Override
	public int hashCode() {
		return id != null ? id.hashCode() : 0;
	}

	public boolean isDiy() {
		return id != null && id.startsWith("diy_");
	}

	public void redisposeData() {
		disposeData(DataBean.parseFromLocalJson().microList);
	}

	public void setCreatedMills(long createdMills) {
		this.createdMills = createdMills;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setMediaPath(String mediaPath) {
		this.mediaPath = mediaPath;
	}

	public void setMicroType(String microType) {
		this.microType = microType;
	}

	public void setMusicPath(String music) {
		this.musicPath = music;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setThumbPath(String thumbPath) {
		this.thumbPath = thumbPath;
	}

	/**
	 * Must mirror the Parcel constructor field for field; isNew and itemType are not written.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(thumbPath);
		dest.writeString(mediaPath);
		dest.writeString(musicPath);
		dest.writeLong(createdMills);
		dest.writeString(microType);
		dest.writeParcelable(microBean, flags);
	}
}
