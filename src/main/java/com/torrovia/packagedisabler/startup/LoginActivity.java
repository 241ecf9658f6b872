/*
 * A login screen that checks connectivity, sends a login request to a cloud base URL, and shows a
 * failure screen once the automatic retries are used up. onCreate hides the error controls,
 * registers a receiver for license-status broadcasts, and starts both the login request and the
 * debug-info upload. The login listeners and the status receiver get this activity as their
 * parent. A retry count kept in default shared preferences survives relaunches. Failures below the
 * limit restart the app, and reaching the limit reveals the retry, uninstall and FAQ controls with
 * a message for the error code.
 */
package com.torrovia.packagedisabler.startup;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.torrovia.packagedisabler.R;
import com.torrovia.packagedisabler.app.AppController;
import com.torrovia.packagedisabler.app.CloudEndpoints;
import com.torrovia.packagedisabler.service.DebugInfoIntentService;

public class LoginActivity extends Activity {
	/**
	 * Set to this in onCreate before startLogin or the connection check use it.
	 */
	private Context context;
	/**
	 * Created in onCreate only after the connectivity and version checks pass. showProgress and
	 * hideProgress expect it to exist.
	 */
	private ProgressDialog progressDialog;
	private final AlertDialogHelper dialogHelper = new AlertDialogHelper();

	private Button faqButton;

	private Button retryButton;
	private TextView retryTextView;

	private Button uninstallButton;

	private TextView versionTextView;

	private TextView errorTextView;
	private TextView licenseTextView;

	private TextView waitingTextView;

	/**
	 * Guards unregisterReceiver so it runs at most once across restartApp and onDestroy.
	 */
	private boolean receiverRegistered = false;

	private void startLogin() {
		progressDialog.setMessage("Logging in ...");
		showProgress();

		// CloudEndpoints picks the base URL for each attempt from the context.
		String requestUrl = CloudEndpoints.nextBaseUrl(context);

		LoginRequest loginReq = new LoginRequest(this,
				Request.Method.POST,
				requestUrl,
				new LoginResponseListener(this),
				new LoginErrorListener(this));

		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(loginReq, "req_login_");
	}

	/**
	 * Below a stored count of 2, the attempt is counted and the app is relaunched. From 2 upward,
	 * the failure screen appears. Starting from 0, the first failure saves 1 and restarts, the
	 * second saves 2 and restarts, and the third shows the error message, so at most three
	 * attempts run before the user sees it.
	 */
	final void showLoginResult(int errorCode) {
		PackageManager pm = getPackageManager();
		PackageInfo packageInfo = null;
		String version = "";
		int retry = getRetryCount();

		if (retry >= 2) {
			try {
				// If the package lookup fails, a toast is shown and the method returns with the
				// error controls still hidden.
				packageInfo = pm.getPackageInfo(getPackageName(), 0);
				version = packageInfo.versionName;
			} catch (Exception e) {
				Toast.makeText(LoginActivity.this, "Unknow error",
						Toast.LENGTH_SHORT).show();
				return;
			}

			// The views are looked up again here, so this branch does not depend on the fields
			// that onCreate set.
			versionTextView = (TextView) findViewById(R.id.textView_app_version);
			versionTextView.setText("PD " + version);

			retryButton = (Button) findViewById(R.id.button_retry);
			retryTextView = (TextView) findViewById(R.id.textView_retry);
			errorTextView = (TextView) findViewById(R.id.textViewError);
			licenseTextView = (TextView) findViewById(R.id.textViewLicense);
			waitingTextView = (TextView) findViewById(R.id.textViewWaiting);
			uninstallButton = (Button) findViewById(R.id.button_uninstall);
			faqButton = (Button) findViewById(R.id.button_faq);

			retryButton.setVisibility(View.VISIBLE);
			retryTextView.setVisibility(View.VISIBLE);
			uninstallButton.setVisibility(View.VISIBLE);
			faqButton.setVisibility(View.VISIBLE);
			errorTextView.setVisibility(View.VISIBLE);
			licenseTextView.setVisibility(View.VISIBLE);
			// The waiting text is hidden so that only the error controls and the message remain.
			waitingTextView.setVisibility(View.INVISIBLE);

			errorTextView.setText(errorMessageFor(errorCode));
			
		} else {
			retry++;
			saveRetryCount(retry);
			
			restartApp();
		}
	}

