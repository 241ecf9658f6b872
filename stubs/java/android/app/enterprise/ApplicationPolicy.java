/*
 * Stand-in for the Knox SDK's ApplicationPolicy. Package states, removal, data and sizes are read
 * from and written to the host: its PackageManager, ActivityManager and the packages' files.
 */
package android.app.enterprise;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Debug;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Knox's ApplicationPolicy throws SecurityException when the calling admin lacks the
 * app-management permission; this stub checks no permission or licence and acts directly through
 * PackageManager and the package files.
 */
public class ApplicationPolicy {

    private static final int ANY_STATE = PackageManager.MATCH_DISABLED_COMPONENTS
            | PackageManager.MATCH_DISABLED_UNTIL_USED_COMPONENTS;

    private final Context context;

    ApplicationPolicy(Context context) {
        this.context = context;
    }

    private PackageManager pm() {
        return context.getPackageManager();
    }

    private ApplicationInfo installed(String pkg) {
        try {
            return pkg == null ? null : pm().getApplicationInfo(pkg, ANY_STATE);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private boolean setState(String pkg, boolean enable) {
        if (installed(pkg) == null) {
            return false;
        }
        pm().setApplicationEnabledSetting(pkg, enable ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                : PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        return true;
    }

    public boolean setDisableApplication(String pkg) {
        return setState(pkg, false);
    }

    public boolean setEnableApplication(String pkg) {
        return setState(pkg, true);
    }

    public boolean getApplicationStateEnabled(String pkg) {
        if (installed(pkg) == null) {
            return false;
        }
        int state = pm().getApplicationEnabledSetting(pkg);
        return state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED;
    }

    /**
     * The installed packages whose enabled state is the one asked for.
     */
    public String[] getApplicationStateList(boolean enabled) {
        List<String> names = new ArrayList<String>();
        for (ApplicationInfo info : pm().getInstalledApplications(ANY_STATE)) {
            if (getApplicationStateEnabled(info.packageName) == enabled) {
                names.add(info.packageName);
            }
        }
        return names.toArray(new String[0]);
    }

    /**
     * Sets each package and returns those whose state changed.
     */
    public String[] setApplicationStateList(String[] packages, boolean enable) {
        List<String> changed = new ArrayList<String>();
        for (String pkg : packages) {
            if (installed(pkg) != null && getApplicationStateEnabled(pkg) != enable && setState(pkg, enable)) {
                changed.add(pkg);
            }
        }
        return changed.toArray(new String[0]);
    }

    /**
     * Removes the package from the device through the platform's package deletion.
     */
    public boolean uninstallApplication(String pkg, boolean keepData) {
        if (installed(pkg) == null) {
            return false;
        }
        pm().deletePackage(pkg, null, keepData ? PackageManager.DELETE_KEEP_DATA : 0);
        return installed(pkg) == null;
    }

    public boolean wipeApplicationData(String pkg) {
        ApplicationInfo info = installed(pkg);
        if (info == null || info.dataDir == null) {
            return false;
        }
        File[] files = new File(info.dataDir).listFiles();
        for (File file : files == null ? new File[0] : files) {
            delete(file);
        }
        return true;
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        for (File child : children == null ? new File[0] : children) {
            delete(child);
        }
        file.delete();
    }

    private static long size(File file) {
        long total = file.isFile() ? file.length() : 0;
        File[] children = file.listFiles();
        for (File child : children == null ? new File[0] : children) {
            total += size(child);
        }
        return total;
    }

    private ActivityManager.RunningAppProcessInfo process(String pkg) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo p : processes == null
                ? new ArrayList<ActivityManager.RunningAppProcessInfo>() : processes) {
            if (pkg.equals(p.processName) || (p.pkgList != null && Arrays.asList(p.pkgList).contains(pkg))) {
                return p;
            }
        }
        return null;
    }

    public boolean isApplicationRunning(String pkg) {
        return process(pkg) != null;
    }

    public long getApplicationCodeSize(String pkg) {
        ApplicationInfo info = installed(pkg);
        return info == null || info.sourceDir == null ? 0 : new File(info.sourceDir).length();
    }

    public long getApplicationDataSize(String pkg) {
        ApplicationInfo info = installed(pkg);
        return info == null || info.dataDir == null ? 0 : size(new File(info.dataDir));
    }

    /**
     * The running process's total PSS in bytes; 0 when the package is not running.
     */
    public long getApplicationMemoryUsage(String pkg) {
        ActivityManager.RunningAppProcessInfo p = process(pkg);
        if (p == null) {
            return 0;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        Debug.MemoryInfo[] info = am.getProcessMemoryInfo(new int[] {p.pid});
        return info == null || info.length == 0 ? 0 : info[0].getTotalPss() * 1024L;
    }
}
