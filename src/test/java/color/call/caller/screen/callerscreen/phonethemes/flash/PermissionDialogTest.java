/*
 * Robolectric tests of the permission dialog that MainActivity opens by itself, of
 * PermissionUtils' agree dialog and rationale check, and of PromptActivity. setUp makes binding to
 * AndPermission's BridgeService return a real binder, so a tap can start its bridge screen. The
 * helpers cover each step of the flow: bridge taps a button and runs the screen it started, and
 * answer feeds that screen a grant or a refusal. startedBy drains the activities a tap started,
 * and rowsToSet counts the rows still showing "set". The first test grants the three rows in turn
 * until the caller theme goes on.
 */
package color.call.caller.screen.callerscreen.phonethemes.flash;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.view.View;

import color.call.caller.screen.callerscreen.phonethemes.flash.data.PermissionUtils;
import color.call.caller.screen.callerscreen.phonethemes.flash.data.ThemeCopier;
import color.call.caller.screen.callerscreen.phonethemes.flash.service.PhoneStateService;
import color.call.caller.screen.callerscreen.phonethemes.flash.ui.activity.MainActivity;
import color.call.caller.screen.callerscreen.phonethemes.flash.ui.activity.PromptActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.base.lib.common.prefs.PrefsUtils;
import com.yanzhenjie.permission.bridge.BridgeService;
import com.yanzhenjie.permission.runtime.Permission;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The permission dialog, the rationale rule and the prompt screens. */
@RunWith(RobolectricTestRunner.class)
public class PermissionDialogTest {
    /**
     * The phone group asked for as one request; its order matters because the first test compares
     * the requested array in order.
     */
    private static final String[] PHONE = {Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ANSWER_PHONE_CALLS};

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // AndPermission's bridge service, as the system binds it
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BridgeService.class),
                Robolectric.buildService(BridgeService.class).create().get().onBind(new Intent()));
        ThemeCopier.copyAssets(app);
    }

    @After
    public void tearDown() throws Exception {
        Host.reset();
    }

    /** Taps the button and runs AndPermission's bridge screen that the tap starts. */
    private Activity bridge(View button) {
        // Clearing first ensures the activity awaited and launched is the one the tap started, not
        // an earlier one.
        shadowOf(app).clearNextStartedActivities();
        button.performClick();
        Host.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return Host.launch(shadowOf(app).getNextStartedActivity());
    }

    /** Taps the button and hands back what it started within 100 ms. */
    private List<Intent> startedBy(View button) {
        shadowOf(app).clearNextStartedActivities();
        button.performClick();
        Host.advance(100);
        List<Intent> started = new ArrayList<>();
        // Pops started intents until the queue is empty, so the list holds everything the tap
        // started, in order.
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            started.add(intent);
        }
        return started;
    }

    /** The user answers the system's permission request that the bridge screen makes. */
    private String[] answer(Activity bridge, boolean grant) {
        // The results array starts as zeros, and zero is PERMISSION_GRANTED, so a grant leaves it
        // as is. A grant also gives the app the permissions, so later checks see them; a refusal
        // fills the array with PERMISSION_DENIED and grants nothing.
        ShadowActivity.PermissionsRequest request = shadowOf(bridge).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        if (grant) {
            shadowOf(app).grantPermissions(request.requestedPermissions);
        } else {
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        // Delivers the answer directly to the bridge screen, as the system would after its
        // request.
        bridge.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return request.requestedPermissions;
    }

    private int rowsToSet(View rows) {
        // Counts the texts equal to the "set" string; the tests expect one per row not yet
        // granted, going 3, 2, 1 as rows are granted.
        return Collections.frequency(Host.texts(rows), app.getString(R.string.set));
    }

    @Test
    public void grantingEachRowTurnsItAndTheLastGrantClosesTheDialogWithTheCallerThemeOn() {
        // setup runs create, start and resume, after which the dialog is already showing.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // the theme grid opens the dialog by itself on first open
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View rows = dialog.getCustomView();
        assertEquals(3, rowsToSet(rows));

        // The phone row asks for exactly the five phone permissions through the bridge screen, and
        // all are granted.
        assertArrayEquals(PHONE, answer(bridge(rows.findViewById(R.id.tv_set_phone_contact)), true));
        // The row updates only after the result comes back, so the count is awaited. The caller
        // theme stays off while rows remain.
        Host.waitFor(() -> rowsToSet(rows) == 2);
        assertFalse(PrefsUtils.getBoolean(app, "ENABLE_CALLER_THEME", false));

        // The overlay row starts the prompt of type 0, which the last test shows to be the overlay
        // prompt.
        assertTrue(startedBy(rows.findViewById(R.id.tv_set_overlay)).stream()
                .anyMatch(i -> i.getIntExtra("PROMPT_TYPE", -1) == 0));
        // back from the system's overlay setting
        ShadowSettings.setCanDrawOverlays(true);
        // Pausing and resuming makes the activity check the permissions again and mark the overlay
        // row.
        main.pause().resume();
        assertEquals(1, rowsToSet(rows));

        List<Intent> started = startedBy(rows.findViewById(R.id.tv_set_notification));
        // The notification row starts both the prompt of type 1 and the system's
        // notification-listener settings.
        assertTrue(started.stream().anyMatch(i -> i.getIntExtra("PROMPT_TYPE", -1) == 1));
        assertTrue(started.stream().anyMatch(i -> "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS".equals(i.getAction())));
        // the system's list holds the app's listener, and the user turns it on
        ServiceInfo listener = app.getPackageManager().queryIntentServices(
                new Intent(NotificationListenerService.SERVICE_INTERFACE).setPackage(app.getPackageName()), 0)
                .get(0).serviceInfo;
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(listener.packageName, listener.name).flattenToString());
        // The resume after the last grant closes the dialog, turns on ENABLE_CALLER_THEME and
        // starts PhoneStateService.
        main.pause().resume();

        assertFalse(dialog.isShowing());
        assertTrue(PrefsUtils.getBoolean(app, "ENABLE_CALLER_THEME", false));
        assertTrue(shadowOf(app).getAllStartedServices().stream()
                .anyMatch(i -> new ComponentName(app, PhoneStateService.class).equals(i.getComponent())));
    }

    @Test
    public void theAgreeDialogComesFirstAndAfterARefusalForGoodTheRowOpensTheAppSettings() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View rows = ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView();
        List<String> results = new ArrayList<>();
        // Records each outcome, so the test can check that exactly one callback ran per request.
        PermissionUtils.PermissionCallback callback = new PermissionUtils.PermissionCallback() {
            @Override public void onGranted() { results.add("granted"); }
            @Override public void onDenied() { results.add("denied"); }
        };

        // deny in the agree dialog: the system is not asked
        shadowOf(app).clearNextStartedActivities();
        // With a reason given and permissions missing, an agree dialog shows the reason as its
        // text before anything is asked.
        PermissionUtils.requestPermissions(main, "why", callback, PHONE);
        MaterialDialog agree = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("why", agree.getContentView().getText().toString());
        agree.getActionButton(DialogAction.NEGATIVE).performClick();
        Host.advance(1000);
        // The negative button reports denial without starting the bridge screen.
        assertNull(shadowOf(app).peekNextStartedActivity());
        assertTrue(results.contains("denied"));
        results.clear();

        // agree: the first time the system is asked, and the user refuses
        PermissionUtils.requestPermissions(main, "why", callback, PHONE);
        // The positive button starts the bridge screen; refusing there reports "denied" exactly
        // once.
        answer(bridge(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE)), false);
        Host.waitFor(() -> !results.isEmpty());
        assertEquals(Arrays.asList("denied"), results);
        results.clear();

        // refused for good (the system shows no rationale any more): the row opens the app's settings
        assertTrue(startedBy(rows.findViewById(R.id.tv_set_phone_contact)).stream()
                .anyMatch(i -> Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(i.getAction())));
        // while the system would still explain, the app asks again; all granted, nothing to explain
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(PHONE[0], true);
        // shouldShowRationale returns false both while PHONE[0] is flagged for a rationale and
        // after all five are granted.
        assertFalse(PermissionUtils.shouldShowRationale(main, PHONE));
        shadowOf(app).grantPermissions(PHONE);
        assertFalse(PermissionUtils.shouldShowRationale(main, PHONE));
        // granted: the callback runs at once, with no dialog (as for the storage of the album)
        shadowOf(app).grantPermissions(Permission.Group.STORAGE);
        // With the group already granted, the callback runs within the call, so results holds only
        // "granted".
        PermissionUtils.requestPermissions(main, "why", callback, Permission.Group.STORAGE);
        assertEquals(Arrays.asList("granted"), results);
    }

    @Test
    public void promptsShowTheirTypeAndOnlyTheDisturbPromptIgnoresBack() {
        // Rows are indexed by PROMPT_TYPE: 0 overlay, 1 notification, 2 do-not-disturb, each a
        // title then a message.
        int[][] texts = {
                {R.string.prompt_permission_overlay_title, R.string.prompt_permission_overlay_msg},
                {R.string.prompt_permission_notification_title, R.string.prompt_permission_notification_msg},
                {R.string.prompt_permission_disturb_title, R.string.prompt_permission_disturb_msg}};
        // Each prompt must show exactly its title and message. Back finishes types 0 and 1, but
        // type 2 stays.
        for (int type = 0; type < 3; type++) {
            PromptActivity prompt = Host.launch(new Intent(app, PromptActivity.class).putExtra("PROMPT_TYPE", type));
            assertEquals(Arrays.asList(app.getString(texts[type][0]), app.getString(texts[type][1])),
                    Host.texts(prompt.getWindow().getDecorView()));
            prompt.onBackPressed();
            assertEquals(type != 2, prompt.isFinishing());
        }
        // An unknown type (3) and a missing extra both make the prompt finish as soon as it is
        // launched.
        assertTrue(Host.launch(new Intent(app, PromptActivity.class).putExtra("PROMPT_TYPE", 3)).isFinishing());
        assertTrue(Host.launch(new Intent(app, PromptActivity.class)).isFinishing());
    }
}
