/*
 * Decides where the app goes after launch. It checks, by reflection, that the enterprise device
 * manager class exists and reports an SDK version. It then checks that EnterprisePolicyManager is
 * ready and recent enough, and it stops at the first failed check with an error dialog. With
 * device admin active, it opens LoginActivity or PasswordActivity depending on
 * allowStatusBarExpansion. Without admin, it opens GetAdminActivity.
 */
package com.torrovia.packagedisabler.startup;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.torrovia.packagedisabler.PasswordActivity;
import com.torrovia.packagedisabler.R;

import java.lang.reflect.Method;

public class StartupActivity extends Activity {
	private final AlertDialogHelper dialogHelper = new AlertDialogHelper();
	
	/**
	 * create is static and is called through reflection with this context and a null Handler. Any
	 * Throwable, such as a missing class or method, makes the result false.
	 */
	private boolean isEnterpriseSdkAvailable() {
		try {
			Class<?> classType =  getClassLoader().loadClass("android.app.enterprise.EnterpriseDeviceManager");
			Object pmInstance =	classType.getMethod("create", new Class<?>[] { Context.class, Handler.class }).invoke(null, this, null);
			Method m = classType.getMethod("getEnterpriseSdkVer");
			
			// Availability means the class loaded and getEnterpriseSdkVer returned a non-null
			// value.
			return m != null && m.invoke(pmInstance) != null;
		} catch (final Throwable tr) {}
		
		return false;
	}
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (!isEnterpriseSdkAvailable()) {
		    dialogHelper.showMessage(
		    		StartupActivity.this,
		    		getString(R.string.error_device_not_supported),
		    		getString(R.string.error_device_not_supported_message),
		    		false);
			// Each early return skips finish, so the error dialog stays shown over this activity.
			return;
		}
		
		final EnterprisePolicyManager policyManager = EnterprisePolicyManager.getInstance();
		if (policyManager == null || !policyManager.isReady()) {
		    dialogHelper.showMessage(
		    		StartupActivity.this,
		    		getString(R.string.error_unknown),
		    		getString(R.string.error_unknown_message),
		    		false);
			return;
		}
		
		if (!policyManager.isNewerEnterpriseSdk()) {
		    dialogHelper.showMessage(
		    		StartupActivity.this,
		    		getString(R.string.error_firmware_too_old),
		    		getString(R.string.error_firmware_too_old_message),
		    		false);
			return;
		}

		Log.d("OSP", "Getting admin permissions");
		DevicePolicyManager mDPM = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
		ComponentName mDeviceAdmin = new ComponentName(this, AdminReceiver.class);
		
		boolean adminEnabled = mDPM.isAdminActive(mDeviceAdmin);
		if (adminEnabled) {
			Log.d("OSP", "We have admin");
			// allowStatusBarExpansion decides the screen: false leads to LoginActivity and true
			// leads to PasswordActivity.
			if (!policyManager.allowStatusBarExpansion()) {
				Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
				startActivity(intent);
				finish();
			}
			else {
				Intent intent = new Intent(getApplicationContext(), PasswordActivity.class);
				startActivity(intent);
				finish();
			}
		} else {
			Log.d("OSP", "We need admin");
			// Once admin is granted, GetAdminActivity starts this activity again, so the checks
			// run once more with admin active.
			Intent intent = new Intent(getApplicationContext(), GetAdminActivity.class);
			startActivity(intent);
			finish();
		}
		finish();
	}
}
