package color.call.caller.screen.callerscreen.phonethemes.flash.util;

import android.webkit.MimeTypeMap;

import java.util.Locale;

/**
 * Tells the kind of a media file from its name: a video ("video/*" type) or a GIF.
 */
public final class MediaFileUtil {

    public static boolean isVideo(String path) {
        // The platform's table, as the media store's; the JDK's lacks 3gp and mkv.
        String type = path == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT));
        return type != null && type.startsWith("video/");
    }

    public static boolean isGif(String path) {
        return path != null && path.toLowerCase(Locale.ROOT).endsWith(".gif");
    }
}
