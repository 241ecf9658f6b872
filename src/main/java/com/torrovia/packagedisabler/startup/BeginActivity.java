/*
 * A launcher entry that routes on device-admin state: without admin it opens AdminConfirmActivity,
 * and with admin it opens StartupActivity. It shows no layout of its own.
 */
package com.torrovia.packagedisabler.startup;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class BeginActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		DevicePolicyManager mDPM = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
		ComponentName mDeviceAdmin = new ComponentName(this, AdminReceiver.class);
		
		boolean adminEnabled = mDPM.isAdminActive(mDeviceAdmin);
		if (!adminEnabled) {
			Intent intent = new Intent(getApplicationContext(), AdminConfirmActivity.class);
			startActivity(intent);
		} else {
			Intent intent = new Intent(getApplicationContext(), StartupActivity.class);
			startActivity(intent);
		}
		
		// Finishing right after starting the next screen keeps this router out of the back stack,
		// so pressing Back does not return to it.
		finish();
    }
}
