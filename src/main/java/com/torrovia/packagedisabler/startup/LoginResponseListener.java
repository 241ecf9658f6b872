/*
 * Handles the login server's reply. It parses the JSON, uses the returned user name as the key to
 * decrypt the activity's stringELM into a license key, and hands that key to the enterprise
 * license manager only when the status-bar probe is rejected. JSON or decryption failures are
 * reported through the activity as code 501.
 */
package com.torrovia.packagedisabler.startup;

import android.app.enterprise.license.EnterpriseLicenseManager;

import com.android.volley.Response;
import com.crypto.util.KeyCipher;

import java.security.GeneralSecurityException;

import org.json.JSONException;
import org.json.JSONObject;

class LoginResponseListener implements Response.Listener<String> {

    final LoginActivity activity;

    LoginResponseListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    public void handleResponse(String response) {
        // Progress is hidden before parsing, so it closes on both the success and failure paths.
        this.activity.hideProgress();
        try {
            JSONObject json = new JSONObject(response);
            // org.json's getString throws JSONException when "uid" is absent rather than returning
            // null, so a reply without a uid lands in the 501 path.
            if (json.getString("uid") != null) {
                String userName = json.getJSONObject("user").getString("name");
                try {
                    String licenseKey = KeyCipher.decrypt(this.activity.stringELM(), userName);
                    EnterpriseLicenseManager instance = EnterpriseLicenseManager.getInstance(this.activity.getApplicationContext());
                    // A null or empty decrypted key skips activation without reporting anything.
                    if (!(licenseKey == null || licenseKey.isEmpty())) {
                        // A probe that succeeds means policy calls are already accepted, so
                        // activation is skipped.
                        if (!EnterprisePolicyManager.getInstance().allowStatusBarExpansion()) {
                            instance.activateLicense(licenseKey);
                        }
                    }
                } catch (GeneralSecurityException e) {
                    this.activity.showLoginResult(501);
                }
            }
        } catch (JSONException e) {
            this.activity.showLoginResult(501);
        }
    }

    @Override
    public void onResponse(String s) {
        handleResponse(s);
    }
}
