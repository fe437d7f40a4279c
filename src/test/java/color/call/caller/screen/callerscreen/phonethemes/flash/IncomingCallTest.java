/*
 * Robolectric tests that drive the incoming-call overlay by setting the shadowed telephony call
 * state, and check the overlay views on the window manager, the ringer mode, the torch of camera
 * "0" and the telecom calls recorded by the Telecom shadow. setUp first grants the five phone
 * permissions, overlay drawing and notification-listener access. It puts the themes "neon" and
 * "ocean" in the theme folder and links Ann (id "7") to "neon". Each test must call startService
 * before any callState, since the overlay only follows call states once PhoneStateService runs.
 * Telecom.calls is static, so setUp clears it; everything else is left to Host.reset in tearDown.
 */
package color.call.caller.screen.callerscreen.phonethemes.flash;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;

import color.call.caller.screen.callerscreen.phonethemes.flash.bean.ContactBean;
import color.call.caller.screen.callerscreen.phonethemes.flash.data.DaoAccess;
import color.call.caller.screen.callerscreen.phonethemes.flash.data.ThemeCopier;
import color.call.caller.screen.callerscreen.phonethemes.flash.data.ThemeSettings;
import color.call.caller.screen.callerscreen.phonethemes.flash.service.PhoneStateService;
import color.call.caller.screen.callerscreen.phonethemes.flash.ui.view.FullscreenVideoView;
import color.call.caller.screen.callerscreen.phonethemes.flash.util.telephony.CallManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowTelecomManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The incoming call overlay, driven through the phone's call state. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = IncomingCallTest.Telecom.class)
public class IncomingCallTest {

    /** The device's contacts: Ann has a theme of her own in the app, Bob has none. */
    public static class Contacts extends ContentProvider {
        /**
         * Returning true reports the provider as loaded; it keeps no state, so there is nothing to
         * set up.
         */
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the uri, selection and sort order and returns the same two rows for any query.
         * The cursor takes its columns from the caller's projection, so each row's four values
         * (id, name, number, null) fill the first four requested columns in order.
         * MatrixCursor.addRow throws IllegalArgumentException when the projection does not have
         * exactly four columns.
         */
        @Override public Cursor query(Uri uri, String[] projection, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // Ann's id "7" and number "555-0107" match the ContactBean that setUp stores with the
            // theme "neon".
            cursor.addRow(new Object[]{"7", "Ann Lee", "555-0107", null});
            // Bob, id "8", gets no ContactBean in setUp, so his calls take the theme chosen in the
            // settings.
            cursor.addRow(new Object[]{"8", "Bob Ray", "555-0108", null});
            return cursor;
        }
        /**
         * The write operations do nothing and report no rows changed; only query is used by these
         * tests.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** The platform's telecom service, recording what reaches it. */
    @Implements(TelecomManager.class)
    public static class Telecom extends ShadowTelecomManager {
        /**
         * Static, so it outlives each test and is shared by every shadow instance; setUp clears
         * it. Entries keep call order, which is why a decline followed by an accept reads ["end",
         * "answer"].
         */
        static final List<String> calls = new ArrayList<>();
        /**
         * Replaces the platform behaviour: answering a ringing call only records "answer".
         */
        @Implementation protected void acceptRingingCall() { calls.add("answer"); }
        /**
         * Records "end" and reports the call as ended.
         */
        @Implementation public boolean endCall() { calls.add("end"); return true; }
    }

    /**
     * JUnit builds a new instance per test, so these system services are fetched again for each
     * test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    private final CameraManager camera = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);

    @Before
    public void setUp() throws Exception {
        // Without this clear, the "end" from one test would make the next test's exact list
        // comparisons fail.
        Telecom.calls.clear();
        // With overlay drawing and the listener below, these five grants make up everything the
        // service checks before reacting to a call. The second test revokes overlay drawing and
        // shows that a ring then changes nothing.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ANSWER_PHONE_CALLS);
        ShadowSettings.setCanDrawOverlays(true);
        // Enables CallManager.Listener as a notification listener by writing its flattened
        // component name into the secure setting that holds the enabled listeners.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new android.content.ComponentName(app, CallManager.Listener.class).flattenToString());
        // the app as it stands once a user has downloaded the themes "neon" and "ocean"
        ThemeCopier.copyAssets(app);
        // For each of "neon" and "ocean", copies image.jpg and video.mp4 from Host.THEME_DATA into
        // the theme folder. Files.copy without options throws FileAlreadyExistsException when a
        // target already exists, so these files must be absent when setUp runs.
        for (String theme : new String[]{"neon", "ocean"}) {
            // Files.copy does not create parent directories, so the theme's folder is made first.
            new File(MyApp.themePath, theme).mkdirs();
            for (String name : new String[]{"/image.jpg", "/video.mp4"}) {
                Files.copy(new File(Host.THEME_DATA, theme + name).toPath(), new File(MyApp.themePath, theme + name).toPath());
            }
        }
        // Registers the fixed provider under ContactsContract.AUTHORITY, so the app's contact
        // lookups see Ann and Bob.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // insertOrReplace keeps a single row for id "7", giving Ann the theme "neon" whatever
        // theme is chosen.
        DaoAccess.contactDao.insertOrReplace(new ContactBean("7", "Ann Lee", "555-0107", null, "neon"));
        // The tests read a move to vibrate and back against this normal starting mode.
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
    }

    @After
    public void tearDown() throws Exception {
        Host.reset();
    }

    /** Turns the caller theme on as the app does and runs the service that it starts. */
    private Service startService() {
        ThemeSettings.setCallerThemeEnabled(app, true);
        // getNextStartedService returns null if enabling started nothing; getComponent would then
        // throw a NullPointerException.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(PhoneStateService.class.getName(), intent.getComponent().getClassName());
        // Runs onCreate, then onStartCommand with flags 0 and start id 1, using the same intent
        // the app sent.
        Service service = Robolectric.buildService(PhoneStateService.class, intent).create().startCommand(0, 1).get();
        // The service must have posted a foreground notification before it returns.
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        return service;
    }

