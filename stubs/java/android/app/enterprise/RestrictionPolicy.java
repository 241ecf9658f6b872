/*
 * Stand-in for the Knox SDK's RestrictionPolicy. The device refuses licensed policies while no
 * licence is active, and no licence is ever active here.
 */
package android.app.enterprise;

public class RestrictionPolicy {

    public boolean allowStatusBarExpansion(boolean allow) {
        throw new SecurityException("No active enterprise licence");
    }
}
