/*
 * Handles license-status broadcasts for LoginActivity: a success status or error code 0 marks the
 * app licensed, any other outcome is shown through the activity, and once licensed it opens
 * StartupActivity.
 */
package com.torrovia.packagedisabler.startup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.torrovia.packagedisabler.app.AppController;

class LicenseStatusReceiver extends BroadcastReceiver {

    final LoginActivity activity;

    LicenseStatusReceiver(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("edm.intent.action.license.status")) {
            Bundle extras = intent.getExtras();
            String licenseStatus = extras.getString("edm.intent.extra.license.status");
            int errorCode = extras.getInt("edm.intent.extra.license.errorcode", -1);

            // && binds tighter than ||, so error code 0 counts even without a status string. A
            // missing code defaults to -1 and never passes on its own.
            if (licenseStatus != null && licenseStatus.contentEquals("success") || errorCode == 0) {
                AppController.licenseValid = true;
            } else {
                this.activity.showLoginResult(errorCode);
            }
        }
        // Checked outside the action test, so once the flag is set, any broadcast delivered here
        // launches StartupActivity.
        if (AppController.licenseValid) {
            Intent startupIntent = new Intent(this.activity.getApplicationContext(), StartupActivity.class);
            // CLEAR_TOP drops activities above an existing StartupActivity instead of stacking
            // another copy.
            startupIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(startupIntent);
        }
    }
}
