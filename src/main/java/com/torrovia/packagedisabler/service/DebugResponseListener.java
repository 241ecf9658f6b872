/*
 * Volley success callback for the debug upload. onResponse forwards each body to handleResponse.
 */
package com.torrovia.packagedisabler.service;

import com.android.volley.Response;

class DebugResponseListener implements Response.Listener<String> {

	final DebugInfoIntentService parent;

	DebugResponseListener(final DebugInfoIntentService parent) {
		this.parent = parent;
	}

	@Override
	public void onResponse(final String response) {
		handleResponse(response);
	}

	public void handleResponse(final String response) {
	}
}
