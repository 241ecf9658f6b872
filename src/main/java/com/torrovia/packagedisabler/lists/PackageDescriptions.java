/*
 * Keeps a fixed table from package name to a short description, filled once in the static block
 * when the class loads and then wrapped read-only. getDescription looks up one name in that table.
 */
package com.torrovia.packagedisabler.lists;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings({"WeakerAccess", "unused"})
public class PackageDescriptions {
    private static final Map<String, String> descriptions;

    static {
        // The entries go into a plain HashMap first, so that the shared field is assigned only
        // once the map is complete. Each key appears once here, and a repeated key would silently
        // replace the earlier text.
        Map<String, String> aMap = new HashMap<>();
        aMap.put("com.sec.android.emergency", "If you disable this package and don't enable ultra power saving mode ");
        aMap.put("com.sec.android.app.sbrowser", "If you disable this package internet will not work");
        aMap.put("com.dsi.ant.sample.acquirechannels", "Helps fitness apps to access hardware. Disable it if you are\u00a0not interested in fitness APPS");
        aMap.put("com.dsi.ant.server", "Helps fitness apps to access hardware. Disable it if you are not interested in\u00a0fitness APPS");
        aMap.put("com.dsi.ant.service.socket", "Helps fitness apps to access hardware. Disable it if you are\u00a0not interested in fitness APPS");
        aMap.put("com.dsi.ant.plugins.antplus", "Helps fitness apps to access hardware. Disable it if you are\u00a0not interested in fitness APPS");
        aMap.put("com.sec.android.AutoPreconfig", "Used for some certificate management by Samsung. Not found any use\u00a0of this APP yet");
        aMap.put("com.android.dreams.basic", "This allows screensaver to run on the device.If you dont use screen\u00a0savers just disable this package");
        aMap.put("com.mobeam.barcodeService", "helps barcode scanner apps to read barcode");
        aMap.put("flipboard.boxer.app", "Flipboard APP for news");
        aMap.put("com.sec.factory.camera", "Camera application");
        aMap.put("com.sec.android.emergencylauncher", "If you disable this package DO NOT USE ULTRA POWER SAVING MODE");
        // Any later put on the wrapped map throws UnsupportedOperationException, so the table
        // cannot change after loading.
        descriptions = Collections.unmodifiableMap(aMap);
    }

    public static String getDescription(String pkg){
        // The lookup matches the exact, case-sensitive name and returns null for any package not
        // listed, so callers must handle null.
        return descriptions.get(pkg);
    }
}
