package color.call.caller.screen.callerscreen.phonethemes.flash.util;

import java.net.URLConnection;
import java.util.Locale;

/**
 * Tells the kind of a media file from its name: a video ("video/*" type) or a GIF.
 */
public final class MediaFileUtil {

    public static boolean isVideo(String path) {
        String type = path == null ? null : URLConnection.guessContentTypeFromName(path.toLowerCase(Locale.ROOT));
        return type != null && type.startsWith("video/");
    }

    public static boolean isGif(String path) {
        return path != null && path.toLowerCase(Locale.ROOT).endsWith(".gif");
    }
}
