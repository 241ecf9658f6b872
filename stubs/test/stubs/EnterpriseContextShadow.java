/*
 * The host's part of the Knox stand-in: Robolectric serves the device's "enterprise_policy"
 * system service, as a Samsung device does, on the application and on every activity.
 */
package stubs;

import android.app.enterprise.EnterpriseDeviceManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

@Implements(className = ShadowContextImpl.CLASS_NAME)
public class EnterpriseContextShadow extends ShadowContextImpl {

    /** False on a device whose enterprise service does not run. */
    public static boolean serviceRunning = true;

    @Implementation
    @Override
    protected Object getSystemService(String name) {
        if ("enterprise_policy".equals(name)) {
            if (!serviceRunning) {
                return null;
            }
            return EnterpriseDeviceManager.create(RuntimeEnvironment.getApplication(), null);
        }
        return super.getSystemService(name);
    }
}
