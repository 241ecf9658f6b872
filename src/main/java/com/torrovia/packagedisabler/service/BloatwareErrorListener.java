/*
 * Volley error callback for the bloatware upload, holding the service that queued the request as
 * its parent.
 */
package com.torrovia.packagedisabler.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class BloatwareErrorListener implements Response.ErrorListener {

	final BloatwareToCloudIntentService parent;

	BloatwareErrorListener(final BloatwareToCloudIntentService parent) {
		this.parent = parent;
	}

	@Override
	public void onErrorResponse(final VolleyError error) {
	}
}
