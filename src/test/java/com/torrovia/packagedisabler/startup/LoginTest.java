/*
 * Runs the licence login against RefusingLicenseServer. setUp turns on device admin and stores the
 * server's address in the "login_urls" preference, and the server's request count is read by the
 * tests. The "retry" count in default shared preferences links the attempts. Each refused login
 * raises it and restarts at BeginActivity, and at a count of 2 the next refusal shows the network
 * error instead, so tests that need the error screen preset it to 2. Other tests cover rotating
 * login addresses, the offline dialog, the licence status broadcast and a reply whose key fails to
 * decode.
 */
package com.torrovia.packagedisabler.startup;

import static com.torrovia.packagedisabler.Device.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.torrovia.packagedisabler.Device;
import com.torrovia.packagedisabler.R;
import com.torrovia.packagedisabler.app.AppController;
import com.torrovia.packagedisabler.app.CloudEndpoints;
import com.torrovia.packagedisabler.service.DebugInfoIntentService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import stubs.RefusingLicenseServer;

/** The licence login: the login server and the licence manager both refuse. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private RefusingLicenseServer server;

    @Before
    public void setUp() throws Exception {
        Device.reset();
        Device.admin(true);
        server = new RefusingLicenseServer();
        AppController.setPreference(app(), "login_urls", server.url());
    }

    @After
    public void tearDown() {
        server.close();
    }

    private static int retries() {
        return PreferenceManager.getDefaultSharedPreferences(app()).getInt("retry", 0);
    }

    private static void setRetries(int count) {
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putInt("retry", count).commit();
    }

    private static String error(LoginActivity screen) {
        TextView error = screen.findViewById(R.id.textViewError);
        // Null stands for a hidden error view, so tests can assert that no error was shown.
        return error.getVisibility() == View.VISIBLE ? error.getText().toString() : null;
    }

    private LoginActivity login() {
        return Device.follow(Device.start(StartupActivity.class), LoginActivity.class);
    }

    @Test
    public void refusedLoginRestartsTwiceThenShowsTheError() throws Exception {
        LoginActivity screen = login();
        // Opening the screen starts the debug-info service; the intent is kept and uploaded at the
        // end of the test.
        Intent debug = shadowOf(screen).getNextStartedService();
        assertEquals(DebugInfoIntentService.class.getName(), debug.getComponent().getClassName());
        // One refused request, counted by the server, raises the retry count from 0 to 1 and
        // restarts at BeginActivity.
        Device.idleUntil(() -> retries() == 1);
        assertEquals(1, server.requests.get());
        assertEquals(BeginActivity.class.getName(), Device.started(screen));

        screen = login();
        // The second refusal raises the count to 2 and restarts again, still without showing an
        // error.
        Device.idleUntil(() -> retries() == 2);
        assertEquals(BeginActivity.class.getName(), Device.started(screen));
        assertNull(error(screen));

        LoginActivity third = login();
        // With the count at 2 the third refusal shows the network error instead of restarting.
        Device.idleUntil(() -> error(third) != null);
        assertEquals(app().getString(R.string.error_message_network_error), error(third));
        assertEquals("PD 1.0", ((TextView) third.findViewById(R.id.textView_app_version)).getText().toString());
        assertEquals(View.INVISIBLE, third.findViewById(R.id.textViewWaiting).getVisibility());

        third.findViewById(R.id.button_faq).performClick();
        assertEquals("http://www.vendor.example/package-disabler-faq/", shadowOf(third).getNextStartedActivity().getDataString());
        third.findViewById(R.id.button_uninstall).performClick();
        assertEquals(Intent.ACTION_DELETE, shadowOf(third).getNextStartedActivity().getAction());
        // Uninstalling first gives up device admin, then asks the system to delete the app.
        assertFalse(Device.adminActive());
        third.findViewById(R.id.button_retry).performClick();
        // Retry clears the count back to 0 and starts over from BeginActivity.
        assertEquals(0, retries());
        assertEquals(BeginActivity.class.getName(), Device.started(third));

        // The kept debug intent is uploaded now; its form carries the contact address and a debug
        // string that begins with the app version and serial number.
        Map<String, String> form = Device.upload(DebugInfoIntentService.class, debug);
        assertEquals("pro@vendor.example", form.get("email"));
        assertTrue(form.get("debug").startsWith("AppVersion=1.0SerialNo="));
        assertTrue(form.get("debug").contains("ESDKVER=ENTERPRISE_SDK_VERSION_5"));
    }

    @Test
    public void loginAddressesTakenInTurn() {
        AppController.setPreference(app(), "login_urls", "http://127.0.0.1:1/a,http://127.0.0.1:1/b");
        // Addresses are split on commas and taken in turn, wrapping after the last: a, b, then a
        // again.
        assertEquals("http://127.0.0.1:1/a", CloudEndpoints.nextBaseUrl(app()));
        assertEquals("http://127.0.0.1:1/b", CloudEndpoints.nextBaseUrl(app()));
        assertEquals("http://127.0.0.1:1/a", CloudEndpoints.nextBaseUrl(app()));
        // An empty preference falls back to the built-in login address.
        AppController.setPreference(app(), "login_urls", "");
        assertEquals("https://backend.example/api/php/packagedisabler/login.php", CloudEndpoints.nextBaseUrl(app()));
    }

    @Test
    public void offlineShowsOnlyTheInternetDialog() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // No active network counts as offline: only the internet dialog is expected, with no debug
        // service started and no request sent.
        shadowOf(cm).setActiveNetworkInfo(null);
        LoginActivity screen = login();
        assertEquals(app().getString(R.string.internet_error),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertNull(shadowOf(screen).getNextStartedService());
        assertEquals(0, server.requests.get());
    }

    /** Delivers a broadcast to the receivers the screen registered, with the screen as context, as a device does. */
    private static void deliver(LoginActivity screen, Intent status) {
        // Receivers registered by the screen are listed on the application's shadow; each whose
        // filter has the action gets onReceive with the screen as context.
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (w.getIntentFilter().hasAction(status.getAction())) {
                w.getBroadcastReceiver().onReceive(screen, status);
            }
        }
    }

    @Test
    public void licenceStatusBroadcast() throws Exception {
        // The count is preset to 2 so a refused login shows its error rather than restarting the
        // screen, as in the first test's third attempt.
        setRetries(2);
        LoginActivity screen = login();
        Intent status = new Intent("edm.intent.action.license.status");
        status.putExtra("edm.intent.extra.license.status", "fail");
        // A "fail" status with error code 701 is expected to show the licence-expired message.
        status.putExtra("edm.intent.extra.license.errorcode", 701);
        deliver(screen, status);
        assertEquals(app().getString(R.string.error_message_license_expire), error(screen));

        // The same intent with a "success" status marks the licence valid and returns to
        // StartupActivity.
        status.putExtra("edm.intent.extra.license.status", "success");
        deliver(screen, status);
        assertTrue(AppController.licenseValid);
        assertEquals(StartupActivity.class.getName(), Device.started(screen));
    }

    @Test
    public void refusedKeyDecodingGivesTheNetworkError() {
        setRetries(2);
        LoginActivity screen = login();
        // The listener is called directly with a reply holding a uid and a user; the test expects
        // decoding its key to fail and that failure to show as the network error.
        new LoginResponseListener(screen).onResponse("{\"uid\":\"1\",\"user\":{\"name\":\"someone\"}}");
        assertEquals(app().getString(R.string.error_message_network_error), error(screen));
    }
}
