/*
 * Robolectric tests that drive the app list screen through its rows, search box, menu items and
 * dialogs on a simulated device from Device, checking package states, toasts, dialog texts,
 * started screens and services, and the uploaded PIN form. Each test starts from setUp's four
 * installed packages, an active administrator and fixed memory figures, and reaches the screen by
 * following the PIN screen's start request. Background work is awaited either by draining the main
 * looper or by polling until a condition holds.
 */
package com.torrovia.packagedisabler;

import static com.torrovia.packagedisabler.Device.app;
import static com.torrovia.packagedisabler.Device.enabled;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.torrovia.packagedisabler.service.DebugInfoIntentService;
import com.torrovia.packagedisabler.service.PasswordToCloudIntentService;
import com.torrovia.packagedisabler.settings.PackageSettings;
import com.torrovia.packagedisabler.startup.EnterprisePolicyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** The app list screen and its menu, opened as the app opens it, after the PIN screen. */
@RunWith(RobolectricTestRunner.class)
public class AppListTest {

    private AllAppsActivity screen;

    @Before
    public void setUp() throws Exception {
        Device.reset();
        Device.admin(true);
        // Notes is the only user-installed package; the other three carry the system flag.
        Device.install("com.example.notes", "Notes", false, 10);
        Device.install("flipboard.app", "Flipboard", true, 10);
        Device.install("com.android.clock", "Clock", true, 10);
        // While enabled this package is left out of the list, so the other tests see three rows:
        // clock, flipboard.app and notes.
        Device.install("com.sec.knox.bridge", "Bridge", true, 10);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 2,000,000,000 and 4,000,000,000 bytes, which the screen shows as "2000 / 4000 MB".
        memory.availMem = 2_000_000_000L;
        memory.totalMem = 4_000_000_000L;
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // The PIN screen is started first and the app list is opened from the intent it starts, as
        // on the device.
        screen = Device.follow(Device.start(PasswordActivity.class), AllAppsActivity.class);
    }