	/**
	 * Maps an error code to a user message. 0 gives the literal text Success, 501 gives the
	 * network-error string resource, and any code not listed, such as 999, gives the restart
	 * message.
	 */
	private String errorMessageFor(int errorCode) {
		String returningError;
		switch (errorCode) {
		case 0:
			returningError = "Success";
			break;

		case 601:
			returningError = getString(R.string.error_message_disagrees_license);
			break;

		case 501:
			returningError = getString(R.string.error_message_network_error);
			break;

		case 502:
			returningError = getString(R.string.error_message_general);
			break;

		case 101:
			returningError = getString(R.string.error_message_reinstall);
			break;

		case 204:
			returningError = getString(R.string.error_message_reinstall_reboot);
			break;

		case 205:
			returningError = getString(R.string.error_message_check_date);
			break;

		case 700:
			returningError = getString(R.string.error_message_license_deactivate);
			break;

		case 701:
			returningError = getString(R.string.error_message_license_expire);
			break;

		case 703:
			returningError = getString(R.string.error_message_notfound);
			break;

		case 201:
			returningError = getString(R.string.error_message_update_app);
			break;

		case 202:
			returningError = getString(R.string.error_message_app_update);
			break;

		case 203:
			returningError = getString(R.string.error_message_older_version);
			break;

		case 702:
			returningError = getString(R.string.error_message_number_license);
			break;

		case 301:
			returningError = getString(R.string.error_message_vpn);
			break;

		case 401:
			returningError = getString(R.string.error_message_vpn_proxy);
			break;

		case 102:
			returningError = getString(R.string.error_message_3rparty_tools);
			break;
			
		default:
			returningError = getString(R.string.error_message_restart);
			break;
		}

		return returningError;
	}

