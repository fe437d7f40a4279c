/*
 * Robolectric tests of ThemeActivity, a pager of theme pages, on a tall screen (w360dp-h1200dp).
 * They cover downloading a theme's video, applying the theme and customising its answer buttons,
 * ringtone and contacts. Every test must assign server before anything can fail, because tearDown
 * stops it unconditionally. The helpers: network sets the active connection, open copies assets
 * and videos and launches the activity at a pager position, page finds the page on screen, swipe
 * drags to the next page, press taps a dialog button. The shows helpers compare a view's
 * visibility or its image outline.
 */
package color.call.caller.screen.callerscreen.phonethemes.flash;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import color.call.caller.screen.callerscreen.phonethemes.flash.adapter.RecyclerThemeMainAdapter;
import color.call.caller.screen.callerscreen.phonethemes.flash.bean.ContactBean;
import color.call.caller.screen.callerscreen.phonethemes.flash.bean.ThemeBean;
import color.call.caller.screen.callerscreen.phonethemes.flash.data.DaoAccess;
import color.call.caller.screen.callerscreen.phonethemes.flash.data.ThemeCopier;
import color.call.caller.screen.callerscreen.phonethemes.flash.data.ThemeSettings;
import color.call.caller.screen.callerscreen.phonethemes.flash.ui.activity.ContactActivity;
import color.call.caller.screen.callerscreen.phonethemes.flash.ui.activity.MainActivity;
import color.call.caller.screen.callerscreen.phonethemes.flash.ui.activity.ThemeActivity;
import color.call.caller.screen.callerscreen.phonethemes.flash.ui.view.theme.LargeThemeView;
import color.call.caller.screen.callerscreen.phonethemes.flash.util.telephony.CallManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.base.lib.common.prefs.PrefsUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.nio.file.Files;

