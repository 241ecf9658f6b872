/*
 * The host's part of the Knox stand-in's uninstall: the platform's package deletion removes the
 * package from Robolectric's package manager at once, as the device does.
 */
package stubs;

import android.content.pm.IPackageDeleteObserver;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

@Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
public class PackageRemovalShadow extends ShadowApplicationPackageManager {

    @Implementation
    @Override
    protected void deletePackage(String packageName, IPackageDeleteObserver observer, int flags) {
        deletePackage(packageName);
    }
}
