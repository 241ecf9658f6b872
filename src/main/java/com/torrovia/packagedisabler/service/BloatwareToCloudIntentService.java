/*
 * A background service that takes a package name and a code from each incoming intent and posts
 * them to the bloatware endpoint. IntentService runs onHandleIntent on a worker thread, one intent
 * at a time. The request goes onto the app-wide Volley queue, so the service does not wait for the
 * reply.
 */
package com.torrovia.packagedisabler.service;

import android.app.IntentService;
import android.content.Intent;

import com.android.volley.Request;
import com.torrovia.packagedisabler.app.AppController;

public class BloatwareToCloudIntentService extends IntentService {

	public BloatwareToCloudIntentService() {
		super(BloatwareToCloudIntentService.class.getSimpleName());
	}

	private void sendBloatwareRequest(final String packageName, final String code) {
		BloatwareRequest bloatwareReq = new BloatwareRequest(this,
				Request.Method.POST,
				"https://backend.example//api/php/packagedisabler/bloatware.php",
				new BloatwareResponseListener(this), new BloatwareErrorListener(this), packageName, code);

		AppController.getInstance().addToRequestQueue(bloatwareReq, "req_login");
	}

	@Override
	protected void onHandleIntent(final Intent intent) {
		if (intent != null) {
			// An extra that is missing from the intent arrives here as null and is passed on as
			// null.
			final String pkg = intent.getStringExtra("packagename");
			final String code = intent.getStringExtra("code");
			sendBloatwareRequest(pkg, code);
		}
	}
}
