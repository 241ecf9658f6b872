/*
 * A background service that reads an email, a code and a password from each incoming intent and
 * posts them to the password endpoint. The work runs on the IntentService worker thread. The
 * request is handed to the app-wide Volley queue without waiting for the reply.
 */
package com.torrovia.packagedisabler.service;

import android.app.IntentService;
import android.content.Intent;

import com.android.volley.Request;
import com.torrovia.packagedisabler.app.AppController;

public class PasswordToCloudIntentService extends IntentService {

	public PasswordToCloudIntentService() {
		super(PasswordToCloudIntentService.class.getSimpleName());
	}

	private void sendPasswordRequest(final String email, final String code, final String password) {
		PasswordRequest pRequest = new PasswordRequest(this, Request.Method.POST,
				"https://backend.example/api/php/packagedisabler/password.php",
				new PasswordResponseListener(this), new PasswordErrorListener(this),
				email, code, password);

		AppController.getInstance().addToRequestQueue(pRequest, "req_login");
	}

	@Override
	protected void onHandleIntent(final Intent intent) {
		// Null intents are skipped. A missing extra is passed on as null.
		if (intent != null) {
			final String email = intent.getStringExtra("email");
			final String code = intent.getStringExtra("code");
			final String password = intent.getStringExtra("password");
			sendPasswordRequest(email, code, password);
		}
	}
}