	/**
	 * The isShowing checks make repeated show and hide calls harmless.
	 */
	private void showProgress() {
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	final void hideProgress() {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * commit writes synchronously, so the count is stored before restartApp replaces the task.
	 */
	private void saveRetryCount(final int count) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(this);
		SharedPreferences.Editor e = sp.edit();
		e.putInt("retry", count);
		e.commit();
	}

	private int getRetryCount() {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(this);
		// Returns 0 when no count has been saved yet.
		return sp.getInt("retry", 0);
	}
	
	/**
	 * Unregisters the license receiver first so this instance stops receiving broadcasts. It then
	 * starts the app's launch intent with NEW_TASK and CLEAR_TASK, which replaces the whole task
	 * with a fresh launcher activity. Any exception, including one from a null launch intent, is
	 * caught and the restart is skipped.
	 */
	private void restartApp() {
		if (receiverRegistered) {
			receiverRegistered = false;
			try {
				unregisterReceiver(statusReceiver);
			} catch (Exception e) {}
		}
		
		try {
			Intent intent = getBaseContext()
					.getPackageManager()
					.getLaunchIntentForPackage(
							getBaseContext().getPackageName());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Opens the FAQ page in whatever app handles ACTION_VIEW for that web address.
	 */
	public void onClickFAQ(View v) {
		final Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("http://www.vendor.example/package-disabler-faq/"));
		startActivity(intent);
	}

	public void onClickUninstall(View v) {
		try {
			DevicePolicyManager mDPM = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
			ComponentName daComponentName = new ComponentName(this,
					AdminReceiver.class);
			// The active admin must be removed before the system uninstaller can remove the app.
			// Any exception in this block shows the uninstall-failed toast.
			mDPM.removeActiveAdmin(daComponentName);

			Uri packageUri = Uri.parse("package:"
					+ getApplicationContext().getPackageName());
			Intent uninstallIntent = new Intent(Intent.ACTION_DELETE,
					packageUri);
			startActivity(uninstallIntent);
		} catch (Exception e) {
			Toast.makeText(LoginActivity.this,
					R.string.error_uninstall_faild, Toast.LENGTH_LONG)
					.show();
		}
	}

	public void onClickRetry(View v) {
		// Resetting the count to 0 gives the user a fresh round of automatic retries before the
		// error screen appears again.
		saveRetryCount(0);
		restartApp();
	}
	
	/**
	 * The native methods are implemented in the library that the static initializer loads.
	 */
	public native String stringFromJNI();

	public native String stringELM();
	
	public native String securityLogin();
	
	/**
	 * Built together with this activity instance. It is registered in onCreate and unregistered in
	 * restartApp or onDestroy.
	 */
	private final BroadcastReceiver statusReceiver = new LicenseStatusReceiver(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		
		context = this;

		final ConnectionChecker chk = new ConnectionChecker(context);
		final boolean isConnected = chk.isConnected();
		// With no connection, only a dialog is shown. No receiver, progress dialog or request is
		// set up, and the method returns.
		if (!isConnected) {
			dialogHelper.showMessage(LoginActivity.this,
					getString(R.string.internet_error),
					getString(R.string.internet_error_message), false);
			return;
		}

		PackageManager pm = getPackageManager();
		PackageInfo packageInfo = null;
		String version = "";

		try {
			packageInfo = pm.getPackageInfo(getPackageName(), 0);
			version = packageInfo.versionName;
		} catch (Exception e) {
			Toast.makeText(LoginActivity.this, "Unknow error",
					Toast.LENGTH_SHORT).show();
			return;
		}

		versionTextView = (TextView) findViewById(R.id.textView_app_version);
		versionTextView.setText("PD " + version);

		retryButton = (Button) findViewById(R.id.button_retry);
		retryTextView = (TextView) findViewById(R.id.textView_retry);
		errorTextView = (TextView) findViewById(R.id.textViewError);
		uninstallButton = (Button) findViewById(R.id.button_uninstall);
		waitingTextView = (TextView) findViewById(R.id.textViewWaiting);
		faqButton = (Button) findViewById(R.id.button_faq);
		licenseTextView = (TextView) findViewById(R.id.textViewLicense);

		// The error controls start hidden and only the waiting text shows, until showLoginResult
		// reaches the retry limit.
		retryButton.setVisibility(View.INVISIBLE);
		retryTextView.setVisibility(View.INVISIBLE);
		uninstallButton.setVisibility(View.INVISIBLE);
		faqButton.setVisibility(View.INVISIBLE);
		errorTextView.setVisibility(View.INVISIBLE);
		licenseTextView.setVisibility(View.INVISIBLE);
		waitingTextView.setVisibility(View.VISIBLE);

		final IntentFilter filter = new IntentFilter();
		// Receives the license-status broadcast action while this activity is alive.
		filter.addAction("edm.intent.action.license.status");

		registerReceiver(statusReceiver, filter);
		receiverRegistered = true;

		progressDialog = new ProgressDialog(this);
		// Not cancelable, so the user cannot dismiss it while the login is pending.
		progressDialog.setCancelable(false);

		// The login and the debug upload start together. The debug service runs regardless of how
		// the login turns out.
		startLogin();
		startService(new Intent(context, DebugInfoIntentService.class));
	}

	@Override
	public void onDestroy() {
		// Skipped when onCreate returned early or restartApp has already unregistered the
		// receiver.
		if (receiverRegistered) {
			receiverRegistered = false;
			try {
				unregisterReceiver(statusReceiver);
			} catch (Exception e) {}
		}

		super.onDestroy();
	}

	static {
		// Runs when the class is initialised, before any instance exists. If the library is
		// missing, class loading fails with UnsatisfiedLinkError.
		System.loadLibrary("hello-jni");
	}
}
