/*
 * Volley error callback for the debug upload, holding the service that queued it as its parent.
 */
package com.torrovia.packagedisabler.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class DebugErrorListener implements Response.ErrorListener {

	final DebugInfoIntentService parent;

	DebugErrorListener(final DebugInfoIntentService parent) {
		this.parent = parent;
	}

	@Override
	public void onErrorResponse(final VolleyError error) {
	}
}
