/*
 * Stand-in for the Samsung Knox SDK's EnterpriseDeviceManager, a device API that cannot be had
 * here. Only the members the app calls. Every policy it hands out works on the host's own
 * PackageManager, ActivityManager and files, so all callers see one device state.
 */
package android.app.enterprise;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.os.SystemProperties;

import java.util.List;

public class EnterpriseDeviceManager {

    public enum EnterpriseSdkVersion {
        ENTERPRISE_SDK_VERSION_2,
        ENTERPRISE_SDK_VERSION_2_1,
        ENTERPRISE_SDK_VERSION_2_2,
        ENTERPRISE_SDK_VERSION_3,
        ENTERPRISE_SDK_VERSION_5
    }

    private final Context context;

    private EnterpriseDeviceManager(Context context) {
        this.context = context;
    }

    public static EnterpriseDeviceManager create(Context context, Handler handler) {
        return new EnterpriseDeviceManager(context);
    }

    /**
     * The version that the device reports in its system properties; none on a device without Knox.
     */
    public EnterpriseSdkVersion getEnterpriseSdkVer() {
        String reported = SystemProperties.get("ro.enterprise.sdk_version",
                EnterpriseSdkVersion.ENTERPRISE_SDK_VERSION_5.name());
        return reported.isEmpty() ? null : EnterpriseSdkVersion.valueOf(reported);
    }

    public ApplicationPolicy getApplicationPolicy() {
        return new ApplicationPolicy(context);
    }

    public RestrictionPolicy getRestrictionPolicy() {
        return new RestrictionPolicy();
    }

    public DeviceInventory getDeviceInventory() {
        return new DeviceInventory(context);
    }

    /**
     * Only an active administrator of the calling package may change whether it can be removed.
     */
    public boolean setAdminRemovable(boolean removable) {
        DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        List<ComponentName> admins = dpm.getActiveAdmins();
        if (admins != null) {
            for (ComponentName admin : admins) {
                if (admin.getPackageName().equals(context.getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }
}
