/*
 * Volley success callback for the bloatware upload. onResponse hands each response body to
 * handleResponse.
 */
package com.torrovia.packagedisabler.service;

import com.android.volley.Response;

class BloatwareResponseListener implements Response.Listener<String> {

	final BloatwareToCloudIntentService parent;

	BloatwareResponseListener(final BloatwareToCloudIntentService parent) {
		this.parent = parent;
	}

	@Override
	public void onResponse(final String response) {
		handleResponse(response);
	}

	public void handleResponse(final String response) {
	}
}