    /**
     * The phone announces a call state. Robolectric calls every listener in one loop, which trips
     * when the overlay's own listener goes away inside it (a phone delivers to each apart); the
     * app's listener, registered first, has had the state by then.
     */
    private void callState(int state, String number) {
        try {
            shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state, number);
        } catch (NullPointerException e) {
            // Only the first stack frame is checked: an exception thrown in the shadow's own loop
            // is swallowed, and any other NullPointerException is rethrown.
            if (!e.getStackTrace()[0].getClassName().contains("ShadowTelephonyManager")) {
                throw e;
            }
        }
        // Advances after every state change, so the service and overlay can react before the next
        // assertion.
        Host.advance(10);
    }

    private List<View> overlays() {
        WindowManager windows = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // Every view added through the window manager counts, so a size of 1 means exactly one
        // overlay is on screen.
        return ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews();
    }

    private boolean torch() {
        // Reads the torch of camera "0", the only id either test registers; only the first test
        // registers a camera and checks the torch.
        return shadowOf(camera).getTorchMode("0");
    }

    @Test
    public void ringingShowsTheContactsThemeBlinksTheTorchAndMutesTheRinger() {
        // The flashlight setting and a camera "0" reporting a flash unit are both in place before
        // the service starts.
        ThemeSettings.setFlashlightEnabled(app, true);
        CameraCharacteristics flash = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(flash).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(camera).addCamera("0", flash);
        startService();

        callState(TelephonyManager.CALL_STATE_RINGING, "555-0107");
        // Ann rings from her stored number, so the overlay finds her name and theme.
        assertEquals(1, overlays().size());
        View overlay = overlays().get(0);
        // Host.texts must give exactly the name, then the number, with no other text on the
        // overlay.
        assertEquals(Arrays.asList("Ann Lee", "555-0107"), Host.texts(overlay));
        // Ann's own theme plays, not the chosen "love"
        String video = ((FullscreenVideoView) overlay.findViewById(R.id.video_view)).getVideoPath();
        assertEquals(new File(MyApp.themePath, "neon/video.mp4").getPath(), video);
        // "neon" rings with its own sound, so the ringer is switched to vibrate; the second test
        // shows "ocean" leaving it at normal.
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        // Waiting first for the torch to go on and then for it to go off shows that it blinks
        // rather than staying lit.
        Host.waitFor(this::torch);
        Host.waitFor(() -> !torch());

        // Declining ends the call through telecom, removes the overlay and stops the torch at
        // once. The ringer is checked back to normal only after the idle state.
        overlay.findViewById(R.id.iv_micro_decline).performClick();
        assertEquals(Arrays.asList("end"), Telecom.calls);
        assertTrue(overlays().isEmpty());
        assertFalse(torch());
        callState(TelephonyManager.CALL_STATE_IDLE, null);
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());

        callState(TelephonyManager.CALL_STATE_RINGING, "555-0107");
        // The second ring is left for a while before accepting; accept adds "answer" after the
        // earlier "end".
        Host.advance(1000);
        overlays().get(0).findViewById(R.id.iv_micro_accept).performClick();
        assertEquals(Arrays.asList("end", "answer"), Telecom.calls);
        assertTrue(overlays().isEmpty());
        // Going off-hook restores the ringer after an accept, as idle did after a decline.
        callState(TelephonyManager.CALL_STATE_OFFHOOK, null);
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
    }

    @Test
    public void ringerGoesToVibrateOnlyForAThemeWithItsOwnSoundAndComesBackOnce() {
        // No flashlight setting or camera is set here, so the torch is never read in this test.
        startService();
        // Bob uses the chosen theme; "ocean" rings with the system ringtone
        ThemeSettings.setChosenTheme(app, "ocean");
        // Bob has no theme of his own, so the chosen "ocean" plays and the ringer stays normal.
        callState(TelephonyManager.CALL_STATE_RINGING, "555-0108");
        assertEquals(Arrays.asList("Bob Ray", "555-0108"), Host.texts(overlays().get(0)));
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        // Close removes the overlay without ending or answering the call, so Telecom.calls stays
        // empty.
        overlays().get(0).findViewById(R.id.iv_close).performClick();
        assertTrue(overlays().isEmpty());
        assertTrue(Telecom.calls.isEmpty());

        // a repeated ring keeps the user's mode saved, close restores it without ending the call
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        callState(TelephonyManager.CALL_STATE_RINGING, "555-0107");
        // Worked case: the mode is silent when Ann rings, so silent is saved and vibrate is set.
        // The repeated ring must not overwrite the saved mode with vibrate, so close puts back
        // silent.
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        callState(TelephonyManager.CALL_STATE_RINGING, "555-0107");
        assertEquals(1, overlays().size());
        overlays().get(0).findViewById(R.id.iv_close).performClick();
        assertTrue(overlays().isEmpty());
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());

        // without every permission a call changes nothing
        ShadowSettings.setCanDrawOverlays(false);
        callState(TelephonyManager.CALL_STATE_RINGING, "555-0107");
        assertTrue(overlays().isEmpty());
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
    }
}
