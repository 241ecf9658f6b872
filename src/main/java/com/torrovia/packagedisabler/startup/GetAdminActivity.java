/*
 * Asks the system to make this app a device admin and reacts to the user's answer. onCreate
 * launches the system add-admin screen at once, with an explanation string and request code 1. On
 * RESULT_OK for that code, onActivityResult reopens StartupActivity so the startup checks run
 * again with admin now active. A refusal is only logged, and other request codes go to the
 * superclass.
 */
package com.torrovia.packagedisabler.startup;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.torrovia.packagedisabler.R;

public class GetAdminActivity extends Activity {
	private ActivityManager activityManager;
	private DevicePolicyManager devicePolicyManager;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1: // Device Administrator
			if (resultCode == RESULT_OK) {
				// We have the permission
				Log.i("DeviceAdminSample", "Admin enabled!");

				Intent startupIntent = new Intent(getApplicationContext(),
						StartupActivity.class);
				// If StartupActivity is already in the task, CLEAR_TOP brings it to the front and
				// removes the activities above it.
				startupIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(startupIntent);
			} else {
				Log.i("DeviceAdminSample", "Admin enable FAILED!");
			}
			// Returning here keeps request code 1 away from the superclass. Only unknown codes
			// reach super.
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
		activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

		ComponentName cn = new ComponentName(this, AdminReceiver.class);
		
		Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
		intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, cn);
		intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION,
				getString(R.string.admin_activity_admin_access));
		// The request code 1 must match the case in onActivityResult, or the result is passed to
		// the superclass instead.
		startActivityForResult(intent, 1);
	}
}
