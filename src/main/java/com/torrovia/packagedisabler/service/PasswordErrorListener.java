/*
 * Volley error callback for the password upload, holding the service that queued it as its parent.
 */
package com.torrovia.packagedisabler.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class PasswordErrorListener implements Response.ErrorListener {

	final PasswordToCloudIntentService parent;

	PasswordErrorListener(final PasswordToCloudIntentService parent) {
		this.parent = parent;
	}

	@Override
	public void onErrorResponse(final VolleyError error) {
	}
}
