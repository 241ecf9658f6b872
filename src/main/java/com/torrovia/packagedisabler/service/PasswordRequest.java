/*
 * A form-encoded POST request that sends an email, a code and a password to the password endpoint,
 * along with the device serial number. The three values are fixed at construction.
 */
package com.torrovia.packagedisabler.service;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.torrovia.packagedisabler.settings.PackageSettings;

import java.util.HashMap;
import java.util.Map;

class PasswordRequest extends StringRequest {

	final String email;

	final String code;

	final String password;

	final PasswordToCloudIntentService parent;

	PasswordRequest(final PasswordToCloudIntentService parent, int method, String url,
			final Response.Listener<String> listener, final Response.ErrorListener errorListener,
			final String email, final String code, final String password) {
		super(method, url, listener, errorListener);
		this.parent = parent;

		this.email = email;
		this.code = code;
		this.password = password;
	}

	/**
	 * Volley calls this while it builds the body. The serial number is read at send time, while
	 * the other three fields come from the constructor.
	 */
	@Override
	protected Map<String, String> getParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("email", email);
		params.put("srno", PackageSettings.getSerialNumber());
		params.put("code", code);
		params.put("password", password);

		return params;
	}
}
