/*
 * A form-encoded POST request that reports one package name and a code, together with the device
 * serial number, to the bloatware endpoint.
 */
package com.torrovia.packagedisabler.service;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.torrovia.packagedisabler.settings.PackageSettings;

import java.util.HashMap;
import java.util.Map;

class BloatwareRequest extends StringRequest {

	final String packageName;

	final String code;

	final BloatwareToCloudIntentService parent;

	BloatwareRequest(final BloatwareToCloudIntentService parent, int method, String url,
			final Response.Listener<String> listener, final Response.ErrorListener errorListener,
			final String packageName, final String code) {
		super(method, url, listener, errorListener);
		this.parent = parent;

		this.packageName = packageName;
		this.code = code;
	}

	/**
	 * Volley calls this while it builds the body, so the serial number is read from
	 * PackageSettings at send time rather than when the request was created.
	 */
	@Override
	protected Map<String, String> getParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("packagename", packageName);
		params.put("srno", PackageSettings.getSerialNumber());
		params.put("code", code);

		return params;
	}
}
