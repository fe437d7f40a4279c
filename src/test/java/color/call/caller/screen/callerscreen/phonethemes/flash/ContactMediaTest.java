/*
 * Drives the contact picker, the album and the crop screen under Robolectric, with the contacts
 * and media providers answered by Device from rows each test puts in a static map. A test seeds
 * rows and files through row, contact, media or picture, grants permissions, and launches a screen
 * through Host. It then runs the main looper until lists fill, taps views, and checks the texts
 * shown, what DaoAccess stored and the result intents. Results pass between screens only when a
 * test hands them over with receiveResult, so the chain crop to album to detail or contacts is
 * driven step by step. setUp empties the rows and registers the providers before each test;
 * tearDown clears process-wide state through Host.reset.
 */
package color.call.caller.screen.callerscreen.phonethemes.flash;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.MediaColumns;
import android.provider.MediaStore.Video;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import color.call.caller.screen.callerscreen.phonethemes.flash.bean.ContactBean;
import color.call.caller.screen.callerscreen.phonethemes.flash.bean.ThemeBean;
import color.call.caller.screen.callerscreen.phonethemes.flash.data.ContactLookup;
import color.call.caller.screen.callerscreen.phonethemes.flash.data.DaoAccess;
import color.call.caller.screen.callerscreen.phonethemes.flash.data.ThemeCopier;
import color.call.caller.screen.callerscreen.phonethemes.flash.ui.activity.AlbumActivity;
import color.call.caller.screen.callerscreen.phonethemes.flash.ui.activity.ContactActivity;
import color.call.caller.screen.callerscreen.phonethemes.flash.ui.activity.CropImageActivity;
import color.call.caller.screen.callerscreen.phonethemes.flash.ui.activity.ThemeActivity;
import color.call.caller.screen.callerscreen.phonethemes.flash.util.MediaFileUtil;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.base.lib.common.prefs.PrefsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Contacts, the album picker and the crop screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContactMediaTest {

    /** The device's contacts and media providers: answers queries with the rows a test made. */
    public static class Device extends ContentProvider {
        /**
         * Rows are keyed by the whole Uri, so a query finds only rows stored under exactly the
         * same Uri and otherwise gets an empty cursor. The map is static, so both registered
         * authorities read and write one store.
         */
        static final Map<Uri, List<Map<String, Object>>> ROWS = new HashMap<>();
        /**
         * Id counter for insert; setUp does not reset it, so ids keep rising across the tests of
         * one JVM.
         */
        static long lastId;

        /**
         * Returns every row of the Uri: selection and args are not read. The list is copied so
         * that sorting leaves the stored order alone.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            List<Map<String, Object>> rows = new ArrayList<>(ROWS.getOrDefault(uri, new ArrayList<>()));
            if (sort != null) {
                // Only the first word of the sort order names the column, so a trailing ASC or
                // DESC has no effect here. Values compare as text; the dates 100 to 400 used below
                // all have three digits, so text order matches number order. A missing column
                // compares as "null".
                rows.sort(Comparator.comparing(row -> String.valueOf(row.get(sort.split(" ")[0]))));
            }
            // The cursor's columns are the projection; each row gives its values in that order,
            // and null for a column it lacks.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Map<String, Object> row : rows) {
                cursor.addRow(Arrays.stream(projection).map(row::get).toArray());
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Nothing to set up: the rows live in ROWS.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Copies the values into a new row and tags it with the next id, so the third insert
            // of a run returns the Uri with "/3" appended.
            Map<String, Object> row = new HashMap<>();
            values.keySet().forEach(key -> row.put(key, values.get(key)));
            long id = ++lastId;
            row.put(BaseColumns._ID, id);
            ROWS.computeIfAbsent(uri, key -> new ArrayList<>()).add(row);
            return ContentUris.withAppendedId(uri, id);
        }

        /** Takes a selection "column=?". */
        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // For a Uri with no rows this removes from a throwaway list and reports 0.
            List<Map<String, Object>> rows = ROWS.getOrDefault(uri, new ArrayList<>());
            int before = rows.size();
            // The column is the text before '=', trimmed, so "contact_id = ?" works too; values
            // match by their String form against args[0].
            rows.removeIf(row -> args[0].equals(String.valueOf(row.get(selection.split("=")[0].trim()))));
            return before - rows.size();
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Reports that no row changed and leaves the stored rows as they are.
            return 0;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Native graphics look up their NIO classes once, on first use; left to a later use, that
        // lookup at times aborted the JVM ("Class not found: java/nio/ShortBuffer")
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
        // what the splash does first
        ThemeCopier.copyAssets(app);
        // Cleared before the providers are registered so that each test starts with no contacts
        // and no media.
        Device.ROWS.clear();
        // The same class serves both authorities; both instances share ROWS.
        Robolectric.setupContentProvider(Device.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(Device.class, MediaStore.AUTHORITY);
    }

    @After
    public void tearDown() throws Exception {
        // Runs after each test, so process-wide state one test leaves cannot reach the next.
        Host.reset();
    }

    /**
     * Arguments alternate column name and value, e.g. row(uri, "a", 1, "b", 2) adds {a=1, b=2}.
     * Rows added here get no _ID, unlike those from insert.
     */
    private static void row(Uri uri, Object... pairs) {
        Map<String, Object> row = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            row.put((String) pairs[i], pairs[i + 1]);
        }
        Device.ROWS.computeIfAbsent(uri, key -> new ArrayList<>()).add(row);
    }

    private static void contact(String id, String name, String number) {
        // One phone row per call; calling it twice with one id gives one contact with two numbers.
        row(Phone.CONTENT_URI, Phone.CONTACT_ID, id, Phone.DISPLAY_NAME, name, Phone.NUMBER, number);
    }

    private void grant(String... permissions) {
        shadowOf(app).grantPermissions(permissions);
    }

    /** The row of the list that shows the text. */
    private static View rowOf(RecyclerView list, String text) {
        // Searches only the rows laid out at this moment, so the wanted row must be on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Host.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + Host.texts(list));
    }

    /**
     * Contacts load in the background, so this runs the looper until the adapter is set and at
     * least one row is laid out.
     */
    private static RecyclerView loadedList(ContactActivity screen) {
        RecyclerView list = screen.findViewById(R.id.rv_contact);
        Host.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return list;
    }

    @Test
    public void contactsChosenOnTheDetailPageGetItsTheme() throws Exception {
        // Contact 1 gets two numbers, here and in the fifth row, to check that it shows and is
        // stored once.
        contact("1", "Alice Smith", "+1 555 0101");
        contact("2", "Bob Jones", "555-0102");
        contact("3", "张伟", "555 0103");
        contact("4", "Carol White", "555-0104");
        contact("1", "Alice Smith", "555-0199");
        grant(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);

        ThemeActivity detail = Host.launch(ThemeActivity.class);
        ViewPager pager = detail.findViewById(R.id.vp_theme);
        // The contact button of the detail page's first page starts the contact screen with that
        // page's theme.
        pager.getChildAt(0).findViewById(R.id.tv_contact).performClick();
        ContactActivity screen = Host.follow(detail);
        ThemeBean theme = screen.getIntent().getParcelableExtra(ThemeBean.TAG);
        RecyclerView list = loadedList(screen);
        // Nothing is selected yet, so the selected header stands alone; the others follow by name,
        // with the Chinese name last.
        assertEquals(Arrays.asList("Selected contacts", "Other contacts", "Alice Smith", "Bob Jones",
                "Carol White", "张伟"), Host.texts(list));

        rowOf(list, "Alice Smith").performClick();
        rowOf(list, "张伟").performClick();
        TextView search = screen.findViewById(R.id.et_search);
        search.setText("jon");
        // A condition that is at once true just idles the looper once, letting the search filter
        // run.
        Host.waitFor(() -> true);
        assertEquals(Arrays.asList("Bob Jones"), Host.texts(list));
        screen.findViewById(R.id.iv_clear).performClick();
        Host.waitFor(() -> true);
        // Clearing the search brings back both headers and all four contacts.
        assertEquals(6, Host.texts(list).size());

        screen.findViewById(R.id.iv_apply).performClick();
        assertTrue(screen.isFinishing());
        List<String> chosen = new ArrayList<>();
        for (ContactBean stored : DaoAccess.contactDao.loadAll()) {
            if (theme.id.equals(stored.themeId)) {
                chosen.add(stored.contactId);
            }
        }
        // Contacts 1 and 3 were tapped, so only they carry the theme; contact 1 is stored once
        // despite its two numbers.
        assertEquals(Arrays.asList("1", "3"), chosen);
        assertEquals(theme.id, ThemeBean.getChosenTheme(app, "3").id);
        // the incoming call, from Alice's second number
        ContactBean caller = ContactLookup.findContactByNumber(app, "5550199");
        assertEquals(Arrays.asList("1", "Alice Smith", "555-0199"), Arrays.asList(caller.contactId, caller.name, caller.tel));
    }

    /** A 400x300 picture: a red band left, a blue band right, green between. */
    private File picture(String folder, String name, long added) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        // Each band is 50 px wide, so a centred 300 by 300 square of the 400 px width runs from x
        // 50 to 350 and holds only green, which the portrait test checks.
        canvas.drawRect(0, 0, 50, 300, paint);
        paint.setColor(Color.BLUE);
        canvas.drawRect(350, 0, 400, 300, paint);
        // The media row is made before the PNG is written to its path.
        File file = media(Images.Media.EXTERNAL_CONTENT_URI, folder, name, added);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** A file of the device's media store, with its row. */
    private File media(Uri table, String folder, String name, long added) {
        // Files live under the app's external files directory, in a subfolder named after the
        // album folder.
        File file = new File(app.getExternalFilesDir(null), folder + "/" + name);
        file.getParentFile().mkdirs();
        // DATA, BUCKET_DISPLAY_NAME and DATE_ADDED give the path, the folder shown and the order
        // key.
        row(table, MediaColumns.DATA, file.getPath(), MediaColumns.BUCKET_DISPLAY_NAME, folder,
                MediaColumns.DATE_ADDED, added);
        return file;
    }

    private void deviceMedia() throws Exception {
        // Camera gets two pictures dated 100 and 200; Download gets a GIF in the image table and a
        // video in the video table, so one folder spans both tables.
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        picture("Camera", "a.png", 100);
        picture("Camera", "b.png", 200);
        Files.write(media(Images.Media.EXTERNAL_CONTENT_URI, "Download", "c.gif", 300).toPath(), GIF);
        // The video file holds plain text; the tests only look at its extension and its marker in
        // the list.
        Files.write(media(Video.Media.EXTERNAL_CONTENT_URI, "Download", "d.mp4", 400).toPath(), "video".getBytes());
    }

    /**
     * Kept as Base64 and compared byte for byte with the copy the album makes.
     */
    private static final byte[] GIF = Base64.getDecoder().decode(
            "R0lGODlhAQABAIAAAAAAAP///yH5BAEAAAAALAAAAAABAAEAAAIBRAA7");

    private static RecyclerView shownList(Activity screen, int id) {
        RecyclerView list = screen.findViewById(id);
        Host.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return list;
    }

    /** Taps done and waits for the crop to be saved; returns the result handed back. */
    private static Intent crop(CropImageActivity screen) {
        ImageView view = screen.findViewById(R.id.iv_crop);
        // Done is tapped only after the picture shows, since the crop needs the loaded image.
        Host.waitFor(() -> view.getDrawable() != null);
        screen.findViewById(R.id.tv_done).performClick();
        Host.waitFor(screen::isFinishing);
        // The crop screen is expected to finish with result code 3000.
        assertEquals(3000, shadowOf(screen).getResultCode());
        return shadowOf(screen).getResultIntent();
    }

    @Test
    public void albumShowsFoldersAndReturnsAPictureCroppedToTheScreen() throws Exception {
        deviceMedia();
        ThemeBean diy = ThemeBean.createDiyTheme();
        // IS_FROM_DIY makes the detail page open the album instead of its usual action.
        ThemeActivity detail = Host.launch(new Intent(app, ThemeActivity.class)
                .putExtra("IS_FROM_DIY", true).putExtra(ThemeBean.TAG, diy));
        AlbumActivity album = Host.follow(detail);
        RecyclerView media = shownList(album, R.id.rv_media);
        TextView folder = album.findViewById(R.id.tv_album);
        // Download holds the newest files, dated 300 and 400, and the album is expected to open on
        // it.
        assertEquals("Download", folder.getText().toString());
        assertEquals(2, media.getAdapter().getItemCount());
        // The video, the later file, is expected first, then the GIF, each with its type marker.
        assertTrue(media.getChildAt(0).findViewById(R.id.iv_mime_video).isShown());
        assertTrue(media.getChildAt(1).findViewById(R.id.iv_mime_gif).isShown());

        folder.performClick();
        // Lets the folder panel's animation run before its state is checked.
        Host.advance(300);
        assertTrue(album.findViewById(R.id.layout_masking).isShown());
        RecyclerView folders = shownList(album, R.id.rv_album);
        assertEquals(Arrays.asList("Download", "Camera"), Host.texts(folders));
        rowOf(folders, "Camera").performClick();
        Host.advance(300);
        assertFalse(album.findViewById(R.id.layout_masking).isShown());
        assertEquals("Camera", folder.getText().toString());
        // The media list is reloaded for Camera in the background; waits until both pictures are
        // laid out.
        Host.waitFor(() -> media.getChildCount() == 2);

        media.getChildAt(0).performClick();
        // turned before the crop, it keeps the picture and the screen's shape
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class,
                shadowOf(album).getNextStartedActivity()).setup().recreate().get();
        Intent cropped = crop(cropper);
        String path = cropped.getStringExtra("CROP_PATH");
        Bitmap result = BitmapFactory.decodeFile(path);
        DisplayMetrics screen = app.getResources().getDisplayMetrics();
        // The crop's aspect must match the screen's within 0.01.
        assertEquals((double) screen.widthPixels / screen.heightPixels,
                (double) result.getWidth() / result.getHeight(), 0.01);
        assertTrue(path.startsWith(MyApp.diyCopyPath));

        // Hands the crop's result to the album by hand; the album is expected to answer with 2000
        // and the crop's path as MEDIA_PATH.
        shadowOf(album).receiveResult(new Intent(app, CropImageActivity.class), 3000, cropped);
        assertEquals(2000, shadowOf(album).getResultCode());
        assertEquals(path, shadowOf(album).getResultIntent().getStringExtra("MEDIA_PATH"));
        // Passes the album's answer on to the detail page, which stores the path as the DIY
        // theme's media.
        shadowOf(detail).receiveResult(new Intent(app, AlbumActivity.class), 2000, shadowOf(album).getResultIntent());
        assertEquals(path, DaoAccess.findThemeById(diy.id).mediaPath);
    }

    @Test
    public void portraitIsPickedAndCroppedSquare() throws Exception {
        deviceMedia();
        contact("1", "Alice Smith", "555-0101");
        grant(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        ContactActivity contacts = Host.launch(new Intent(app, ContactActivity.class)
                .putExtra(ThemeBean.TAG, ThemeBean.getChosenTheme(app, null)));
        View alice = rowOf(loadedList(contacts), "Alice Smith");
        // The edit marker shows while the contact has no portrait of its own.
        assertTrue(alice.findViewById(R.id.iv_edit).isShown());
        alice.findViewById(R.id.layout_portrait).performClick();

        // the folder chosen last time
        PrefsUtils.putString(app, "LATEST_ALBUM_CHOSEN_NAME", "Camera");
        AlbumActivity album = Host.follow(contacts);
        RecyclerView media = shownList(album, R.id.rv_media);
        assertEquals("Camera", ((TextView) album.findViewById(R.id.tv_album)).getText().toString());
        media.getChildAt(1).performClick();
        CropImageActivity cropper = Host.follow(album);
        // A portrait crop asks for no screen shape, so the crop comes out square.
        assertFalse(cropper.getIntent().getBooleanExtra("FIT_SCREEN", true));
        Intent cropped = crop(cropper);
        String path = cropped.getStringExtra("CROP_PATH");
        Bitmap result = BitmapFactory.decodeFile(path);
        assertEquals(result.getWidth(), result.getHeight());
        // the middle of the picture, without its side bands
        assertEquals(Color.GREEN, result.getPixel(1, 1));
        // Pixels one in from the corners keep clear of edges that scaling may blend.
        assertEquals(Color.GREEN, result.getPixel(result.getWidth() - 2, result.getHeight() - 2));

        shadowOf(album).receiveResult(new Intent(app, CropImageActivity.class), 3000, cropped);
        shadowOf(contacts).receiveResult(new Intent(app, AlbumActivity.class), 2000, shadowOf(album).getResultIntent());
        // The path ends up on contact 1 once both results are handed back.
        assertEquals(path, DaoAccess.findContactById("1").portraitUri);
        // After the portrait is saved the list reloads and the edit marker goes.
        Host.waitFor(() -> !rowOf(loadedList(contacts), "Alice Smith").findViewById(R.id.iv_edit).isShown());
    }

    @Test
    public void contactsAreGroupedByThemeAndFoundByLatinOrPinyin() {
        contact("1", "Alice Smith", "555-0101");
        contact("2", "Bob Jones", "555-0102");
        contact("3", "张伟", "555-0103");
        grant(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        ThemeBean theme = ThemeBean.getChosenTheme(app, null);
        // Contact 2 already has the screen's theme and contact 3 another one, so each starts in a
        // different group.
        DaoAccess.contactDao.insertOrReplace(new ContactBean("2", "Bob Jones", "555-0102", null, theme.id));
        DaoAccess.contactDao.insertOrReplace(new ContactBean("3", "张伟", "555-0103", null, "other"));
        // turned while its contacts load, the screen keeps its theme and loads them again
        ContactActivity screen = Robolectric.buildActivity(ContactActivity.class,
                new Intent(app, ContactActivity.class).putExtra(ThemeBean.TAG, theme)).setup().recreate().get();
        RecyclerView list = loadedList(screen);
        // Only contacts with this theme go under the selected header; one with a different theme
        // counts as other.
        assertEquals(Arrays.asList("Selected contacts", "Bob Jones", "Other contacts", "Alice Smith", "张伟"),
                Host.texts(list));

        TextView search = screen.findViewById(R.id.et_search);
        // Each entry is a query and its expected rows: case does not matter, pinyin initials and a
        // full syllable find the Chinese name, and "q" finds none. The query is also the
        // assertion's message.
        for (String[] found : new String[][]{{"ALI", "Alice Smith"}, {"zh", "张伟"}, {"Wei", "张伟"}, {"q"}}) {
            search.setText(found[0]);
            Host.waitFor(() -> true);
            assertEquals(found[0], Arrays.asList(found).subList(1, found.length), Host.texts(list));
        }
        // clearing restores the groups as they were: a collapsed group stays collapsed
        search.setText("");
        Host.waitFor(() -> true);
        // Tapping the header collapses its group.
        rowOf(list, "Other contacts").performClick();
        search.setText("b");
        // Search then clear without idling, so only the final empty text is filtered.
        search.setText("");
        Host.waitFor(() -> true);
        assertEquals(Arrays.asList("Selected contacts", "Bob Jones", "Other contacts"), Host.texts(list));

        // apply: a contact taken off loses the theme, another theme stays
        rowOf(list, "Bob Jones").performClick();
        screen.findViewById(R.id.iv_apply).performClick();
        // A contact taken off keeps its row but with an empty theme id; one with another theme is
        // left alone.
        assertEquals("", DaoAccess.findContactById("2").themeId);
        assertEquals("other", DaoAccess.findContactById("3").themeId);
        // With no theme of its own, contact 2 gets the fallback theme, whose id the test expects
        // to be "love".
        assertEquals("love", ThemeBean.getChosenTheme(app, "2").id);
    }

    /** Picks the media at the index of the album's first folder; returns the path handed back. */
    private String pick(Intent intent, int index) {
        // The album opens on its first folder, Download here, since a test calls this after
        // deviceMedia.
        AlbumActivity album = Host.launch(intent);
        shownList(album, R.id.rv_media).getChildAt(index).performClick();
        Host.waitFor(album::isFinishing);
        // A pick is expected to finish the album with 2000 and the path in MEDIA_PATH.
        assertEquals(2000, shadowOf(album).getResultCode());
        return shadowOf(album).getResultIntent().getStringExtra("MEDIA_PATH");
    }

    @Test
    public void videosAndGifsAreCopiedOnceOnlyPicturesWhenAsked() throws Exception {
        deviceMedia();
        File gif = new File(app.getExternalFilesDir(null), "Download/c.gif");
        Intent all = new Intent(app, AlbumActivity.class);
        // Index 1 is the GIF, copied into diyCopyPath under its own name.
        String copy = pick(all, 1);
        assertEquals(new File(MyApp.diyCopyPath, "c.gif").getPath(), copy);
        // Changing the source and picking again returns the same path with the first bytes, so an
        // existing copy is reused and not overwritten.
        Files.write(gif.toPath(), "changed".getBytes());
        assertEquals(copy, pick(all, 1));
        assertArrayEquals(GIF, Files.readAllBytes(new File(copy).toPath()));
        // Index 0 is the video, copied the same way.
        assertEquals(new File(MyApp.diyCopyPath, "d.mp4").getPath(), pick(all, 0));

        // Extensions are matched regardless of case, as the upper case MKV shows.
        for (String video : new String[]{"e.3gp", "f.MKV", "g.webm"}) {
            assertTrue(video, MediaFileUtil.isVideo("/sdcard/DCIM/" + video));
        }
        assertFalse(MediaFileUtil.isVideo(gif.getPath()) || MediaFileUtil.isGif("/sdcard/a.png"));

        // only pictures: the folder of the GIF has no video
        AlbumActivity album = Host.launch(new Intent(app, AlbumActivity.class).putExtra("IS_ONLY_IMAGE", true));
        // The GIF alone is left in Download once videos are left out.
        assertEquals(1, shownList(album, R.id.rv_media).getAdapter().getItemCount());
    }

    @Test
    public void failedCropShowsAMessageAndNoPathEmptyPathCloses() throws Exception {
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The file has a picture's name but not a picture's bytes, so decoding fails.
        File broken = new File(app.getCacheDir(), "broken.png");
        Files.write(broken.toPath(), "not a picture".getBytes());
        CropImageActivity cropper = Host.launch(new Intent(app, CropImageActivity.class)
                .putExtra("CROP_PATH", broken.getPath()));
        cropper.findViewById(R.id.tv_done).performClick();
        // held while the crop runs
        cropper.finish();
        assertFalse(cropper.isFinishing());
        // When the failed crop ends the screen closes on its own, with a message and no result.
        Host.waitFor(cropper::isFinishing);
        assertEquals("Cropping failed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(cropper).getResultIntent());

        // An empty path closes the screen as soon as it starts.
        assertTrue(Host.launch(new Intent(app, CropImageActivity.class).putExtra("CROP_PATH", "")).isFinishing());
    }

    @Test
    public void refusedPermissionClosesTheScreens() {
        // Each screen asks for its permission in a dialog when none is granted.
        for (Intent intent : new Intent[]{
                new Intent(app, ContactActivity.class).putExtra(ThemeBean.TAG, ThemeBean.getChosenTheme(app, null)),
                new Intent(app, AlbumActivity.class),
                new Intent(app, CropImageActivity.class).putExtra("CROP_PATH", "/sdcard/a.png")}) {
            Activity screen = Host.launch(intent);
            ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
            // The screen's class name is the message, telling which of the three did not close.
            assertTrue(intent.getComponent().getClassName(), screen.isFinishing());
        }
    }
}
