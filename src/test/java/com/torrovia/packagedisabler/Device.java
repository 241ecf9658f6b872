/*
 * Test helper that simulates the device for Robolectric tests: it resets app singletons, toggles
 * the app's device administrator, installs fake packages, starts screens the way the app asks for
 * them, drains or polls the main looper, and captures uploads. Uploads are captured by swapping
 * the app's Volley queue for one that is never started, then listing its waiting requests and
 * decoding the first one's form body. reset must run before anything reads EnterprisePolicyManager
 * or AppController state in a test.
 */
package com.torrovia.packagedisabler;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.torrovia.packagedisabler.app.AppController;
import com.torrovia.packagedisabler.startup.AdminReceiver;
import com.torrovia.packagedisabler.startup.EnterprisePolicyManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.EnterpriseContextShadow;

/** The phone the tests run the app on: its admin, its packages, its screens and its upload queue. */
public final class Device {

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A fresh device: the app's singletons forgotten, background tasks run in line. */
    public static void reset() throws Exception {
        // Clears the policy manager singleton through reflection, so the next getInstance builds a
        // new one for this test.
        Field instance = EnterprisePolicyManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        AppController.licenseValid = false;
        // Stub shadow state that the tests need set before each test.
        EnterpriseContextShadow.serviceRunning = true;
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    public static void admin(boolean active) {
        DevicePolicyManager dpm = (DevicePolicyManager) app().getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName admin = new ComponentName(app(), AdminReceiver.class);
        if (active) {
            shadowOf(dpm).setActiveAdmin(admin);
        } else {
            dpm.removeActiveAdmin(admin);
        }
    }

    public static boolean adminActive() {
        DevicePolicyManager dpm = (DevicePolicyManager) app().getSystemService(Context.DEVICE_POLICY_SERVICE);
        return dpm.isAdminActive(new ComponentName(app(), AdminReceiver.class));
    }

    /** Installs a package whose code and data each hold a file of the given size. */
    public static ApplicationInfo install(String pkg, String label, boolean system, int size) throws Exception {
        // Files live under the cache folder in a folder per package, so packages never collide.
        File root = new File(app().getCacheDir(), pkg);
        File data = new File(root, "user");
        data.mkdirs();
        // The system flag picks both the code folder and FLAG_SYSTEM below.
        File apk = new File(root, (system ? "system/app/" : "data/app/") + "base.apk");
        apk.getParentFile().mkdirs();
        for (File f : new File[] {apk, new File(data, "db")}) {
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(new byte[size]);
            }
        }
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        info.applicationInfo.sourceDir = apk.getPath();
        info.applicationInfo.dataDir = data.getPath();
        shadowOf(app().getPackageManager()).installPackage(info);
        return info.applicationInfo;
    }

    public static boolean enabled(String pkg) {
        return EnterprisePolicyManager.getInstance().isApplicationEnabled(pkg);
    }

    public static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(app(), screen));
    }

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup drives the activity through create, start and resume; idle then runs anything
        // posted during them.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** Starts the screen that the given one asked for, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("no screen started", next != null);
        // Fails with the started class name when it is not the expected screen.
        assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().equals(expected.getName()));
        // Starting from the captured intent passes its extras on to the next screen.
        return start(expected, next);
    }

    public static String started(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Gives the class name of an explicit intent, the action of an implicit one, or null when
        // nothing was started.
        return next == null ? null : next.getComponent() != null ? next.getComponent().getClassName() : next.getAction();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 1000 times, 10 ms apart, so a wait gives up after about ten seconds.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        // A last drain, so work posted by the final check is also run before asserting.
        idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Holds the app's uploads in its queue instead of sending them. */
    private static void holdUploads() throws Exception {
        // The new queue is never started, so requests wait in it; addToRequestQueue only builds a
        // queue when the field is null, so the app uses this one.
        queueField().set(AppController.getInstance(), new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack())));
    }

    /** The requests waiting in the app's queue. */
    private static List<Request<?>> queued() throws Exception {
        List<Request<?>> queued = new ArrayList<>();
        ((RequestQueue) queueField().get(AppController.getInstance())).cancelAll(r -> queued.add(r) && false);
        return queued;
    }

    /**
     * Wraps checked exceptions so it can be used inside a BooleanSupplier.
     */
    private static int queuedCount() {
        try {
            return queued().size();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static boolean installed(String pkg) {
        try {
            // Throws for a package that is not installed, which reads as false.
            app().getPackageManager().getApplicationInfo(pkg, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static Field queueField() throws Exception {
        Field field = AppController.class.getDeclaredField("requestQueue");
        field.setAccessible(true);
        return field;
    }

    /** Runs the upload service on the intent, holding its upload in the app's queue; returns the form. */
    public static Map<String, String> upload(Class<? extends android.app.Service> service, Intent intent) throws Exception {
        // Must run before the service does, or its request would go to a live queue.
        holdUploads();
        Robolectric.buildService(service, intent).create().startCommand(0, 1);
        // Waits until exactly one request is queued.
        idleUntil(() -> queuedCount() == 1);
        return form(queued().get(0));
    }

    private static Map<String, String> form(Request<?> request) throws Exception {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(request.getBody(), "UTF-8").split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        return form;
    }
}
