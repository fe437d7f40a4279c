package color.call.caller.screen.callerscreen.phonethemes.flash;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import color.call.caller.screen.callerscreen.phonethemes.flash.data.DaoAccess;

import com.lzy.okgo.db.DownloadManager;

import java.io.File;

/**
 * The application: where theme files live, where the theme server is, and the database.
 */
public class MyApp extends Application {
    /** Downloaded and bundled theme files; the "main" JSON lies here. */
    public static String themePath;
    /** Downloads land here first and are copied into themePath when complete. */
    public static String tempPath;
    /** Copies and crops of the user's media for DIY themes and portraits. */
    public static String diyCopyPath;
    /** The theme server, from the setting theme_server_url; ends with "/". */
    public static String serverUrl;
    public static Handler mainHandler;
    /** True once the main screen has been left; stops the retries of downloads. */
    public static volatile boolean started;
    /** True from process start until the splash has asked the theme server for main. */
    public static boolean loaded;

    @Override
    public void onCreate() {
        super.onCreate();
        themePath = new File(getFilesDir(), "theme").getAbsolutePath();
        tempPath = new File(getCacheDir(), "download").getAbsolutePath();
        diyCopyPath = new File(getFilesDir(), "diy").getAbsolutePath();
        serverUrl = getString(R.string.theme_server_url);
        mainHandler = new Handler(Looper.getMainLooper());
        loaded = true;
        DaoAccess.init(this);
        // the download library keeps its progress in a database of its own
        DownloadManager.init(this);
    }
}
