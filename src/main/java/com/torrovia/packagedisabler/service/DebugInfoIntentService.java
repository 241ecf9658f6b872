/*
 * A background service that uploads a one-line diagnostic report about the app and the device each
 * time it receives an intent. The request is queued on the app-wide Volley queue. DebugRequest
 * calls back into buildDebugInfo for the report text when the body is built. Enterprise SDK
 * versions are probed through a cast system service and through reflection, and any failure keeps
 * the placeholder texts.
 */
package com.torrovia.packagedisabler.service;

import android.app.IntentService;
import android.app.enterprise.EnterpriseDeviceManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.android.volley.Request;
import com.torrovia.packagedisabler.app.AppController;
import com.torrovia.packagedisabler.settings.PackageSettings;

import java.lang.reflect.Method;

public class DebugInfoIntentService extends IntentService {

	public DebugInfoIntentService() {
		super(DebugInfoIntentService.class.getSimpleName());
	}

	private void sendDebugRequest() {
		DebugRequest debugReq = new DebugRequest(this, Request.Method.POST,
				"https://backend.example/api/php/packagedisabler/debug.php",
				new DebugResponseListener(this), new DebugErrorListener(this));

		AppController.getInstance().addToRequestQueue(debugReq, "req_login");
	}

	/**
	 * Package-visible so that DebugRequest can call it while it builds the request body.
	 */
	final String buildDebugInfo() {
		PackageInfo pInfo = null;
		try {
			pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
		}

		// If the package lookup failed, the version field reads unknown.
		String versionName = pInfo != null ? pInfo.versionName : "unknown";

		String serialNo = PackageSettings.getSerialNumber();

		String esdkVersion = "No esdk";
		String csdkVersion = "No CSDK";
		// Catching Throwable also covers a missing class or system service on devices without the
		// enterprise API. In that case the report is still sent, with the default version texts.
		try {
			EnterpriseDeviceManager edm = (EnterpriseDeviceManager) getSystemService("enterprise_policy");

			esdkVersion = edm.getEnterpriseSdkVer().toString();
			csdkVersion = readKnoxSdkVersion();
		} catch (Throwable t) {
		}

		// Values sit right against the next key with no separator, for example
		// AppVersion=2.1SerialNo=..., so a reader of the report must split on the known key names.
		String info = "AppVersion=" + versionName + "SerialNo=" + serialNo + "ModelNumber=" + android.os.Build.MODEL
				+ "Brand=" + android.os.Build.BRAND + "Type=" + android.os.Build.TYPE + "AndroidVersion="
				+ android.os.Build.VERSION.RELEASE + "CodeName=" + android.os.Build.VERSION.CODENAME + "ESDKVER="
				+ esdkVersion + "CSDKVER=" + csdkVersion;

		return info;
	}

	/**
	 * Returns the version from KnoxCustomManager, or an empty string when the class, a method or
	 * the call is unavailable.
	 */
	private String readKnoxSdkVersion() {
		Class<?> pmClass;
		try {
			pmClass = getClassLoader().loadClass("android.app.enterprise.knoxcustom.KnoxCustomManager");
			// getInstance is static, so it is invoked with a null receiver and no arguments.
			Object pmInstance = pmClass.getMethod("getInstance").invoke((Object[]) null);
			Method m = pmClass.getMethod("getKnoxCustomSdkVer");

			return m != null ? m.invoke(pmInstance).toString() : "";
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}

	@Override
	protected void onHandleIntent(final Intent intent) {
		if (intent != null) {
			sendDebugRequest();
		}
	}
}
