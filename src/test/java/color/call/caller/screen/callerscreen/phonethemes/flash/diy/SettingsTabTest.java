/*
 * Walks through the settings rows on the main screen's second tab, opening the app with
 * DiyThemesTest.openMain and tapping rows with its tap helper. The caller-theme row is tried first
 * without permissions, then with runtime permissions, overlay drawing and a notification listener
 * granted, and then after one permission is revoked while paused. The other rows are checked for
 * the preference each writes and the views each updates. Robolectric shadows record started and
 * stopped services, toasts and started activities, and the assertions read these back.
 */
package color.call.caller.screen.callerscreen.phonethemes.flash.diy;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import color.call.caller.screen.callerscreen.phonethemes.flash.Host;
import color.call.caller.screen.callerscreen.phonethemes.flash.R;
import color.call.caller.screen.callerscreen.phonethemes.flash.service.PhoneStateService;
import color.call.caller.screen.callerscreen.phonethemes.flash.ui.activity.MainActivity;
import color.call.caller.screen.callerscreen.phonethemes.flash.ui.activity.PrivacyPolicyActivity;

import com.base.lib.common.prefs.PrefsUtils;
import com.kyleduo.switchbutton.SwitchButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import static color.call.caller.screen.callerscreen.phonethemes.flash.diy.DiyThemesTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTabTest {

    @After
    public void tearDown() throws Exception {
        // Advancing zero runs work that is already posted, such as the re-enabling of clicks,
        // before Host.reset clears shared state.
        Host.advance(0);
        Host.reset();
    }

    /**
     * Service intents recorded by the shadow application carry an explicit component, and its
     * class name tells which service was started or stopped.
     */
    private static String service(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void eachRowChangesItsSettingAndTheScreen() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<MainActivity> controller = DiyThemesTest.openMain();
        MainActivity main = controller.get();
        ShadowDialog.getLatestDialog().dismiss();
        ((ViewPager) main.findViewById(R.id.vp_main)).setCurrentItem(1);
        Host.advance(100);
        SwitchButton callerTheme = main.findViewById(R.id.switch_caller_theme);
        View callerThemeRow = main.findViewById(R.id.layout_caller_theme);

        // without permissions the switch stays off and the permission dialog opens
        tap(callerThemeRow);
        assertFalse(callerTheme.isChecked());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // Granting these five runtime permissions, overlay drawing and a notification listener
        // under the app's package is what lets the next tap turn the switch on.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ANSWER_PHONE_CALLS);
        ShadowSettings.setCanDrawOverlays(true);
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/.Listener");
        // Services recorded so far are cleared, so getNextStartedService returns the one started
        // by this tap.
        shadowOf(app).clearStartedServices();
        tap(callerThemeRow);
        assertTrue(callerTheme.isChecked());
        assertTrue(PrefsUtils.getBoolean(app, "ENABLE_CALLER_THEME", false));
        assertEquals(PhoneStateService.class.getName(), service(shadowOf(app).getNextStartedService()));
        assertEquals(app.getString(R.string.enabled_caller_theme), ShadowToast.getTextOfLatestToast());
        tap(callerThemeRow);
        assertFalse(callerTheme.isChecked());
        // Switching off stops the same service that switching on started.
        assertEquals(PhoneStateService.class.getName(), service(shadowOf(app).getNextStoppedService()));
        // permissions lost while away switch it off on return
        tap(callerThemeRow);
        assertTrue(callerTheme.isChecked());
        // Revoking CALL_PHONE alone is enough: on resume the switch and the stored preference go
        // off and the service is stopped again.
        shadowOf(app).denyPermissions(Manifest.permission.CALL_PHONE);
        controller.pause().resume();
        assertFalse(callerTheme.isChecked());
        assertFalse(PrefsUtils.getBoolean(app, "ENABLE_CALLER_THEME", true));
        assertEquals(PhoneStateService.class.getName(), service(shadowOf(app).getNextStoppedService()));

        tap(main.findViewById(R.id.layout_flashlight));
        assertTrue(((SwitchButton) main.findViewById(R.id.switch_flashlight)).isChecked());
        assertTrue(PrefsUtils.getBoolean(app, "ENABLE_FLASHLIGHT", false));

        TextView autoDownload = main.findViewById(R.id.tv_auto_download);
        assertEquals("Wi-Fi only", autoDownload.getText().toString());
        tap(main.findViewById(R.id.layout_auto_download));
        assertEquals("Always", autoDownload.getText().toString());
        // The mode shown as Always is stored as 1 under AUTO_DOWNLOAD_MODE.
        assertEquals(1, PrefsUtils.getInt(app, "AUTO_DOWNLOAD_MODE"));

        // the answer button side flips the micro layout of the grid's theme views
        View micro = DiyThemesTest.gridCell(main, 1).findViewById(R.id.layout_micro);
        assertEquals(View.LAYOUT_DIRECTION_LTR, micro.getLayoutDirection());
        tap(main.findViewById(R.id.layout_answer_button));
        assertEquals("Answer on the left", ((TextView) main.findViewById(R.id.tv_answer_button)).getText().toString());
        assertEquals(1, PrefsUtils.getInt(app, "THEME_MICRO_ORI"));
        // The grid cell's layout direction follows the new setting without the screen being
        // reopened.
        assertEquals(View.LAYOUT_DIRECTION_RTL, micro.getLayoutDirection());

        // feedback: a toast when no app takes mail, else the mail intent
        shadowOf(app).checkActivities(true);
        tap(main.findViewById(R.id.layout_feedback));
        assertEquals(app.getString(R.string.magic_string_email_not_install), ShadowToast.getTextOfLatestToast());
        shadowOf(app).checkActivities(false);
        tap(main.findViewById(R.id.layout_feedback));
        // With the check off, the mail intent is recorded as started, with the SENDTO action.
        assertEquals(Intent.ACTION_SENDTO, shadowOf(main).getNextStartedActivity().getAction());

        tap(main.findViewById(R.id.layout_policy));
        // The target is resolved through the package manager, so this check holds whether the
        // intent names its class directly or not.
        assertEquals(PrivacyPolicyActivity.class.getName(), app.getPackageManager()
                .resolveActivity(shadowOf(main).getNextStartedActivity(), 0).activityInfo.name);
    }
}
