/*
 * Wraps the device's enterprise policy service in a lazily created, process-wide singleton. The
 * private constructor fetches the application, restriction and inventory policy objects once, and
 * thin methods then disable, enable, uninstall or wipe packages and read their state, sizes and
 * memory. The constructor swallows any Throwable, so any of the four fields may stay null, and
 * isReady reports whether the manager and two of the policies were obtained. Most wrappers turn a
 * failed call into false, null or 0 instead of throwing.
 */
package com.torrovia.packagedisabler.startup;

import android.app.ProgressDialog;
import android.app.enterprise.ApplicationPolicy;
import android.app.enterprise.DeviceInventory;
import android.app.enterprise.EnterpriseDeviceManager;
import android.app.enterprise.RestrictionPolicy;
import android.util.Log;

import com.torrovia.packagedisabler.app.AppController;

public class EnterprisePolicyManager {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static EnterprisePolicyManager instance;
    public static boolean licenseValid = false;
    private ProgressDialog progressDialog = null;
    private EnterpriseDeviceManager deviceManager;
    private ApplicationPolicy applicationPolicy;
    private RestrictionPolicy restrictionPolicy;
    private DeviceInventory deviceInventory;

    private EnterprisePolicyManager() {
        try {
            // Any failure from here on leaves this and the later fields null. Catching Throwable
            // rather than Exception also covers errors such as a missing class, not only
            // exceptions.
            this.deviceManager = (EnterpriseDeviceManager) AppController.getAppContext().getSystemService("enterprise_policy");
            this.applicationPolicy = this.deviceManager.getApplicationPolicy();
            this.restrictionPolicy = this.deviceManager.getRestrictionPolicy();
            this.deviceInventory = this.deviceManager.getDeviceInventory();
        } catch (Throwable ignored) {
        }
    }

    /**
     * Synchronized so that concurrent first calls cannot build two instances.
     */
    public static synchronized EnterprisePolicyManager getInstance() {
        if (instance == null) {
            instance = new EnterprisePolicyManager();
        }
        return instance;
    }

    /**
     * Returns the policy's own result. A SecurityException is logged and reported as false, while
     * any other exception reaches the caller.
     */
    public boolean disableApplication(String pkg) {
        boolean disabled = false;
        try {
            disabled = applicationPolicy.setDisableApplication(pkg);
        } catch (SecurityException e) {
            Log.w("", "SecurityException: " + e);
            return disabled;
        }
        return disabled;
    }

    /**
     * keepData is passed through unchanged to the policy call. The result is false when the call
     * is refused with a SecurityException.
     */
    public boolean uninstallApplication(String pkg, boolean keepData) {
        boolean uninstalled = false;
        try {
            uninstalled = applicationPolicy.uninstallApplication(pkg, keepData);
        } catch (SecurityException e) {
            Log.w("", "SecurityException: " + e);
            return uninstalled;
        }
        return uninstalled;
    }

    /**
     * Any Exception, not only a SecurityException, yields false here.
     */
    public boolean setAdminRemovable(boolean removable) {
        boolean changed = false;
        try {
            changed = deviceManager.setAdminRemovable(removable);
        } catch (Exception exception) {
        }
        return changed;
    }

    /**
     * Returns whatever array the policy reports for the given packages, or null when the call is
     * refused.
     */
    public String[] setApplicationStates(String packages[], boolean enable) {
        String result[] = null;
        try {
            result = applicationPolicy.setApplicationStateList(packages, enable);
        } catch (SecurityException e) {
            Log.w("", "SecurityException: " + e);
            return result;
        }
        return result;
    }

    /**
     * deviceInventory is not part of this check, so getTotalRam and getAvailableRam can still fail
     * when this returns true.
     */
    public boolean isReady() {
        return deviceManager != null && applicationPolicy != null && restrictionPolicy != null;
    }

    public boolean enableApplication(String pkg) {
        boolean enabled = false;
        try {
            enabled = applicationPolicy.setEnableApplication(pkg);
        } catch (SecurityException e) {
            Log.w("", "SecurityException: " + e);
            return enabled;
        }
        return enabled;
    }

    /**
     * Returns the policy's package list for the requested state, or null after a
     * SecurityException.
     */
    public String[] getApplicationStates(boolean enabled) {
        String states[] = null;
        try {
            states = applicationPolicy.getApplicationStateList(enabled);
        } catch (SecurityException e) {
            Log.w("", "SecurityException: " + e);
            return states;
        }
        return states;
    }

    // Returns false if the restriction policy call is rejected
    public boolean allowStatusBarExpansion() {
        boolean flag = true;
        try {
            // Always passes true, so the call acts only as a probe of whether restriction calls
            // are accepted. LoginResponseListener uses the result to decide whether to activate a
            // license.
            restrictionPolicy.allowStatusBarExpansion(true);
        } catch (Exception exception) {
            flag = false;
        }
        return flag;
    }

    /**
     * No guard here: a null policy or a policy exception reaches the caller.
     */
    public boolean isApplicationEnabled(String pkg) {
        return applicationPolicy.getApplicationStateEnabled(pkg);
    }

    /**
     * Like getAvailableRam, this calls the inventory directly and throws if it was never obtained.
     */
    public long getTotalRam() {
        return deviceInventory.getTotalRamMemory();
    }

    public boolean isApplicationRunning(String pkg) {
        boolean running = false;
        try {
            running = applicationPolicy.isApplicationRunning(pkg);
        } catch (Exception exception) {
        }
        return running;
    }

    public long getAvailableRam() {
        return deviceInventory.getAvailableRamMemory();
    }

    /**
     * A size of 0 is also returned on any failure, so callers cannot tell a failure from an empty
     * package. The same holds for memory usage and data size.
     */
    public long getApplicationCodeSize(String pkg) {
        long size = 0L;
        try {
            size = applicationPolicy.getApplicationCodeSize(pkg);
        } catch (Exception exception) {
        }
        return size;
    }

    public long getApplicationMemoryUsage(String pkg) {
        long usage = 0L;
        try {
            usage = applicationPolicy.getApplicationMemoryUsage(pkg);
        } catch (Exception exception) {
        }
        return usage;
    }

    /**
     * Returns false when the manager is missing. Otherwise it returns true for any version outside
     * the four listed: for example, version 3 gives false and any later constant gives true.
     */
    public boolean isNewerEnterpriseSdk() {
        boolean result = false;
        EnterpriseDeviceManager.EnterpriseSdkVersion enterpriseSdkVer;

        if (deviceManager != null) {
            enterpriseSdkVer = deviceManager.getEnterpriseSdkVer();
            switch (enterpriseSdkVer) {
                case ENTERPRISE_SDK_VERSION_2:
                case ENTERPRISE_SDK_VERSION_2_1:
                case ENTERPRISE_SDK_VERSION_2_2:
                case ENTERPRISE_SDK_VERSION_3:
                    break;
                default:
                    result = true;
                    break;
            }

        }
        return result;
    }

    public long getApplicationDataSize(String pkg) {
        long size = 0L;
        try {
            size = applicationPolicy.getApplicationDataSize(pkg);
        } catch (Exception exception) {
        }
        return size;
    }

    /**
     * Returns false when the wipe is refused with a SecurityException.
     */
    public boolean wipeAppData(String pkg) {
        boolean wiped = false;
        try {
            wiped = applicationPolicy.wipeApplicationData(pkg);
        } catch (SecurityException e) {
            Log.w("", "SecurityException: " + e);
            return wiped;
        }
        return wiped;
    }
}
