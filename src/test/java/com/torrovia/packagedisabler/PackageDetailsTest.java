/*
 * Checks the package details screen reached by tapping a row of the app list. It covers what the
 * screen shows for a user app with a launcher entry and a running process, and for a second app
 * without them. It also covers what the screen's buttons do. setUp installs both apps, registers a
 * launcher activity and a process for Notes only, then opens the list behind the PIN screen, where
 * rows are expected in label order, Boxer then Notes. The tests cover showing the details,
 * disabling and enabling, clearing data, launching, searching and uninstalling twice. They also
 * cover reporting the package through an upload service and the widget checkbox kept in
 * PackageSettings.
 */
package com.torrovia.packagedisabler;

import static com.torrovia.packagedisabler.Device.app;
import static com.torrovia.packagedisabler.Device.enabled;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.widget.CheckBox;
import android.widget.TextView;

import com.torrovia.packagedisabler.service.BloatwareToCloudIntentService;
import com.torrovia.packagedisabler.settings.PackageSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** The details screen, opened from a row of the app list. */
@RunWith(RobolectricTestRunner.class)
public class PackageDetailsTest {

    private AllAppsActivity list;

    @Before
    public void setUp() throws Exception {
        Device.reset();
        // Notes gets 2 * 1048576 bytes, which the screen is expected to show as "2.00 MB" for both
        // code and data size; Boxer gets 1048576.
        ApplicationInfo notes = Device.install("com.example.notes", "Notes", false, 2 * 1048576);
        Device.install("flipboard.boxer.app", "Boxer", true, 1048576);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = notes.packageName;
        launcher.activityInfo.name = "com.example.notes.Main";
        launcher.activityInfo.applicationInfo = notes;
        // Only Notes gets a launcher activity, so its run button has a target and is expected
        // enabled, while Boxer's is not.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(notes.packageName), launcher);
        // Only Notes has a running process (pid 4242), so it shows "Yes" while Boxer shows "No"
        // and 0.00 MB of RAM.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo("com.example.notes", 4242, null);
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(process));
        list = Device.follow(Device.start(PasswordActivity.class), AllAppsActivity.class);
    }

    /** Taps the row at the position: 0 is Boxer, 1 is Notes. */
    private PackageDetailsActivity open(int position) {
        // The position is passed as both the position and the row id.
        list.getListView().performItemClick(null, position, position);
        return Device.follow(list, PackageDetailsActivity.class);
    }

    private static TextView view(PackageDetailsActivity screen, int id) {
        return screen.findViewById(id);
    }

    private static String text(PackageDetailsActivity screen, int id) {
        return view(screen, id).getText().toString();
    }

    @Test
    public void showsThePackage() {
        PackageDetailsActivity notes = open(1);
        assertEquals("Notes", text(notes, R.id.text_name));
        assertEquals("com.example.notes", text(notes, R.id.text_packagename));
        // Blue marks an enabled package; actionsOnThePackage expects red once it is disabled.
        assertEquals(Color.BLUE, view(notes, R.id.text_packagename).getCurrentTextColor());
        assertEquals("Yes", text(notes, R.id.text_apprunning));
        assertEquals("2.00 MB", text(notes, R.id.text_appcosesize));
        assertEquals("2.00 MB", text(notes, R.id.text_datasize));
        assertTrue(text(notes, R.id.text_packagepath).endsWith("data/app/base.apk"));
        assertEquals("More info :- this package is safe to disable", text(notes, R.id.textView_more_details));
        assertTrue(notes.findViewById(R.id.uninstallapp).isEnabled());
        assertTrue(notes.findViewById(R.id.runapp).isEnabled());

        PackageDetailsActivity boxer = open(0);
        assertEquals(Color.MAGENTA, view(boxer, R.id.text_name).getCurrentTextColor());
        assertEquals("No", text(boxer, R.id.text_apprunning));
        assertEquals("0.00 MB", text(boxer, R.id.text_ramusage));
        assertEquals("Flipboard APP for news", text(boxer, R.id.textView_more_details));
        assertFalse(boxer.findViewById(R.id.uninstallapp).isEnabled());
        assertFalse(boxer.findViewById(R.id.runapp).isEnabled());
    }

    @Test
    public void actionsOnThePackage() {
        PackageDetailsActivity notes = open(1);
        // One click disables Notes and the next enables it again, each time relabelling the
        // button; disabling also leaves the package shown as not running.
        notes.findViewById(R.id.enabledisablepkg).performClick();
        assertFalse(enabled("com.example.notes"));
        assertEquals("Disabled: com.example.notes", ShadowToast.getTextOfLatestToast());
        assertEquals(Color.RED, view(notes, R.id.text_packagename).getCurrentTextColor());
        assertEquals("Enable", text(notes, R.id.enabledisablepkg));
        assertEquals("No", text(notes, R.id.text_apprunning));
        notes.findViewById(R.id.enabledisablepkg).performClick();
        assertTrue(enabled("com.example.notes"));
        assertEquals("Disable", text(notes, R.id.enabledisablepkg));

        // Clearing wipes the data directory, so the data size shown is recomputed from 2.00 MB
        // down to 0.00 MB.
        notes.findViewById(R.id.cleardata).performClick();
        assertEquals("0.00 MB", text(notes, R.id.text_datasize));

        notes.findViewById(R.id.runapp).performClick();
        Intent run = shadowOf(notes).getNextStartedActivity();
        assertEquals("com.example.notes.Main", run.getComponent().getClassName());
        // The search query joins the label, the package name and the word Android.
        view(notes, R.id.text_google_it).performClick();
        assertEquals("What is Notes com.example.notes Android",
                shadowOf(notes).getNextStartedActivity().getStringExtra(SearchManager.QUERY));

        notes.findViewById(R.id.uninstallapp).performClick();
        assertTrue(notes.isFinishing());
        assertFalse(Device.installed("com.example.notes"));
        // Notes is uninstalled, yet row 1 is tapped again: the list is expected to still show it,
        // and a second uninstall fails with the error toast and leaves the screen open.
        PackageDetailsActivity gone = open(1);
        gone.findViewById(R.id.uninstallapp).performClick();
        assertFalse(gone.isFinishing());
        assertEquals(app().getString(R.string.package_details_uninstall_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reportUploadsThePackage() throws Exception {
        PackageDetailsActivity boxer = open(0);
        boxer.findViewById(R.id.bloatwarepkg).performClick();
        assertEquals(app().getString(R.string.package_details_thanks_for_reporting), ShadowToast.getTextOfLatestToast());
        Intent upload = shadowOf(boxer).getNextStartedService();
        assertEquals(BloatwareToCloudIntentService.class.getName(), upload.getComponent().getClassName());
        // Device.upload returns the form fields the service posts for this intent; the version
        // code arrives as "1.0" and the serial number as PackageSettings gives it.
        Map<String, String> form = Device.upload(BloatwareToCloudIntentService.class, upload);
        assertEquals("flipboard.boxer.app", form.get("packagename"));
        assertEquals("1.0", form.get("code"));
        assertEquals(PackageSettings.getSerialNumber(), form.get("srno"));
    }

    @Test
    public void widgetCheckbox() {
        PackageDetailsActivity boxer = open(0);
        CheckBox box = boxer.findViewById(R.id.checkBox_widget);
        assertFalse(box.isChecked());
        // The box is pressed before the click, as a finger would leave it.
        box.setPressed(true);
        box.performClick();
        assertTrue(PackageSettings.hasWidget(app(), "flipboard.boxer.app"));
        // A freshly opened screen reads the stored choice back, so its box starts checked.
        assertTrue(((CheckBox) open(0).findViewById(R.id.checkBox_widget)).isChecked());
        // Clicking the first screen's box again removes the choice.
        box.performClick();
        assertFalse(PackageSettings.hasWidget(app(), "flipboard.boxer.app"));
    }
}
