/*
 * Drives the app list's export and import menu items end to end. Each test opens the list behind
 * the PIN screen and follows a menu item into the file explorer. It steps into the "lists" folder
 * on external storage and acts there. It then hands the explorer's result to the list and reads
 * the message of the dialog the list shows. Export is checked through the written XML and the
 * dialog's mail and feedback buttons. Import is checked through a refused non-list file and
 * through a list of four names, of which only the two installed ones are counted.
 */
package com.torrovia.packagedisabler;

import static com.torrovia.packagedisabler.Device.app;
import static com.torrovia.packagedisabler.Device.enabled;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import com.torrovia.packagedisabler.fileexplorer.FileexplorerActivity;
import com.torrovia.packagedisabler.service.DebugInfoIntentService;
import com.torrovia.packagedisabler.startup.EnterprisePolicyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;

/** Export and import of the disabled list, from the app list's menu. */
@RunWith(RobolectricTestRunner.class)
public class ExportImportTest {

    private AllAppsActivity screen;
    private File folder;

    @Before
    public void setUp() throws Exception {
        Device.reset();
        Device.install("com.android.clock", "Clock", true, 10);
        Device.install("flipboard.app", "Flipboard", true, 10);
        // Creating the folder makes it the entry that explorer() expects on the first row of the
        // storage root; its path is then asserted as the one shown.
        folder = new File(Environment.getExternalStorageDirectory(), "lists");
        folder.mkdirs();
        // With no PIN stored, the PIN screen is expected to pass straight on to the app list, as
        // StartupTest.pinScreen checks.
        screen = Device.follow(Device.start(PasswordActivity.class), AllAppsActivity.class);
    }

    /** Opens the file explorer from the menu, in its "lists" folder. */
    private FileexplorerActivity explorer(int item) {
        shadowOf(screen).clickMenuItem(item);
        FileexplorerActivity explorer = Device.follow(screen, FileexplorerActivity.class);
        explorer.getListView().performItemClick(null, 0, 0);
        assertEquals(folder.getPath(), ((TextView) explorer.findViewById(R.id.text_path)).getText().toString());
        return explorer;
    }

    /** Hands the explorer's result back to the list, as the system does. */
    private String finish(FileexplorerActivity explorer) throws Exception {
        assertTrue(explorer.isFinishing());
        Intent result = shadowOf(explorer).getResultIntent();
        // The explorer's result code and intent are passed to the list directly, since the test
        // takes the system's place here.
        shadowOf(screen).receiveResult(new Intent(screen, FileexplorerActivity.class), shadowOf(explorer).getResultCode(), result);
        Device.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(R.id.TextView_error_msg)).getText().toString();
    }

    @Test
    public void exportWritesTheDisabledList() throws Exception {
        // One package is disabled first, so the export reports 1 package and the written file must
        // name it.
        EnterprisePolicyManager.getInstance().disableApplication("com.android.clock");
        FileexplorerActivity explorer = explorer(R.id.export);
        explorer.findViewById(R.id.button_export).performClick();
        File file = new File(folder, "disabled_packages.xml");
        // The message is compared exactly, including its leading space and the double space before
        // "to".
        assertEquals(" Exported - 1 packages  to :- " + file.getPath(), finish(explorer));
        assertTrue(new String(java.nio.file.Files.readAllBytes(file.toPath())).contains("com.android.clock"));

        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.button_email).performClick();
        // The activity started by the mail button carries the mail intent as its EXTRA_INTENT
        // extra, and that intent attaches the exported file as a file URI.
        Intent mail = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(file), mail.getParcelableExtra(Intent.EXTRA_STREAM));
        dialog.findViewById(R.id.button_feedback).performClick();
        assertEquals(DebugInfoIntentService.class.getName(), shadowOf(screen).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void importDisablesTheListedPackages() throws Exception {
        // Of the four names, only flipboard.app and com.android.clock are installed in setUp; the
        // expected count of 2 below shows the other two are skipped.
        try (FileWriter out = new FileWriter(new File(folder, "a.xml"))) {
            out.write("<ab><a><string>flipboard.app</string><string>com.sec.knox.bridge</string>"
                    + "<string>com.absent</string><string>com.android.clock</string></a></ab>");
        }
        try (FileWriter out = new FileWriter(new File(folder, "b.txt"))) {
            out.write("not a list");
        }
        FileexplorerActivity explorer = explorer(R.id.importxml);
        // Rows are expected in name order, a.xml at 0 and b.txt at 1; refusing b.txt leaves the
        // explorer open and every package as it was.
        explorer.getListView().performItemClick(null, 1, 1);
        assertEquals("b.txt is not a disabled package list", ShadowToast.getTextOfLatestToast());
        assertFalse(explorer.isFinishing());
        assertTrue(enabled("flipboard.app"));

        explorer.getListView().performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(explorer).getResultCode());
        assertEquals("Disabled 2 packages", finish(explorer));
        assertFalse(enabled("flipboard.app") || enabled("com.android.clock"));
    }
}
