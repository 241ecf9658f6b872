package com.torrovia.packagedisabler.startup;

import android.app.ProgressDialog;
import android.app.enterprise.ApplicationPolicy;
import android.app.enterprise.DeviceInventory;
import android.app.enterprise.EnterpriseDeviceManager;
import android.app.enterprise.RestrictionPolicy;
import android.util.Log;

import com.torrovia.packagedisabler.app.AppController;

public class EnterprisePolicyManager {
    private static EnterprisePolicyManager instance;
    public static boolean licenseValid = false;
    private ProgressDialog progressDialog = null;
    private EnterpriseDeviceManager deviceManager;
    private ApplicationPolicy applicationPolicy;
    private RestrictionPolicy restrictionPolicy;
    private DeviceInventory deviceInventory;

    private EnterprisePolicyManager() {
        try {
            this.deviceManager = (EnterpriseDeviceManager) AppController.getAppContext().getSystemService("enterprise_policy");
            this.applicationPolicy = this.deviceManager.getApplicationPolicy();
            this.restrictionPolicy = this.deviceManager.getRestrictionPolicy();
            this.deviceInventory = this.deviceManager.getDeviceInventory();
        } catch (Throwable ignored) {
        }
    }

    public static synchronized EnterprisePolicyManager getInstance() {
        EnterprisePolicyManager enterprisePolicyManager;
        synchronized (EnterprisePolicyManager.class) {
            if (instance == null) {
                instance = new EnterprisePolicyManager();
            }
            enterprisePolicyManager = instance;
        }
        return enterprisePolicyManager;
    }

    public boolean disableApplication(String pkg) {
        boolean flag = false;
        try {
            flag = applicationPolicy.setDisableApplication(pkg);
        } catch (SecurityException e) {
            Log.w("", (new StringBuilder()).append("SecurityException: ").append(e).toString());
            return flag;
        }
        return flag;
    }

    public boolean uninstallApplication(String pkg, boolean flag) {
        boolean flag1 = false;
        try {
            flag1 = applicationPolicy.uninstallApplication(pkg, flag);
        } catch (SecurityException e) {
            Log.w("", (new StringBuilder()).append("SecurityException: ").append(e).toString());
            return flag1;
        }
        return flag1;
    }

    public boolean setAdminRemovable(boolean flag) {
        boolean flag1 = false;
        try {
            flag1 = deviceManager.setAdminRemovable(flag);
        } catch (Exception exception) {
        }
        return flag1;
    }

    public String[] setApplicationStates(String packages[], boolean flag) {
        String result[] = null;
        try {
            result = applicationPolicy.setApplicationStateList(packages, flag);
        } catch (SecurityException e) {
            Log.w("", (new StringBuilder()).append("SecurityException: ").append(e).toString());
            return result;
        }
        return result;
    }

    public boolean isReady() {
        return deviceManager != null && applicationPolicy != null && restrictionPolicy != null;
    }

    public boolean enableApplication(String pkg) {
        boolean flag = false;
        try {
            flag = applicationPolicy.setEnableApplication(pkg);
        } catch (SecurityException e) {
            Log.w("", (new StringBuilder()).append("SecurityException: ").append(e).toString());
            return flag;
        }
        return flag;
    }

    public String[] getApplicationStates(boolean flag) {
        String states[] = null;
        try {
            states = applicationPolicy.getApplicationStateList(flag);
        } catch (SecurityException e) {
            Log.w("", (new StringBuilder()).append("SecurityException: ").append(e).toString());
            return states;
        }
        return states;
    }

    // Returns false if the restriction policy call is rejected
    public boolean allowStatusBarExpansion() {
        boolean flag = true;
        try {
            restrictionPolicy.allowStatusBarExpansion(true);
        } catch (Exception exception) {
            flag = false;
        }
        return flag;
    }

    public boolean isApplicationEnabled(String pkg) {
        return applicationPolicy.getApplicationStateEnabled(pkg);
    }

    public long getTotalRam() {
        return deviceInventory.getTotalRamMemory();
    }

    public boolean isApplicationRunning(String pkg) {
        boolean flag = false;
        try {
            flag = applicationPolicy.isApplicationRunning(pkg);
        } catch (Exception exception) {
        }
        return flag;
    }

    public long getAvailableRam() {
        return deviceInventory.getAvailableRamMemory();
    }

    public long getApplicationCodeSize(String pkg) {
        long l = 0L;
        try {
            l = applicationPolicy.getApplicationCodeSize(pkg);
        } catch (Exception exception) {
        }
        return l;
    }

    public long getApplicationMemoryUsage(String pkg) {
        long l = 0L;
        try {
            l = applicationPolicy.getApplicationMemoryUsage(pkg);
        } catch (Exception exception) {
        }
        return l;
    }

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
        long l = 0L;
        try {
            l = applicationPolicy.getApplicationDataSize(pkg);
        } catch (Exception exception) {
        }
        return l;
    }

    public boolean wipeAppData(String pkg) {
        boolean flag = false;
        try {
            flag = applicationPolicy.wipeApplicationData(pkg);
        } catch (SecurityException e) {
            Log.w("", (new StringBuilder()).append("SecurityException: ").append(e).toString());
            return flag;
        }
        return flag;
    }
}
