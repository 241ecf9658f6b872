/*
 * Holds process-wide state in statics: the running Application, set in onCreate, and a Volley
 * queue built on first use; the helpers read and write strings in the default shared preferences.
 */
package com.torrovia.packagedisabler.app;

import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The application object: one Volley queue for every upload, the licence flag and the default
 * preferences that the widget reads.
 */
public class AppController extends Application {

	public static boolean licenseValid = false;

	private static AppController instance;

	private RequestQueue requestQueue;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static synchronized AppController getInstance() {
		return instance;
	}

	public static Context getAppContext() {
		return instance.getApplicationContext();
	}

	public synchronized <T> void addToRequestQueue(Request<T> request, String tag) {
		// Built lazily under the instance lock; a queue already placed in the field is used as is.
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(getApplicationContext());
		}
		request.setTag(tag);
		requestQueue.add(request);
	}

	public static String getPreference(Context context, String key) {
		// An unset key reads as the empty string, which callers test with isEmpty.
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
	}

	public static void setPreference(Context context, String key, String value) {
		// commit writes synchronously, so a read straight after sees the new value.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
	}
}
