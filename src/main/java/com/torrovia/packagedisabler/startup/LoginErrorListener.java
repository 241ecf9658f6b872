/*
 * Volley error callback for the login request: it hides the activity's progress and reports code
 * 501, the same code LoginResponseListener uses when parsing or decryption fails.
 */
package com.torrovia.packagedisabler.startup;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class LoginErrorListener implements Response.ErrorListener {
    final LoginActivity activity;

    LoginErrorListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        this.activity.hideProgress();
        this.activity.showLoginResult(501);
    }
}
