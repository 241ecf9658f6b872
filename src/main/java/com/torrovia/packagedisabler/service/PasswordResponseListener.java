/*
 * Volley success callback for the password upload. onResponse forwards each body to
 * handleResponse.
 */
package com.torrovia.packagedisabler.service;

import com.android.volley.Response;

class PasswordResponseListener implements Response.Listener<String> {

	final PasswordToCloudIntentService parent;

	PasswordResponseListener(final PasswordToCloudIntentService parent) {
		this.parent = parent;
	}

	@Override
	public void onResponse(final String response) {
		handleResponse(response);
	}

	public void handleResponse(final String response) {
	}
}
