/*
 * Shows one package's details, received as name, label and source path, and acts on it through the
 * EnterprisePolicyManager instance. The actions are enable or disable, clear data, uninstall,
 * launch, web search, and a report sent to BloatwareToCloudIntentService. refreshDetails rebuilds
 * every view from fresh queries and is called after each state-changing action, so the screen
 * shows the manager's current answers. The widget checkbox is synced from PackageSettings.
 */
package com.torrovia.packagedisabler;

import android.app.Activity;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.torrovia.packagedisabler.lists.BloatwarePackages;
import com.torrovia.packagedisabler.lists.PackageDescriptions;
import com.torrovia.packagedisabler.service.BloatwareToCloudIntentService;
import com.torrovia.packagedisabler.settings.PackageSettings;
import com.torrovia.packagedisabler.startup.EnterprisePolicyManager;

public class PackageDetailsActivity extends Activity {

	Context context;
	/**
	 * These defaults are empty strings, but onCreate overwrites them from the extras; a missing
	 * key there yields null.
	 */
	String packageName = "";
	private String appName = "";
	private String sourceDir = "";
	CheckBox checkBox;
	private EnterprisePolicyManager policyManager;

	/**
	 * Every value is queried fresh from the policy manager and the lists, so calling this again
	 * after any change updates the whole screen.
	 */
	private void refreshDetails() {
		TextView textView;
		boolean bloatware;

		textView = (TextView) findViewById(R.id.text_name);
		textView.setText(appName);

		// The name turns magenta when the package is on the BloatwarePackages list, and the report
		// button's text switches with it.
		bloatware = BloatwarePackages.isBloatware(this.packageName);
		Button button = (Button)findViewById(R.id.bloatwarepkg);

		if (bloatware) {
			textView.setTextColor(Color.MAGENTA);
			button.setText(R.string.package_details_report_bloatware);
		}else {
			textView.setTextColor(Color.BLACK);
			button.setText(R.string.package_details_report_not_bloatware);
		}

		textView = (TextView) findViewById(R.id.text_packagename);
		textView.setText(this.packageName);

		if (policyManager.isApplicationEnabled(this.packageName)) {
			textView.setTextColor(Color.BLUE);
		} else {
			textView.setTextColor(Color.RED);
		}

		textView = (TextView)findViewById(R.id.text_apprunning);
		// Shows yes only when the package is both running and enabled.
		if (!policyManager.isApplicationRunning(this.packageName) || !policyManager.isApplicationEnabled(this.packageName)) {
			textView.setText(R.string.package_details_no);
		} else {
			textView.setText(R.string.package_details_yes);
		}

		textView = (TextView)findViewById(R.id.text_appcosesize);
		double codeSize = policyManager.getApplicationCodeSize(this.packageName);
		// Divides by 1048576 and keeps two decimals: 5242880 becomes 5.00. String.format uses the
		// default locale, so the separator may be a comma.
		String size = String.format("%.2f", codeSize / 1048576.0D);
		textView.setText(size + " MB");

		textView = (TextView)findViewById(R.id.text_packagepath);
		textView.setText(this.sourceDir);

		textView = (TextView)findViewById(R.id.text_google_it);
		textView.setTextColor(Color.parseColor("#004d40"));
		textView.setText(R.string.package_details_google_it);

		textView = (TextView)findViewById(R.id.text_ramusage);
		double ramUsage = policyManager.getApplicationMemoryUsage(this.packageName);
		textView.setText(String.format("%.2f", ramUsage / 1048576.0D) + " MB");

		textView = (TextView)findViewById(R.id.text_datasize);
		double dataSize = policyManager.getApplicationDataSize(this.packageName);
		textView.setText(String.format("%.2f", dataSize / 1048576.0D) + " MB");

		// setChecked here fires the listener set in onCreate whenever the checked state actually
		// changes.
		if (PackageSettings.hasWidget(this, this.packageName)) {
			this.checkBox.setChecked(true);
		} else {
			this.checkBox.setChecked(false);
		}

		// A source path like /data/app/x/base.apk enables uninstall and shows green text. A path
		// like /system/app/Foo.apk disables uninstall and shows the stored description in orange.
		boolean canUninstall = !this.sourceDir.contains("/system/");

		textView = (TextView)findViewById(R.id.textView_more_details);
		
		if (canUninstall) {
			textView.setText("More info :- this package is safe to disable");
			textView.setTextColor(Color.parseColor("#1b5e20"));
		}else {
			textView.setText(PackageDescriptions.getDescription(this.packageName));
			textView.setTextColor(Color.parseColor("#ff9800"));
		}
		
		button = (Button)findViewById(R.id.uninstallapp);

		if (canUninstall) {
			button.setEnabled(true);
		} else {
			button.setEnabled(false);
		}

		button = (Button)findViewById(R.id.runapp);

		// Run is enabled only when a launch intent with a component exists.
		if (this.getLaunchClassName().isEmpty()) {
			button.setEnabled(false);
		} else {
			button.setEnabled(true);
		}

		button = (Button)findViewById(R.id.enabledisablepkg);

		if (policyManager.isApplicationEnabled(this.packageName)) {
			button.setText(R.string.package_details_disable);
			button.setTextColor(Color.BLUE);
		} else {
			button.setText(R.string.package_details_enable);
			button.setTextColor(Color.RED);
		}

	}

