package color.call.caller.screen.callerscreen.phonethemes.flash.bean;

import color.call.caller.screen.callerscreen.phonethemes.flash.util.MediaFileUtil;

/**
 * An image, GIF or video of the device's media store.
 */
public class MediaBean {
	public String path;

	public MediaBean(String path) {
		this.path = path;
	}

	public boolean isVideo() {
		return MediaFileUtil.isVideo(path);
	}

	public boolean isGif() {
		return MediaFileUtil.isGif(path);
	}
}
