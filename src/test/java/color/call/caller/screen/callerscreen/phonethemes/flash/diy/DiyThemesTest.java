/*
 * Drives the DIY theme pages through Robolectric. openMain starts the app with the theme server
 * unreachable and reaches the main grid. gridCell and cell find item views in the main grid and
 * the DIY list. addTheme taps the add entry, follows the started theme page and answers its album
 * request directly, and media writes small files that serve as the picked media. Each helper
 * advances the main looper after clicking so posted work settles before the assertions. tearDown
 * resets the shared Host state between tests, and SettingsTabTest reuses openMain, gridCell and
 * tap.
 */
package color.call.caller.screen.callerscreen.phonethemes.flash.diy;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import color.call.caller.screen.callerscreen.phonethemes.flash.Host;
import color.call.caller.screen.callerscreen.phonethemes.flash.MyApp;
import color.call.caller.screen.callerscreen.phonethemes.flash.R;
import color.call.caller.screen.callerscreen.phonethemes.flash.adapter.RecyclerThemeDiyAdapter;
import color.call.caller.screen.callerscreen.phonethemes.flash.bean.ThemeBean;
import color.call.caller.screen.callerscreen.phonethemes.flash.data.DaoAccess;
import color.call.caller.screen.callerscreen.phonethemes.flash.data.ThemeSettings;
import color.call.caller.screen.callerscreen.phonethemes.flash.ui.activity.AlbumActivity;
import color.call.caller.screen.callerscreen.phonethemes.flash.ui.activity.DiyActivity;
import color.call.caller.screen.callerscreen.phonethemes.flash.ui.activity.MainActivity;
import color.call.caller.screen.callerscreen.phonethemes.flash.ui.activity.ThemeActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DiyThemesTest {

    @After
    public void tearDown() throws Exception {
        // ButterKnife takes one tap a frame: its re-enabling post must run before the next test
        Host.advance(0);
        Host.reset();
    }

    /** Taps the view and lets the frame pass. */
    static void tap(View view) {
        // The result of performClick is not asserted here, so the assertions after each tap are
        // what show whether it took effect.
        view.performClick();
        Host.advance(100);
    }

    /** Starts the app from the launcher (theme server down), through the policy, to the main screen. */
    static ActivityController<MainActivity> openMain() {
        MyApp.serverUrl = "http://localhost:9/";
        // With the server down there is no newer main version to wait for, so the wait ends once
        // .nomedia appears in MyApp.themePath.
        return Host.openMain(() -> new File(MyApp.themePath, ".nomedia").exists());
    }

    /** The grid's cell of the item at the position (0 is the DIY slot), below any header. */
    static View gridCell(MainActivity main, int position) {
        RecyclerView grid = main.findViewById(R.id.rv_theme);
        // Header views shift adapter positions, so the header count is added: with one header,
        // item 0 (the DIY slot) is at adapter position 1.
        return grid.findViewHolderForAdapterPosition(position
                + ((BaseQuickAdapter) grid.getAdapter()).getHeaderLayoutCount()).itemView;
    }

    private static View cell(DiyActivity diy, int position) {
        // The looper runs first so the list has bound its holders;
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, and
        // itemView would then throw.
        Host.advance(100);
        return ((RecyclerView) diy.findViewById(R.id.rv_theme)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the add entry; the new theme's page asks the album, which answers with the file or nothing. */
    private static ThemeActivity addTheme(DiyActivity diy, File picked) {
        cell(diy, 0).performClick();
        ThemeActivity page = Host.follow(diy);
        // The page starts the album for a result, and the test reads that recorded intent and
        // answers it itself, so AlbumActivity never runs.
        Intent album = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        // A pick is answered with result code 2000 and the file's absolute path under MEDIA_PATH.
        // No pick is answered as RESULT_CANCELED with no data, which the first test shows makes
        // the page finish.
        shadowOf(page).receiveResult(album, picked == null ? Activity.RESULT_CANCELED : 2000,
                picked == null ? null : new Intent().putExtra("MEDIA_PATH", picked.getAbsolutePath()));
        Host.advance(100);
        return page;
    }

    private static File media(String name) throws Exception {
        // The content is only the name's bytes, so each file is distinct but is not real media;
        // parent folders are created because diyCopyPath may not exist yet.
        File file = new File(MyApp.diyCopyPath, name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), name.getBytes());
        return file;
    }

    @Test
    public void makeListApplyAndDeleteDiyThemes() throws Exception {
        MainActivity main = openMain().get();
        // Opening the main screen without permissions shows a dialog, and it must be dismissed
        // before the grid is tapped.
        ShadowDialog.getLatestDialog().dismiss();
        gridCell(main, 0).performClick();
        DiyActivity diy = Host.follow(main);
        RecyclerThemeDiyAdapter adapter = Host.themeAdapter(diy);

        // backing out of the album with no media closes the new theme's page
        assertTrue(addTheme(diy, null).isFinishing());
        // A cancelled pick saves no theme.
        assertEquals(0, DaoAccess.listDiyThemes().size());

        File gif = media("a.gif");
        ThemeActivity first = addTheme(diy, gif);
        ThemeBean gifTheme = first.getCurrentTheme();
        // the page shows the picked media, no longer waiting for files
        assertEquals(View.GONE, first.findViewById(R.id.tv_loading).getVisibility());
        // The saved theme keeps the picked file's absolute path as its media path.
        assertEquals(gif.getAbsolutePath(), DaoAccess.findThemeById(gifTheme.id).mediaPath);
        first.finish();
        addTheme(diy, media("b.mp4")).finish();

        // newest first after the add entry; a tap on the older one opens it from DIY
        assertEquals(3, adapter.getData().size());
        // The three items are the add entry at 0, the b.mp4 theme at 1 as the newest, and the
        // a.gif theme at 2.
        assertEquals(gifTheme, adapter.getData().get(2));
        cell(diy, 2).performClick();
        ThemeActivity page = Host.follow(diy);
        assertEquals(gifTheme, page.getCurrentTheme());
        TextView apply = page.findViewById(R.id.tv_apply);
        // The apply button is checked only after the looper has run 100 ms, so anything the page
        // posts to show it has run.
        Host.advance(100);
        assertEquals(View.VISIBLE, apply.getVisibility());
        tap(apply);
        assertEquals(gifTheme.id, ThemeSettings.getChosenTheme(diy));
        page.finish();

        tap(diy.findViewById(R.id.btn_edit));
        // Select all counts only the two themes and not the add entry, so the label reads 2 while
        // the adapter holds 3 items.
        tap(diy.findViewById(R.id.btn_select_all));
        assertEquals(diy.getString(R.string.delete_count, 2), ((TextView) diy.findViewById(R.id.tv_delete)).getText().toString());
        tap(diy.findViewById(R.id.tv_delete));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Host.advance(100);

        assertEquals(1, adapter.getData().size());
        assertFalse(adapter.editMode);
        assertEquals(0, DaoAccess.listDiyThemes().size());
        // The deleted set held the chosen theme, and afterwards the chosen theme reads love.
        assertEquals("love", ThemeSettings.getChosenTheme(diy));
    }

    @Test
    public void editModeSelectionRules() {
        // The activity is launched on its own with an empty database, without passing through the
        // main screen.
        DiyActivity diy = Host.launch(DiyActivity.class);
        RecyclerThemeDiyAdapter adapter = Host.themeAdapter(diy);
        // nothing to edit
        tap(diy.findViewById(R.id.btn_edit));
        assertEquals(diy.getString(R.string.edit_nothing), ShadowToast.getTextOfLatestToast());
        assertFalse(adapter.editMode);
        diy.finish();

        DaoAccess.saveTheme(new ThemeBean("diy_1", "one", "", "", "", 1, "default"));
        // The two themes are saved before the page is launched again, so the new activity lists
        // them at positions 1 and 2 after the add entry.
        DaoAccess.saveTheme(new ThemeBean("diy_2", "two", "", "", "", 2, "default"));
        diy = Host.launch(DiyActivity.class);
        adapter = Host.themeAdapter(diy);
        TextView delete = diy.findViewById(R.id.tv_delete);
        CompoundButton selectAll = diy.findViewById(R.id.btn_select_all);

        // a long press enters edit mode with the pressed theme selected
        cell(diy, 1).performLongClick();
        assertTrue(adapter.editMode);
        assertEquals(View.VISIBLE, diy.findViewById(R.id.layout_confirm_delete).getVisibility());
        assertEquals(diy.getString(R.string.delete_count, 1), delete.getText().toString());
        assertFalse(selectAll.isChecked());
        // toggling the other one makes all selected; toggling it again does not
        View toggle = cell(diy, 2).findViewById(R.id.iv_selected);
        assertEquals(View.VISIBLE, toggle.getVisibility());
        toggle.performClick();
        assertEquals(diy.getString(R.string.delete_count, 2), delete.getText().toString());
        // With both themes selected by hand, the select-all switch turns on by itself.
        assertTrue(selectAll.isChecked());
        toggle.performClick();
        assertEquals(1, adapter.selectedThemes.size());
        assertFalse(selectAll.isChecked());
        // select all, then none
        tap(selectAll);
        assertEquals(2, adapter.selectedThemes.size());
        tap(selectAll);
        // A second select-all tap clears the selection, and the count drops to 0.
        assertEquals(diy.getString(R.string.delete_count, 0), delete.getText().toString());

        // back leaves edit mode first, then closes
        diy.onBackPressed();
        assertFalse(adapter.editMode);
        assertEquals(View.GONE, diy.findViewById(R.id.layout_confirm_delete).getVisibility());
        assertFalse(diy.isFinishing());
        // The first back only left edit mode, so this second one is what finishes the page.
        diy.onBackPressed();
        assertTrue(diy.isFinishing());
    }
}
