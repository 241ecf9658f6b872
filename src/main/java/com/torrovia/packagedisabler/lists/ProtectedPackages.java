package com.torrovia.packagedisabler.lists;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Fixed list of package names, checked by exact name. Several of these names are also in
 * BloatwarePackages, and each list answers on its own, so combining their results is up to the
 * caller.
 */
public class ProtectedPackages {
    /**
     * The comma after the last entry is legal Java and adds no element.
     */
    private static final String packages[] = {
            "com.sec.esdk.elm",
            "com.samsung.klmsagent",
            "com.torrovia.packagedisabler",
            "com.sec.enterprise.knox.attestation",
            "com.sec.knox.bridge",
            "com.sec.knox.switchknoxI",
            "com.sec.knox.switchknoxII",
            "com.sec.knox.knoxsetupwizardclient",
            "com.sec.knox.foldercontainer",
            "com.sec.enterprise.knox.cloudmdm.smdms",
            "com.samsung.knox.rcp.components",
            "com.sds.emm.dmmonitor",
            "com.sec.enterprise.mdm.services.simpin",
            "com.sec.enterprise.mdm.vpn",
            "com.sec.android.emergencymode.service",
            "com.sec.android.provider.emergencymode",
            "com.sec.android.emergencylauncher",
            "com.samsung.android.themecenter",
    };

    /**
     * Built once when the class loads and read-only after. Any duplicate collapses into one entry.
     */
    private static final Set<String> packageSet = new HashSet<>(Arrays.asList(packages));

    /**
     * True only for an exact, case-sensitive match. Null gives false.
     */
    public static boolean isProtected(String pkg) {
        return packageSet.contains(pkg);
    }
}
