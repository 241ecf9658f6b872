/*
 * A Volley string request that posts a login form made of a fixed tag and email, a password from
 * securityLogin, a value from stringFromJNI, and the app's package name, all read from the owning
 * LoginActivity.
 */
package com.torrovia.packagedisabler.startup;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class LoginRequest extends StringRequest {
    final LoginActivity activity;

    LoginRequest(LoginActivity loginActivity, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        activity = loginActivity;
    }

    @Override
    protected Map<String, String> getParams() {
        // Volley calls getParams when it builds the request body, so these activity calls run when
        // the request is sent, not when it is created.
        String nativeInput = activity.stringFromJNI();
        String password = activity.securityLogin();
        Map<String, String> params = new HashMap<>();
        params.put("tag", "login");
        params.put("email", "account_01@vendor.example");
        params.put("password", password);
        params.put("input1", nativeInput);
        params.put("input2", activity.getApplicationContext().getPackageName());
        return params;
    }
}
