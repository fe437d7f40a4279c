package color.call.caller.screen.callerscreen.phonethemes.flash.data;

import android.content.Context;
import android.content.res.AssetManager;

import color.call.caller.screen.callerscreen.phonethemes.flash.MyApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the bundled theme files (assets/theme: the main JSON, the ringtone list and tones, the
 * micro files) into MyApp.themePath. Files already there are kept, so a newer main from the theme
 * server is not replaced by the bundled one.
 */
public final class ThemeCopier {

    public static void copyAssets(Context context) throws IOException {
        copy(context.getAssets(), "theme", new File(MyApp.themePath));
    }

    private static void copy(AssetManager assets, String path, File target) throws IOException {
        String[] children = assets.list(path);
        if (children != null && children.length > 0) {
            if (!target.exists() && !target.mkdirs()) {
                throw new IOException("cannot create " + target);
            }
            for (String child : children) {
                copy(assets, path + "/" + child, new File(target, child));
            }
        } else if (!target.exists()) {
            // some asset managers list nested paths too, so the folder may not be made yet
            target.getParentFile().mkdirs();
            try (InputStream in = assets.open(path); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
        }
    }
}
