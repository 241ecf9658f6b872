/*
 * Compares package names with the default locale's Collator, so the order follows locale rules
 * rather than raw character codes. The raw compare casts both arguments, so anything that is not
 * an ApplicationInfo throws ClassCastException.
 */
package com.torrovia.packagedisabler;

import android.content.pm.ApplicationInfo;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders applications by package name.
 */
@SuppressWarnings("rawtypes")
final class PackageNameComparator implements Comparator {

    private final Collator collator = Collator.getInstance();

    public  final int comparePackageNames(ApplicationInfo info1, ApplicationInfo info2) {
        return collator.compare(info1.packageName, info2.packageName);
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        return comparePackageNames((ApplicationInfo) obj1, (ApplicationInfo) obj2);
    }
    
}
