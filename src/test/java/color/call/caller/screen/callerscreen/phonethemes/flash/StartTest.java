/*
 * Robolectric tests of app start, from the launcher intent, which must resolve to SplashActivity,
 * through PrivacyPolicyActivity to MainActivity's theme grid. The splash copies the bundled files
 * into MyApp.themePath and keeps the bundled theme list (version 1, three themes) unless the
 * server offers a newer one. With Host.serveThemes running, that is version 2 with four themes.
 * The first test runs against that server; the second points MyApp.serverUrl at a closed port.
 */
package color.call.caller.screen.callerscreen.phonethemes.flash;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import color.call.caller.screen.callerscreen.phonethemes.flash.adapter.RecyclerThemeMainAdapter;
import color.call.caller.screen.callerscreen.phonethemes.flash.bean.DataBean;
import color.call.caller.screen.callerscreen.phonethemes.flash.ui.activity.MainActivity;
import color.call.caller.screen.callerscreen.phonethemes.flash.ui.activity.PrivacyPolicyActivity;
import color.call.caller.screen.callerscreen.phonethemes.flash.ui.activity.SplashActivity;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void tearDown() throws Exception {
        Host.reset();
    }

    private static SplashActivity launchSplash() {
        Intent launcher = Host.launcher();
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        // Launches from the launcher intent itself, so the manifest's launcher entry is covered
        // too.
        return Host.launch(launcher);
    }

    @Test
    public void launcherCopiesBundledFilesTakesNewerMainAndReachesTheGrid() throws Exception {
        HttpServer server = Host.serveThemes();
        try {
            SplashActivity splash = launchSplash();
            // The bundled copy is complete once ".nomedia" exists; version 2 shows the server's
            // list has replaced the bundled one.
            Host.waitFor(() -> new File(MyApp.themePath, ".nomedia").exists()
                    && DataBean.parseFromLocalJson().version == 2);
            assertTrue(new File(MyApp.themePath, "ringtone.json").exists());
            assertTrue(new File(MyApp.themePath, "micro_lottie_json/accept_default.zip").exists());
            assertEquals(4, DataBean.parseFromLocalJson().themeList.size());

            // not before 3 s
            Host.advance(1000);
            // After 1 s no activity has started yet; the next 2 s bring the total to 3 s, when the
            // splash moves on and finishes.
            assertNull(shadowOf(splash).peekNextStartedActivity());
            Host.advance(2000);
            PrivacyPolicyActivity policy = Host.follow(splash);
            assertTrue(splash.isFinishing());

            policy.findViewById(R.id.tv_agree).performClick();
            MainActivity main = Host.follow(policy);
            ViewPager pager = main.findViewById(R.id.vp_main);
            // The main pager has 2 pages; the grid holds 5 items, one per theme of the server's
            // list plus the DIY slot.
            assertEquals(2, pager.getAdapter().getCount());
            RecyclerView grid = main.findViewById(R.id.rv_theme);
            // the DIY slot and the four themes of the server's main
            assertEquals(5, ((RecyclerThemeMainAdapter) grid.getAdapter()).getData().size());
            assertTrue(Host.texts(grid).contains("Love"));
        } finally {
            // Stopping in finally frees the server's port even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void serverDownKeepsTheBundledMain() {
        // Port 9 on localhost is expected to refuse the connection, so the update fails.
        MyApp.serverUrl = "http://localhost:9/";
        Activity splash = launchSplash();
        Host.waitFor(() -> new File(MyApp.themePath, ".nomedia").exists());
        // The splash still moves on to the privacy page, and the bundled list stays (version 1,
        // three themes).
        Host.untilStarted(splash);
        assertEquals(1, DataBean.parseFromLocalJson().version);
        assertEquals(3, DataBean.parseFromLocalJson().themeList.size());
        assertTrue(shadowOf(splash).getNextStartedActivity().getComponent().getClassName()
                .endsWith("PrivacyPolicyActivity"));
    }
}
