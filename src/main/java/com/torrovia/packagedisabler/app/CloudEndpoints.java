package com.torrovia.packagedisabler.app;

import android.content.Context;

/**
 * The login addresses, taken in turn: each call answers the next one. The list is the comma
 * separated preference "login_urls"; unset, it is the backend's login address.
 */
public class CloudEndpoints {

	private static final String LOGIN_URL = "https://backend.example/api/php/packagedisabler/login.php";

	public static String nextBaseUrl(Context context) {
		String setting = AppController.getPreference(context, "login_urls");
		String[] urls = (setting.isEmpty() ? LOGIN_URL : setting).split(",");
		String position = AppController.getPreference(context, "login_url_index");
		int index = position.isEmpty() ? 0 : Integer.parseInt(position) % urls.length;
		AppController.setPreference(context, "login_url_index", Integer.toString((index + 1) % urls.length));
		return urls[index].trim();
	}
}
