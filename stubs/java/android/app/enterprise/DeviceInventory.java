/*
 * Stand-in for the Knox SDK's DeviceInventory: RAM figures from the host's ActivityManager.
 */
package android.app.enterprise;

import android.app.ActivityManager;
import android.content.Context;

public class DeviceInventory {

    private final Context context;

    DeviceInventory(Context context) {
        this.context = context;
    }

    private ActivityManager.MemoryInfo memoryInfo() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }

    public long getTotalRamMemory() {
        return memoryInfo().totalMem;
    }

    public long getAvailableRamMemory() {
        return memoryInfo().availMem;
    }
}
