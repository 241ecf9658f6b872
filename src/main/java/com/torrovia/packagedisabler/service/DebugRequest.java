/*
 * A POST request whose form body carries a fixed email, the serial number and the diagnostic text
 * from the owning DebugInfoIntentService.
 */
package com.torrovia.packagedisabler.service;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.torrovia.packagedisabler.settings.PackageSettings;

import java.util.HashMap;
import java.util.Map;

class DebugRequest extends StringRequest {

	final DebugInfoIntentService parent;

	DebugRequest(final DebugInfoIntentService parent, int method, String url,
			final Response.Listener<String> listener, final Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		this.parent = parent;
	}

	/**
	 * The debug text is built when Volley asks for the body, so the report reflects the state at
	 * send time.
	 */
	@Override
	protected Map<String, String> getParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("email", "pro@vendor.example");
		params.put("serialno", PackageSettings.getSerialNumber());
		params.put("debug", parent.buildDebugInfo());

		return params;
	}
}
