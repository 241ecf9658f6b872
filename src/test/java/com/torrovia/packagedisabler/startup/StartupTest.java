/*
 * Covers the start-up screens in the order the app reaches them. These are the admin confirmation
 * screen with and without device admin, the screen that asks the system for admin rights, the
 * platform checks of StartupActivity and the PIN screen. Each test starts from Device.reset and
 * reads through Device.started which activity, if any, a screen launched. The enterprise SDK
 * version is set by a system property override and the enterprise service's state by the
 * serviceRunning flag of EnterpriseContextShadow. Each failed check then shows its own alert
 * dialog and starts nothing.
 */
package com.torrovia.packagedisabler.startup;

import static com.torrovia.packagedisabler.Device.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.torrovia.packagedisabler.AllAppsActivity;
import com.torrovia.packagedisabler.Device;
import com.torrovia.packagedisabler.PasswordActivity;
import com.torrovia.packagedisabler.R;
import com.torrovia.packagedisabler.settings.PackageSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubs.EnterpriseContextShadow;

/** Admin screens, start-up checks and the PIN screen. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    @Before
    public void setUp() throws Exception {
        Device.reset();
    }

    private static String button(Activity activity) {
        return ((Button) activity.findViewById(R.id.button_enable)).getText().toString();
    }

    @Test
    public void adminConfirmWithoutAdmin() {
        AdminConfirmActivity screen = Device.follow(Device.start(BeginActivity.class), AdminConfirmActivity.class);
        assertEquals("Enable Admin", button(screen));
        screen.findViewById(R.id.button_start).performClick();
        assertEquals("Please enable Admin", ShadowToast.getTextOfLatestToast());
        // Without admin, Start only shows a toast and launches nothing.
        assertNull(Device.started(screen));
        screen.findViewById(R.id.button_enable).performClick();
        // The enable button is expected to continue to StartupActivity.
        assertEquals(StartupActivity.class.getName(), Device.started(screen));
    }

    @Test
    public void adminConfirmWithAdmin() {
        Device.admin(true);
        AdminConfirmActivity screen = Device.start(AdminConfirmActivity.class);
        assertEquals("Disable Admin", button(screen));
        screen.findViewById(R.id.button_start).performClick();
        assertEquals(StartupActivity.class.getName(), Device.started(screen));

        // Disabling drops admin at once, but the label still reads "Disable Admin" until the main
        // looper runs a second ahead, so the screen is expected to refresh it on a delay.
        screen.findViewById(R.id.button_enable).performClick();
        assertFalse(Device.adminActive());
        assertEquals("Disable Admin", button(screen));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Enable Admin", button(screen));

        Device.admin(true);
        // Admin is turned back on first so the test can see uninstall drop it before the delete
        // request for this app's package URI.
        screen.findViewById(R.id.button_uninstall).performClick();
        assertFalse(Device.adminActive());
        Intent delete = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:" + app().getPackageName(), delete.getDataString());
    }

    @Test
    public void getAdminAsksTheSystemThenStartsUp() {
        GetAdminActivity screen = Device.follow(Device.start(StartupActivity.class), GetAdminActivity.class);
        Intent request = shadowOf(screen).getNextStartedActivity();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.getAction());
        assertEquals(app().getString(R.string.admin_activity_admin_access),
                request.getStringExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION));

        // A cancelled request leaves the screen open with nothing started; a later RESULT_OK
        // continues to StartupActivity.
        shadowOf(screen).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertNull(Device.started(screen));
        assertFalse(screen.isFinishing());

        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, null);
        assertEquals(StartupActivity.class.getName(), Device.started(screen));
    }

    private static void assertCheckFails(int title) {
        StartupActivity screen = Device.start(StartupActivity.class);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app().getString(title), shadowOf(dialog).getTitle().toString());
        assertNull(Device.started(screen));
    }

    @Test
    public void failedChecksShowTheirDialog() throws Exception {
        Device.admin(true);
        // An empty enterprise SDK version is expected to fail as an unsupported device.
        ShadowSystemProperties.override("ro.enterprise.sdk_version", "");
        assertCheckFails(R.string.error_device_not_supported);

        // Version 3 is expected to fail as firmware too old.
        ShadowSystemProperties.override("ro.enterprise.sdk_version", "ENTERPRISE_SDK_VERSION_3");
        assertCheckFails(R.string.error_firmware_too_old);

        // Version 5 passes both checks; after the reset the enterprise service is flagged as not
        // running, which is expected to give the unknown error.
        ShadowSystemProperties.override("ro.enterprise.sdk_version", "ENTERPRISE_SDK_VERSION_5");
        Device.reset();
        EnterpriseContextShadow.serviceRunning = false;
        assertCheckFails(R.string.error_unknown);
    }

    @Test
    public void withAdminAndNoLicenceStartupOpensLogin() {
        Device.admin(true);
        StartupActivity screen = Device.start(StartupActivity.class);
        // With admin and no licence, start-up hands over to the login screen and finishes.
        assertEquals(LoginActivity.class.getName(), Device.started(screen));
        assertTrue(screen.isFinishing());
    }

    private static PasswordActivity pin(String typed) {
        PasswordActivity screen = Device.start(PasswordActivity.class);
        ((android.widget.EditText) screen.findViewById(R.id.password)).setText(typed);
        screen.findViewById(R.id.button_ok).performClick();
        return screen;
    }

    @Test
    public void pinScreen() {
        PasswordActivity screen = Device.start(PasswordActivity.class);
        // With no PIN stored, the PIN screen goes straight to the app list.
        assertEquals(AllAppsActivity.class.getName(), Device.started(screen));

        PackageSettings.setPassword("1234", app());
        // A wrong PIN shows a toast and keeps the screen open without starting anything.
        screen = pin("4321");
        assertEquals(app().getString(R.string.wrong_password), ShadowToast.getTextOfLatestToast());
        assertNull(Device.started(screen));
        assertFalse(screen.isFinishing());

        screen = pin("1234");
        assertEquals(AllAppsActivity.class.getName(), Device.started(screen));

        screen = Device.start(PasswordActivity.class);
        // Cancel finishes the screen without going on.
        screen.findViewById(R.id.button_cancel).performClick();
        assertTrue(screen.isFinishing());
    }
}