    /**
     * Package names of the adapter's rows, in display order, after any filtering.
     */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < screen.adapter.getCount(); i++) {
            rows.add(((ApplicationInfo) screen.adapter.getItem(i)).packageName);
        }
        return rows;
    }

    /**
     * Builds a fresh row view for the position from the adapter, as the list would.
     */
    private View row(int position) {
        return screen.adapter.getView(position, null, screen.getListView());
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Clicks a menu item on the screen and drains the main looper so posted work and dialogs
     * appear.
     */
    private void menu(int item) {
        shadowOf(screen).clickMenuItem(item);
        Device.idle();
    }

    /**
     * Clicks a button of the latest dialog, then drains the looper.
     */
    private static void click(int button) {
        ((AlertDialog) dialog()).getButton(button).performClick();
        Device.idle();
    }

    @Test
    public void loadsAndShowsTheApps() {
        // Disabling the hidden package first makes it appear, as the first row, once the list is
        // reloaded.
        EnterprisePolicyManager.getInstance().disableApplication("com.sec.knox.bridge");
        menu(R.id.allpackages);
        assertEquals(List.of("com.sec.knox.bridge", "com.android.clock", "flipboard.app", "com.example.notes"), rows());
        View bridge = row(0);
        // A disabled package's row is checked and its package name is red.
        assertTrue(((CheckBox) bridge.findViewById(R.id.checkBox)).isChecked());
        assertEquals(Color.RED, ((TextView) bridge.findViewById(R.id.app_paackage)).getCurrentTextColor());
        // The test pins each row's name colour: black for clock, magenta for flipboard.app, teal
        // for the user app.
        assertEquals(Color.BLACK, ((TextView) row(1).findViewById(R.id.app_name)).getCurrentTextColor());
        assertEquals(Color.MAGENTA, ((TextView) row(2).findViewById(R.id.app_name)).getCurrentTextColor());
        assertEquals(Color.parseColor("#00bfa5"), ((TextView) row(3).findViewById(R.id.app_name)).getCurrentTextColor());
        assertFalse(((CheckBox) row(3).findViewById(R.id.checkBox)).isChecked());
        assertEquals("2000 / 4000 MB", text(screen.findViewById(android.R.id.content), R.id.id_process_memorytotal));
        TypedValue light = new TypedValue();
        screen.getTheme().resolveAttribute(android.R.attr.isLightTheme, light, true);
        // Black names would be unreadable on a dark theme, so the theme must be light.
        assertTrue("black names need a light theme", light.data != 0);
        assertTrue(screen.getActionBar().isShowing());
    }

    @Test
    public void rowCheckboxTogglesThePackage() {
        // Row 0 is clock here because the enabled hidden package is not listed.
        View clock = row(0);
        CheckBox box = clock.findViewById(R.id.checkBox);
        box.performClick();
        assertFalse(enabled("com.android.clock"));
        assertEquals("Disabled: com.android.clock", ShadowToast.getTextOfLatestToast());
        box.performClick();
        assertTrue(enabled("com.android.clock"));

        CheckBox notes = row(2).findViewById(R.id.checkBox);
        // The notes row was built before its package is removed, so the click hits a package that
        // no longer exists.
        shadowOf(app().getPackageManager()).deletePackage("com.example.notes");
        notes.performClick();
        // A failed disable leaves the box unchecked and shows the error string.
        assertFalse(notes.isChecked());
        assertEquals(app().getString(R.string.app_adapter_package_disable_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchNarrowsTheRows() throws Exception {
        EditText search = screen.findViewById(R.id.inputSearch);
        search.setText("flip");
        // Filtering runs asynchronously, so the test polls until the rows match rather than
        // asserting at once.
        Device.idleUntil(() -> rows().equals(List.of("flipboard.app")));
        search.setText("");
        // Clearing the search brings back all three listed rows.
        Device.idleUntil(() -> rows().size() == 3);
    }

    @Test
    public void showFilters() {
        EnterprisePolicyManager.getInstance().disableApplication("com.android.clock");
        // Each filter is applied after returning to the full list with allpackages.
        menu(R.id.showdisabld);
        assertEquals(List.of("com.android.clock"), rows());
        menu(R.id.allpackages);
        menu(R.id.showinstalled);
        // Only notes is user-installed.
        assertEquals(List.of("com.example.notes"), rows());
        menu(R.id.allpackages);
        menu(R.id.showsystem);
        // The enabled hidden package stays out of the system view too.
        assertEquals(List.of("com.android.clock", "flipboard.app"), rows());
        menu(R.id.allpackages);
        assertEquals(3, rows().size());
    }

    /**
     * Waits for the latest dialog to contain the message view with non-empty text, since the
     * totals dialog is posted from background work, then returns that text.
     */
    private static String message() throws Exception {
        Device.idleUntil(() -> dialog().findViewById(R.id.TextView_error_msg) != null
                && !text(dialog().getWindow().getDecorView(), R.id.TextView_error_msg).isEmpty());
        return text(dialog().getWindow().getDecorView(), R.id.TextView_error_msg);
    }

    @Test
    public void disableBloatwareAfterConfirming() throws Exception {
        menu(R.id.bloatware);
        // Cancelling the confirmation changes nothing.
        click(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(enabled("flipboard.app"));

        menu(R.id.bloatware);
        click(AlertDialog.BUTTON_POSITIVE);
        // flipboard.app is the only one of the installed packages that the bloatware action
        // disables.
        assertEquals("Total packages disabled: 1", message());
        assertFalse(enabled("flipboard.app"));
        assertTrue(enabled("com.android.clock") && enabled("com.example.notes"));
    }

    @Test
    public void enableAll() throws Exception {
        EnterprisePolicyManager.getInstance().disableApplication("com.android.clock");
        EnterprisePolicyManager.getInstance().disableApplication("flipboard.app");
        menu(R.id.enableall);
        // EnableAllThread runs on its own thread, so the test polls until both packages are
        // enabled.
        Device.idleUntil(() -> enabled("com.android.clock") && enabled("flipboard.app"));
        // Two disabled packages give a total of 2, the length of the array
        // ShowEnabledTotalRunnable appends.
        assertEquals("Total packages enabled: 2", message());
    }

    /**
     * Opens the manual-disable dialog, types the name into its text box and presses the given
     * button.
     */
    private void manual(String name, int button) {
        menu(R.id.manual_disable);
        ((EditText) shadowOf((AlertDialog) dialog()).getView()).setText(name);
        click(button);
    }

    @Test
    public void manualDisableAndEnable() {
        manual("com.android.clock", AlertDialog.BUTTON_POSITIVE);
        assertEquals("Package : com.android.clock Disabled", ShadowToast.getTextOfLatestToast());
        assertFalse(enabled("com.android.clock"));
        // The negative button of the same dialog enables the typed package.
        manual("com.android.clock", AlertDialog.BUTTON_NEGATIVE);
        assertEquals("Package : com.android.clock Enabled", ShadowToast.getTextOfLatestToast());
        assertTrue(enabled("com.android.clock"));
        manual("com.sec.knox.bridge", AlertDialog.BUTTON_POSITIVE);
        // The hidden package is reported as Missing and stays enabled.
        assertEquals("Package : com.sec.knox.bridge Missing", ShadowToast.getTextOfLatestToast());
        assertTrue(enabled("com.sec.knox.bridge"));
        // A package that is not installed is also reported as Missing.
        manual("com.absent", AlertDialog.BUTTON_POSITIVE);
        assertEquals("Package : com.absent Missing", ShadowToast.getTextOfLatestToast());
        // Toasts are cleared so the count below only sees this last attempt.
        ShadowToast.reset();
        manual("com.samsung.klmsagent", AlertDialog.BUTTON_POSITIVE);
        // This name is one of the two DisablePackageDialogListener skips, so no toast is shown.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    /**
     * Opens the PIN dialog, fills old, new and confirm PIN plus an email, then presses OK.
     */
    private void changePin(String old, String pin, String confirm) {
        menu(R.id.password);
        View view = shadowOf((AlertDialog) dialog()).getView();
        ((EditText) view.findViewById(R.id.oldpin)).setText(old);
        ((EditText) view.findViewById(R.id.newpin)).setText(pin);
        ((EditText) view.findViewById(R.id.confirmpin)).setText(confirm);
        ((EditText) view.findViewById(R.id.email)).setText("me@example.org");
        click(AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void changePinAndUploadIt() throws Exception {
        changePin("0000", "1234", "1235");
        // A confirm value differing from the new PIN is rejected first.
        assertEquals(app().getString(R.string.all_app_password_not_confirmed), ShadowToast.getTextOfLatestToast());
        changePin("9999", "1234", "1234");
        assertEquals(app().getString(R.string.all_app_wrong_password), ShadowToast.getTextOfLatestToast());
        // A wrong old PIN leaves the default in place.
        assertEquals("0000", PackageSettings.getPassword(app()));

        changePin("0000", "1234", "1234");
        assertEquals("1234", PackageSettings.getPassword(app()));
        // A successful change starts the upload service; Device.upload runs it and returns its
        // form fields.
        Intent upload = shadowOf(screen).getNextStartedService();
        assertEquals(PasswordToCloudIntentService.class.getName(), upload.getComponent().getClassName());
        Map<String, String> form = Device.upload(PasswordToCloudIntentService.class, upload);
        assertEquals("me@example.org", form.get("email"));
        assertEquals("1234", form.get("password"));
        // The test pins the code field to this value.
        assertEquals("1.0 : 1", form.get("code"));
        assertEquals(PackageSettings.getSerialNumber(), form.get("srno"));
    }

    @Test
    public void helpEnglishShareAndAbout() {
        menu(R.id.help);
        HelpColorActivity help = Device.follow(screen, HelpColorActivity.class);
        help.findViewById(R.id.button_feedback).performClick();
        Intent mail = shadowOf(help).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The help screen's feedback button starts a chooser wrapping a mail intent to the support
        // address.
        assertEquals("mailto:pro@vendor.example", mail.getDataString());

        menu(R.id.sharebutton);
        // Sharing also goes through a chooser, wrapping an ACTION_SEND intent.
        Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());

        menu(R.id.menu_about);
        dialog().findViewById(R.id.button_feedback).performClick();
        // The About dialog's feedback button starts the debug-info service through
        // FeedbackClickListener.
        assertEquals(DebugInfoIntentService.class.getName(), shadowOf(screen).getNextStartedService().getComponent().getClassName());
        click(AlertDialog.BUTTON_POSITIVE);
        // The About dialog's positive button opens the FAQ page through KnowMoreListener.
        assertEquals("http://www.vendor.example/package-disabler-faq/", shadowOf(screen).getNextStartedActivity().getDataString());

        // A French default makes the switch to English observable.
        Locale.setDefault(Locale.FRENCH);
        menu(R.id.forceenglish);
        assertEquals("en", app().getResources().getConfiguration().getLocales().get(0).getLanguage());
        // The screen finishes and starts itself again so the new language takes effect.
        assertTrue(screen.isFinishing());
        assertEquals(AllAppsActivity.class.getName(), Device.started(screen));
    }

    @Test
    public void uninstallSelfAndDisableAdmin() {
        screen.findViewById(R.id.button_admin).performClick();
        // Cancelling the admin dialog keeps the administrator active.
        click(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(Device.adminActive());
        screen.findViewById(R.id.button_admin).performClick();
        click(AlertDialog.BUTTON_POSITIVE);
        assertFalse(Device.adminActive());

        // Administrator reactivated so the uninstall path has one to remove.
        Device.admin(true);
        menu(R.id.uninstall);
        assertFalse(Device.adminActive());
        Intent delete = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        // Uninstalling removes the administrator first, then asks the system to delete the app's
        // own package.
        assertEquals("package:" + app().getPackageName(), delete.getDataString());
    }
}
