package color.call.caller.screen.callerscreen.phonethemes.flash;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.RecyclerView;

import color.call.caller.screen.callerscreen.phonethemes.flash.ui.activity.MainActivity;
import color.call.caller.screen.callerscreen.phonethemes.flash.ui.view.theme.LargeThemeView;

import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadTask;
import com.sun.net.httpserver.HttpServer;
import com.themeserver.ThemeServer;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the host's part in tests: starts activities as Android does for an intent, runs the main
 * looper while background work (AsyncTasks, HTTP) goes on, serves the theme data, and reads or
 * draws what a screen shows.
 */
public final class Host {
    public static final File THEME_DATA = new File("stubs/theme-data");

    /** Starts the theme server stand-in on a free port and points the app at it. */
    public static HttpServer serveThemes() throws Exception {
        HttpServer server = ThemeServer.start(0, THEME_DATA);
        MyApp.serverUrl = "http://localhost:" + server.getAddress().getPort() + "/";
        return server;
    }

    /**
     * Forgets what a test left in process-wide state: the subscribers of the default EventBus and
     * the download tasks. Call it after each test.
     */
    public static void reset() throws Exception {
        // ButterKnife's click debouncing waits for the looper to re-enable clicks
        ShadowLooper.idleMainLooper();
        for (DownloadTask task : OkDownload.getInstance().getTaskMap().values()) {
            task.pause();
        }
        OkDownload.getInstance().getTaskMap().clear();
        LargeThemeView.autoDownloadConfirmed = false;
        LargeThemeView.cellularDialogShown = false;
        // NotificationManagerCompat caches the enabled listeners for the whole process
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), "enabled_notification_listeners", "");
        NotificationManagerCompat.getEnabledListenerPackages(RuntimeEnvironment.getApplication());
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** Runs the main looper until the condition holds; fails after 20 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Moves the main looper's clock on, running what falls due. */
    public static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Creates, starts and resumes the activity the intent names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static <T extends Activity> T launch(Class<T> type) {
        return launch(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** The launcher intent, aimed at the activity Android resolves it to. */
    public static Intent launcher() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String name = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0).get(0).activityInfo.name;
        return launcher.setClassName(RuntimeEnvironment.getApplication(), name);
    }

    /**
     * Starts the app from the launcher, waits until the splash's work meets the condition, lets its
     * time pass and taps the policy's "Agree": the main screen, set up.
     */
    public static ActivityController<MainActivity> openMain(BooleanSupplier splashDone) {
        Activity splash = launch(launcher());
        waitFor(splashDone);
        untilStarted(splash);
        Activity policy = follow(splash);
        policy.findViewById(R.id.tv_agree).performClick();
        return Robolectric.buildActivity(MainActivity.class, shadowOf(policy).getNextStartedActivity()).setup();
    }

    /**
     * Runs the clock on until the activity has started another: the splash's wait is counted from
     * when its background work ends, which a file it wrote does not tell.
     */
    public static void untilStarted(Activity activity) {
        waitFor(() -> {
            advance(500);
            return shadowOf(activity).peekNextStartedActivity() != null;
        });
    }

    /** The adapter of the screen's theme list: the main grid, or the DIY page's list. */
    @SuppressWarnings("unchecked")
    public static <T extends RecyclerView.Adapter<?>> T themeAdapter(Activity screen) {
        return (T) ((RecyclerView) screen.findViewById(R.id.rv_theme)).getAdapter();
    }

    /** Launches the activity that the given one started last; fails when it started none. */
    public static <T extends Activity> T follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
        }
        return launch(next);
    }

    /** The texts of every shown TextView under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Lays the window out at the screen's size and writes it as a PNG. */
    public static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