import static color.call.caller.screen.callerscreen.phonethemes.flash.ThemeGridTest.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The theme detail page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class ThemeDetailTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by each test from Host.serveThemes; tearDown throws a NullPointerException if a test
     * leaves it null.
     */
    private HttpServer server;

    @After
    public void tearDown() throws Exception {
        server.stop(0);
        Host.reset();
    }

    /** Connects the device to Wi-Fi or mobile data, or to nothing for -1. */
    private void network(int type) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network info is created connected and available, with subtype 0; a null active
        // network leaves the device offline.
        shadowOf(manager).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The bundled files and those themes' videos in place; the detail page opened as the grid opens it. */
    private ThemeActivity open(int position, String... downloaded) throws Exception {
        ThemeCopier.copyAssets(app);
        // Only each named theme's video.mp4 is copied, not its image, so those pages need no
        // download; the folder is made first because Files.copy makes no directories.
        for (String id : downloaded) {
            new File(MyApp.themePath, id).mkdirs();
            Files.copy(new File(Host.THEME_DATA, id + "/video.mp4").toPath(), new File(MyApp.themePath, id + "/video.mp4").toPath());
        }
        // CURRENT_ITEM_POS picks the starting page: 0 is "love" and 1 is "neon", and a swipe from
        // "neon" reaches "ocean".
        ThemeActivity theme = Host.launch(new Intent(app, ThemeActivity.class).putExtra("CURRENT_ITEM_POS", position));
        Host.advance(10);
        return theme;
    }

    /** The page on screen. */
    static View page(ThemeActivity theme) {
        ViewPager pager = theme.findViewById(R.id.vp_theme);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // A page counts as on screen only when its left edge equals the pager's scroll, so
            // mid-scroll no child matches and an AssertionError is thrown.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page on screen");
    }

    /** A finger drags the pager to the next page and lets go. */
    private static void swipe(ThemeActivity theme) {
        ViewPager pager = theme.findViewById(R.id.vp_theme);
        pager.beginFakeDrag();
        // Drags left by 0.6 of the pager's width, more than half a page, then lets go.
        pager.fakeDragBy(-pager.getWidth() * 0.6f);
        pager.endFakeDrag();
        // 50 steps of Host.advance(16) with computeScroll let the pager's scroller settle on the
        // next page.
        for (int i = 0; i < 50; i++) {
            Host.advance(16);
            pager.computeScroll();
        }
    }

    private static void press(DialogAction action) {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(action).performClick();
        Host.advance(10);
    }

    private static boolean shows(View page, int id) {
        return page.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Whether the view shows the bundled answer-button image, told by its shape. */
    private static boolean shows(ImageView view, String image) {
        // Compares outlines rather than exact pixels, since the shown bitmap may be scaled. The
        // drawable must be a BitmapDrawable, or the cast throws.
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return outline(shown).equals(outline(BitmapFactory.decodeFile(MyApp.themePath + "/micro_image/" + image + ".png")));
    }

    /** Which cells of an 8 by 8 grid over the bitmap are covered at their middle. */
    private static String outline(Bitmap bitmap) {
        StringBuilder cells = new StringBuilder();
        for (int row = 0; row < 8; row++) {
            for (int column = 0; column < 8; column++) {
                // Samples the middle of each cell: for a width of 160, column 0 reads x = 1 * 160
                // / 16 = 10 and column 7 reads x = 15 * 160 / 16 = 150. Alpha above 127 counts as
                // covered, giving a 64-character string of '#' and '.'.
                int alpha = Color.alpha(bitmap.getPixel((2 * column + 1) * bitmap.getWidth() / 16, (2 * row + 1) * bitmap.getHeight() / 16));
                cells.append(alpha > 127 ? '#' : '.');
            }
        }
        return cells.toString();
    }

    private static byte[] bytes(File file) throws Exception {
        return Files.readAllBytes(file.toPath());
    }

    @Test
    public void detailPageDownloadsAppliesAndCustomisesTheTheme() throws Exception {
        server = Host.serveThemes();
        network(ConnectivityManager.TYPE_WIFI);
        // Ann is the only contact stored with "neon", so the contact counter on its page should
        // read "1".
        DaoAccess.contactDao.insert(new ContactBean("7", "Ann", "555", null, "neon"));
        MainActivity main = ThemeGridTest.startToMain(2).get();
        ShadowDialog.getLatestDialog().dismiss();
        // The grid cell labelled "Neon" is tapped, and Host.follow launches the ThemeActivity it
        // started.
        tap(ThemeGridTest.cell(main.findViewById(R.id.rv_theme), "Neon"));
        ThemeActivity theme = Host.follow(main);
        Host.advance(10);
        View page = page(theme);

        // on Wi-Fi the page announced downloads its video at once, then offers apply and contacts
        Host.waitFor(() -> shows(page, R.id.tv_apply));
        assertArrayEquals(bytes(new File(Host.THEME_DATA, "neon/video.mp4")), bytes(new File(MyApp.themePath, "neon/video.mp4")));
        // The progress bar is left at 99, and both it and the download button are hidden.
        assertEquals(99, ((ProgressBar) page.findViewById(R.id.pb_download)).getProgress());
        assertFalse(shows(page, R.id.tv_download) || shows(page, R.id.pb_download));
        assertEquals("1", ((TextView) page.findViewById(R.id.tv_contact)).getText().toString());

        // Apply stores "neon" as the chosen theme, disables the button and shows the applied text.
        tap(page.findViewById(R.id.tv_apply));
        assertEquals("neon", ThemeSettings.getChosenTheme(app));
        assertFalse(page.findViewById(R.id.tv_apply).isEnabled());
        assertTrue(Host.texts(page).contains(app.getString(R.string.theme_applied)));

        // the picker opens on the theme's type; a preview closed keeps it, one confirmed is stored
        tap(page.findViewById(R.id.iv_magic));
        RecyclerView types = page.findViewById(R.id.rv_micro_type);
        // In the type list, child 1 (the theme's own type) is marked selected and child 2 is not.
        assertTrue(shows(types.getChildAt(1), R.id.iv_selected) && !shows(types.getChildAt(2), R.id.iv_selected));
        ImageView decline = page.findViewById(R.id.iv_micro_decline);
        ImageView accept = page.findViewById(R.id.iv_micro_accept);
        LottieAnimationView animation = page.findViewById(R.id.lottie_micro_accept);
        // Kept so the test can later check that the preview changed the accept animation and that
        // close put it back.
        LottieComposition own = animation.getComposition();
        // Picking child 2 only previews the wave buttons; close goes back to the base layout,
        // nothing is stored for "neon", and the heart buttons return.
        tap(types.getChildAt(2));
        Host.waitFor(() -> shows(decline, "decline_wave") && animation.getComposition() != own);
        tap(page.findViewById(R.id.iv_close));
        assertTrue(shows(page, R.id.layout_base_operate));
        assertNull(DaoAccess.findThemeById("neon"));
        // and the page shows the theme's own buttons again
        Host.waitFor(() -> shows(decline, "decline_heart") && shows(accept, "accept_heart") && animation.getComposition() == own);
        tap(page.findViewById(R.id.iv_magic));
        tap(types.getChildAt(2));
        // Done stores "wave" for "neon", and grid item 2 (after the DIY slot and "love") shows it
        // too.
        tap(page.findViewById(R.id.iv_done));
        assertEquals("wave", DaoAccess.findThemeById("neon").microType);
        // and the grid's cell follows
        RecyclerThemeMainAdapter grid = Host.themeAdapter(main);
        assertEquals("wave", ((ThemeBean) grid.getData().get(2)).microBean.type);

        // a ringtone chosen is stored at once
        tap(page.findViewById(R.id.iv_music));
        Dialog ringtones = ShadowDialog.getLatestDialog();
        RecyclerView list = ringtones.findViewById(R.id.rv_ringtone);
        assertEquals("Chime", Host.texts(list.getChildAt(2)).get(0));
        // Child 2 of the ringtone list is "Chime"; tapping it stores the path at once, before OK
        // is pressed.
        tap(list.getChildAt(2));
        assertTrue(DaoAccess.findThemeById("neon").musicPath.endsWith("/ringtone/chime.wav"));
        tap(ringtones.findViewById(R.id.iv_ok));
        assertFalse(ringtones.isShowing());

        tap(page.findViewById(R.id.tv_contact));
        // The contact counter opens ContactActivity carrying the current ThemeBean, here "neon".
        Intent contacts = shadowOf(theme).getNextStartedActivity();
        assertEquals(ContactActivity.class.getName(), contacts.getComponent().getClassName());
        assertEquals("neon", ((ThemeBean) contacts.getParcelableExtra(ThemeBean.TAG)).id);

        // a swipe announces the next theme, whose video then comes too
        swipe(theme);
        // After the swipe the current theme is "ocean", and on Wi-Fi its video downloads by
        // itself.
        assertEquals("ocean", theme.getCurrentTheme().id);
        Host.waitFor(() -> new File(MyApp.themePath, "ocean/video.mp4").exists());
    }

    @Test
    public void withoutWifiTheCellularDialogAsksBeforeADownload() throws Exception {
        server = Host.serveThemes();
        network(ConnectivityManager.TYPE_MOBILE);
        // as in a new process: not asked yet
        LargeThemeView.autoDownloadConfirmed = LargeThemeView.cellularDialogShown = false;
        ThemeActivity theme = open(1);
        View neon = page(theme);
        File video = new File(MyApp.themePath, "neon/video.mp4");

        // the page announced asks by itself; deny downloads nothing
        Dialog asked = ShadowDialog.getLatestDialog();
        assertTrue(asked.isShowing() && Host.texts(asked.getWindow().getDecorView()).contains("Not on Wi-Fi"));
        // The negative button leaves no file and no progress bar, even after 1000 more.
        press(DialogAction.NEGATIVE);
        Host.advance(1000);
        assertFalse(video.exists() || shows(neon, R.id.pb_download));

        // a tap asks again; "always allow" sets the mode and downloads
        tap(neon.findViewById(R.id.tv_download));
        // Java evaluates the arguments from left to right, so the old dialog is compared with the
        // new one, and asked then holds the new dialog for the later check.
        assertNotSame(asked, asked = ShadowDialog.getLatestDialog());
        // The neutral button stores AUTO_DOWNLOAD_MODE 1 and starts the download.
        press(DialogAction.NEUTRAL);
        assertEquals(1, PrefsUtils.getInt(app, "AUTO_DOWNLOAD_MODE"));
        Host.waitFor(() -> shows(neon, R.id.tv_apply) && video.exists());

        // with the mode off again, the next page announced does not ask by itself; "allow" downloads
        // this one without setting the mode
        ThemeSettings.setAutoDownloadMode(app, 0);
        swipe(theme);
        View ocean = page(theme);
        // The latest dialog is still the earlier one, so no new dialog was shown when "ocean" came
        // on screen.
        assertSame(asked, ShadowDialog.getLatestDialog());
        assertTrue(shows(ocean, R.id.tv_download));
        tap(ocean.findViewById(R.id.tv_download));
        // The positive button downloads this one video while leaving AUTO_DOWNLOAD_MODE at 0.
        press(DialogAction.POSITIVE);
        Host.waitFor(() -> new File(MyApp.themePath, "ocean/video.mp4").exists());
        assertEquals(0, PrefsUtils.getInt(app, "AUTO_DOWNLOAD_MODE"));
    }

    @Test
    public void applyChoosesTheThemeEnablesTheCallerThemeWithPermissionsAndAsksForARatingOnceOnline() throws Exception {
        server = Host.serveThemes();
        network(-1);
        // Both videos are already in place, so both pages can apply without a download.
        ThemeActivity theme = open(0, "love", "neon");
        View love = page(theme);

        // offline and without permissions: chosen, but the caller theme stays off and nobody asks
        tap(love.findViewById(R.id.tv_apply));
        assertEquals("love", ThemeSettings.getChosenTheme(app));
        assertFalse(PrefsUtils.getBoolean(app, "ENABLE_CALLER_THEME", false));
        assertFalse(PrefsUtils.getBoolean(app, "rated", false));
        assertNull(ShadowDialog.getLatestDialog());

        // online with every permission: the caller theme goes on and the rating dialog shows once
        network(ConnectivityManager.TYPE_MOBILE);
        // The same five permissions, overlay drawing and listener access that the caller theme
        // needs.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ANSWER_PHONE_CALLS);
        ShadowSettings.setCanDrawOverlays(true);
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, CallManager.Listener.class).flattenToString());
        swipe(theme);
        View neon = page(theme);
        // Apply now turns on the caller theme and shows the rating dialog, and the "rated" flag is
        // set.
        tap(neon.findViewById(R.id.tv_apply));
        assertEquals("neon", ThemeSettings.getChosenTheme(app));
        assertTrue(PrefsUtils.getBoolean(app, "ENABLE_CALLER_THEME", false));
        assertTrue(Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Enjoying Caller?"));
        assertTrue(PrefsUtils.getBoolean(app, "rated", false));
        ShadowDialog.getLatestDialog().dismiss();
        // the page applied before offers apply again
        assertTrue(love.findViewById(R.id.tv_apply).isEnabled());

        tap(love.findViewById(R.id.tv_apply));
        // The second apply chooses "love" again; with "rated" set, no new dialog shows, so the
        // latest dialog is still the dismissed one.
        assertEquals("love", ThemeSettings.getChosenTheme(app));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