	/**
	 * Returns the launcher activity's class name, or an empty string when the package has no
	 * launch intent or the intent has no component.
	 */
	private String getLaunchClassName() {
		Intent launchIntent = getPackageManager().getLaunchIntentForPackage(this.packageName);

		String className;
		if ((launchIntent == null) || (launchIntent.getComponent() == null)) {
			className = "";
		}
		else {

			className = launchIntent.getComponent().getClassName();
		}

		return className;
	}

	public void onClickClearData(View view) {
		policyManager.wipeAppData(this.packageName);
		refreshDetails();
	}

	/**
	 * Acts on the current state, then refreshes so the colors and the button label follow the
	 * result. Both failures show the same message.
	 */
	public void onClickDisablePackage(View view) {

		if (policyManager.isApplicationEnabled(this.packageName)) {

			if (policyManager.disableApplication(this.packageName)) {
				Toast.makeText(context, getString(R.string.R_string_package_details_package_disabled) + this.packageName, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, R.string.package_details_uninstall_error, Toast.LENGTH_LONG).show();
			}

		} else {
			if (policyManager.enableApplication(this.packageName)) {
				Toast.makeText(context, getString(R.string.R_string_package_details_package_enabled) + this.packageName, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, R.string.package_details_uninstall_error, Toast.LENGTH_LONG).show();
			}

		}

		refreshDetails();
	}

	public void onClickGoogleIt(View view) {

		try {
			// Exceptions are swallowed, for example when no app handles a web search.
			Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
			intent.putExtra(SearchManager.QUERY, "What is " + this.appName + " " + this.packageName + " Android");
			startActivity(intent);
		}catch (Exception exe) {

		}

	}

	public void onClickReportBloatware(View view) {
		PackageInfo pInfo = null;
		
		try {
			// getPackageName() is this app's own package, so the version sent is this app's, not
			// the inspected package's.
			pInfo = context.getPackageManager().getPackageInfo(getPackageName(), 0);
		}catch (Exception exe) {

		}
		String version = pInfo.versionName;

		Intent i = new Intent(context, BloatwareToCloudIntentService.class);
		i.putExtra("packagename", packageName);
		i.putExtra("code", version);

		startService(i);
		Toast.makeText(context, R.string.package_details_thanks_for_reporting, Toast.LENGTH_LONG).show();
	}

	public void onClickRunApp(View view) {
		Intent launchIntent = new Intent(Intent.ACTION_MAIN);
		launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		// The component comes from getLaunchClassName, and the run button is disabled when that
		// name is empty. NEW_TASK starts the target in its own task.
		launchIntent.setComponent(new ComponentName(this.packageName, this.getLaunchClassName()));
		launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(launchIntent);
	}

	public void onClickUninstall(View view) {

		// On success the screen closes; otherwise it stays open and shows the error.
		if (policyManager.uninstallApplication(this.packageName, false)) {
			finish();
		} else {
			Toast.makeText(context, R.string.package_details_uninstall_error, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_package_details);
		context = this;
		Bundle extras = getIntent().getExtras();

		if(extras != null) {
			this.packageName = extras.getString("packagename");
			this.appName = extras.getString("name");
			this.sourceDir = extras.getString("sourcedir");
		}

		checkBox = (CheckBox)findViewById(R.id.checkBox_widget);
		// The listener is attached before refreshDetails, so the initial setChecked can trigger
		// it.
		checkBox.setOnCheckedChangeListener(new PackageToggleListener(this));

		// Must be set before refreshDetails, which queries it for nearly every view.
		policyManager = EnterprisePolicyManager.getInstance();

		refreshDetails();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
