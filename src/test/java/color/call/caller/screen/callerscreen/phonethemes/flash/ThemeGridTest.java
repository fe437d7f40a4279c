package color.call.caller.screen.callerscreen.phonethemes.flash;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import color.call.caller.screen.callerscreen.phonethemes.flash.bean.DataBean;
import color.call.caller.screen.callerscreen.phonethemes.flash.bean.ThemeBean;
import color.call.caller.screen.callerscreen.phonethemes.flash.data.DaoAccess;
import color.call.caller.screen.callerscreen.phonethemes.flash.data.ThemeSettings;
import color.call.caller.screen.callerscreen.phonethemes.flash.ui.activity.DiyActivity;
import color.call.caller.screen.callerscreen.phonethemes.flash.ui.activity.MainActivity;
import color.call.caller.screen.callerscreen.phonethemes.flash.ui.activity.ThemeActivity;

import com.base.lib.common.prefs.PrefsUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The theme grid, the first tab of the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class ThemeGridTest {
    private HttpServer server;

    @After
    public void tearDown() throws Exception {
        server.stop(0);
        Host.reset();
    }

    /** The launcher, then one tap on the policy's "Agree": the main screen with the grid. */
    static ActivityController<MainActivity> startToMain(int mainVersion) {
        return Host.openMain(() -> DataBean.parseFromLocalJson().version == mainVersion);
    }

    /** Taps the view and lets the main looper run, as after a real tap (clicks are debounced). */
    static void tap(View view) {
        assertTrue(view.performClick());
        Host.advance(10);
    }

    /** The grid's cell whose title is this, or the DIY slot for "DIY theme". */
    static View cell(RecyclerView grid, String title) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (Host.texts(grid.getChildAt(i)).contains(title)) {
                return grid.getChildAt(i);
            }
        }
        throw new AssertionError("no cell " + title);
    }

    /** The titles of the cells whose view of that id shows. */
    private static List<String> showing(RecyclerView grid, int id) {
        List<String> titles = new ArrayList<>();
        for (String title : Arrays.asList("DIY theme", "Love", "Neon", "Ocean", "Star")) {
            View view = cell(grid, title).findViewById(id);
            if (view != null && view.getVisibility() == View.VISIBLE) {
                titles.add(title);
            }
        }
        return titles;
    }

    @Test
    public void gridShowsTheThemesMarksTheChosenOneAndOpensThem() throws Exception {
        server = Host.serveThemes();
        // a DIY theme made earlier, not in use
        ThemeBean diy = new ThemeBean("diy_1", "diy_1", null, null, "ori_video_sound", 1, "default");
        diy.mediaPath = diy.thumbPath = new File(Host.THEME_DATA, "star/image.jpg").getAbsolutePath();
        DaoAccess.saveTheme(diy);

        ActivityController<MainActivity> controller = startToMain(2);
        MainActivity main = controller.get();
        // first open without permissions: the dialog shows by itself and the state is stored
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing() && dialog.findViewById(R.id.tv_set_overlay) != null);
        assertFalse(PrefsUtils.getBoolean(main, "PERMISSION_STATE", true));
        dialog.dismiss();

        RecyclerView grid = main.findViewById(R.id.rv_theme);
        List<String> titles = new ArrayList<>();
        for (int i = 1; i < grid.getChildCount(); i++) {
            View title = grid.getChildAt(i).findViewById(R.id.tv_title);
            titles.add(title == null ? "DIY" : ((TextView) title).getText().toString());
        }
        assertEquals(Arrays.asList("DIY", "Love", "Neon", "Ocean", "Star"), titles);
        assertEquals(Arrays.asList("Love"), showing(grid, R.id.iv_chosen));
        assertEquals(Arrays.asList("Star"), showing(grid, R.id.iv_new));
        // no DIY theme chosen yet: the slot shows the add icon
        assertEquals(Arrays.asList("DIY theme"), showing(grid, R.id.iv_add));
        // each theme's image arriving refreshes its cell, which then shows its sample caller
        Host.waitFor(() -> !Host.texts(grid).contains(main.getString(R.string.theme_loading)));
        assertTrue(new File(MyApp.themePath, "star/image.jpg").exists());

        // the header opens the permission dialog again
        View header = ((ViewGroup) grid.getChildAt(0)).getChildAt(0);
        assertEquals(main.getString(R.string.no_permission), ((TextView) header).getText().toString());
        tap(header);
        assertTrue(dialog.isShowing());
        dialog.dismiss();

        tap(cell(grid, "Neon"));
        ThemeActivity theme = Host.follow(main);
        assertEquals("neon", theme.getCurrentTheme().id);

        tap(cell(grid, "DIY theme"));
        assertEquals(DiyActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // with the DIY theme in use, the slot previews it with the chosen mark
        ThemeSettings.setChosenTheme(main, diy.id);
        controller.pause().resume();
        Host.advance(10);
        assertEquals(Arrays.asList("DIY theme"), showing(grid, R.id.iv_chosen));
        assertEquals(View.VISIBLE, cell(grid, "DIY theme").findViewById(R.id.theme_view).getVisibility());
    }
}
