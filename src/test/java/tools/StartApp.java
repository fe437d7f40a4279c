package tools;

import android.app.Activity;

import color.call.caller.screen.callerscreen.phonethemes.flash.Host;
import color.call.caller.screen.callerscreen.phonethemes.flash.MyApp;
import color.call.caller.screen.callerscreen.phonethemes.flash.R;
import color.call.caller.screen.callerscreen.phonethemes.flash.ui.activity.MainActivity;

import com.sun.net.httpserver.HttpServer;
import com.themeserver.ThemeServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The README's start: launches the app the way Android does (the launcher intent), with the theme
 * server stand-in serving stubs/theme-data on the port of the app's theme_server_url setting, and
 * follows it through the privacy policy to the main screen. Each screen it reaches is written to
 * target/screens as a PNG and its visible texts to stdout.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        HttpServer server = ThemeServer.start(java.net.URI.create(MyApp.serverUrl).getPort(), Host.THEME_DATA);
        try {
            Activity splash = Host.launch(Host.launcher());
            show(splash, 1);
            // the splash copies its files in the background, then stays for at least 3 s
            Host.untilStarted(splash);

            Activity policy = Host.follow(splash);
            show(policy, 2);
            policy.findViewById(R.id.tv_agree).performClick();

            MainActivity main = Host.follow(policy);
            // give the theme server time to hand over the newer main and the theme images
            long end = System.currentTimeMillis() + 5000;
            Host.waitFor(() -> System.currentTimeMillis() > end);
            show(main, 3);
        } finally {
            server.stop(0);
        }
    }

    private static void show(Activity activity, int index) throws Exception {
        String name = activity.getClass().getSimpleName();
        File png = new File("target/screens", index + "-" + name + ".png");
        Host.screenshot(activity, png);
        System.out.println("== " + name + " (" + png + ")");
        for (String text : Host.texts(activity.getWindow().getDecorView())) {
            System.out.println("   " + text);
        }
    }
}
