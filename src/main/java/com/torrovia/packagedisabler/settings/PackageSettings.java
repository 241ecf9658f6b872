/*
 * Stores the PIN and the widget's package list as strings in the default preferences; the list is
 * comma-joined, and addPackage and removePackage read it, change it and write it back.
 */
package com.torrovia.packagedisabler.settings;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.torrovia.packagedisabler.app.AppController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The PIN and the widget's packages, kept in the default preferences.
 */
public class PackageSettings {

	/**
	 * The PIN in force until one is saved; the tests change it from this value.
	 */
	private static final String DEFAULT_PASSWORD = "0000";

	public static String getPassword(Context context) {
		String password = AppController.getPreference(context, "password");
		return password.isEmpty() ? DEFAULT_PASSWORD : password;
	}

	public static void setPassword(String password, Context context) {
		AppController.setPreference(context, "password", password);
	}

	public static String getSerialNumber() {
		return Build.SERIAL;
	}

	private static List<String> widgetPackages(Context context) {
		String widgetList = AppController.getPreference(context, "widgetlist");
		// The stored word "empty" and a never-set key both mean no packages.
		if (widgetList.isEmpty() || widgetList.contentEquals("empty")) {
			return new ArrayList<String>();
		}
		// Copied into an ArrayList because the list from Arrays.asList cannot grow or shrink.
		return new ArrayList<String>(Arrays.asList(widgetList.split(",")));
	}

	private static void saveWidgetPackages(Context context, List<String> packages) {
		AppController.setPreference(context, "widgetlist", packages.isEmpty() ? "empty" : TextUtils.join(",", packages));
	}

	public static boolean hasWidget(Context context, String pkg) {
		return widgetPackages(context).contains(pkg);
	}

	public static void addPackage(Context context, String pkg) {
		List<String> packages = widgetPackages(context);
		// Duplicates are ignored, and nothing is written when the name is already present.
		if (!packages.contains(pkg)) {
			packages.add(pkg);
			saveWidgetPackages(context, packages);
		}
	}

	public static void removePackage(Context context, String pkg) {
		List<String> packages = widgetPackages(context);
		// Writes only when the name was actually in the list.
		if (packages.remove(pkg)) {
			saveWidgetPackages(context, packages);
		}
	}
}
