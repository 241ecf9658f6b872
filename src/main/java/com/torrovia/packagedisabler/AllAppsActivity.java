/*
 * Lists installed applications and lets the user enable, disable, filter, export, import and
 * inspect them through the EnterprisePolicyManager instance. onCreate obtains that manager and the
 * PackageManager, then starts LoadAppsTask. filterApps hides protected packages unless they are
 * disabled and sorts by display label. The show-filters rewrite appList in place and notify the
 * adapter, so filters compound until the full list is reloaded. Bulk runs happen on worker threads
 * behind a non-cancelable spinner, and export and import go through FileexplorerActivity, whose
 * results return to onActivityResult under request codes 1 and 2.
 */
package com.torrovia.packagedisabler;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torrovia.packagedisabler.fileexplorer.FileexplorerActivity;
import com.torrovia.packagedisabler.lists.ProtectedPackages;
import com.torrovia.packagedisabler.startup.AdminReceiver;
import com.torrovia.packagedisabler.startup.EnterprisePolicyManager;
import com.torrovia.packagedisabler.startup.ServiceLauncher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AllAppsActivity extends ListActivity {

	static int disabledCount = 0;
	private static final Comparator<ApplicationInfo> PACKAGE_NAME_COMPARATOR = new PackageNameComparator();

	EnterprisePolicyManager policyManager;
	Context context;

	/**
	 * Bound to this activity. removeAdmin posts delayed work on it, and the import result sends
	 * message 0 to it and posts the count runnable to it.
	 */
	final Handler handler = new AllAppsHandler(this);

	PackageManager packageManager = null;
	/**
	 * The adapter's positions index into this list, and onListItemClick reads it directly. The
	 * show-filters replace its contents in place.
	 */
	List<ApplicationInfo> appList = null;
	AppListAdapter adapter = null;

	private final String externalStoragePath = Environment.getExternalStorageDirectory().getPath();

	private TextView headerView = null;
	private TextView errorMsgView = null;
	private TextView memoryTotalView = null;
	private TextView ramView = null;

	/**
	 * Returns a new list and leaves the input unmodified. policyManager and packageManager are both
	 * read here, so they must be set first. Sorting uses the label each entry loads through
	 * packageManager, so the order follows what the user sees rather than package names.
	 */
	final List<ApplicationInfo> filterApps(List<ApplicationInfo> apps) {
		List<ApplicationInfo> filtered = new ArrayList<ApplicationInfo>();

		for (ApplicationInfo i : apps) {

			// protected packages are only listed while disabled
			if (ProtectedPackages.isProtected(i.packageName)) {

				if (!policyManager.isApplicationEnabled(i.packageName))
					filtered.add(i);

			} else {
				filtered.add(i);
			}
		}

		Collections.sort(filtered, new ApplicationInfo.DisplayNameComparator(packageManager));

		return filtered;
	}

	/**
	 * Error dialog on the shared custom_dialog layout: the email button is hidden, the feedback
	 * button runs FeedbackClickListener, and OK only dismisses.
	 */
	final void showErrorDialog(Context context, String title, String errorMsg) {
		LayoutInflater factory = LayoutInflater.from(context);
		final View view = factory.inflate(R.layout.custom_dialog, null);
		Builder dialog = new AlertDialog.Builder(context);
		dialog.setView(view);

		TextView headerView = (TextView) view.findViewById(R.id.textView_header);
		headerView.setText(title);

		TextView errorMsgView = (TextView) view.findViewById(R.id.TextView_error_msg);
		errorMsgView.setText(errorMsg);

		Button button = (Button) view.findViewById(R.id.button_email);
		button.setVisibility(View.GONE);
		button = (Button) view.findViewById(R.id.button_feedback);
		button.setOnClickListener(new FeedbackClickListener(this));

		dialog.setPositiveButton(R.string.common_text_ok, null);

		Dialog d = dialog.create();
		d.show();
	}

	/**
	 * Same layout as showErrorDialog, but both buttons are live. Email shares the file at Path
	 * through ShareListListener, and feedback runs FeedbackClickListener. The export result path
	 * opens it with the written file's path.
	 */
	private void showDialogWithEmail(Context context, String title, String errorMsg, String Path) {
		LayoutInflater factory = LayoutInflater.from(context);
		final View view = factory.inflate(R.layout.custom_dialog, null);
		Builder dialog = new AlertDialog.Builder(context);
		dialog.setView(view);

		TextView headerView = (TextView) view.findViewById(R.id.textView_header);
		headerView.setText(title);

		TextView errorMsgView = (TextView) view.findViewById(R.id.TextView_error_msg);
		errorMsgView.setText(errorMsg);

		Button button = (Button) view.findViewById(R.id.button_email);
		button.setOnClickListener(new ShareListListener(this, Path));
		button = (Button) view.findViewById(R.id.button_feedback);
		button.setOnClickListener(new FeedbackClickListener(this));

		dialog.setPositiveButton(R.string.common_text_ok, null);

		Dialog d = dialog.create();
		d.show();
	}

	/**
	 * Both layout buttons are hidden, so only OK (DisableBloatwareDialogListener) and Cancel
	 * (CancelDialogListener) remain. The bloatware menu item opens this before anything is
	 * changed.
	 */
	private void showConfirmDialog(String title, String errorMsg) {
		LayoutInflater factory = LayoutInflater.from(this);
		final View view = factory.inflate(R.layout.custom_dialog, null);
		Builder dialog = new AlertDialog.Builder(this);
		dialog.setView(view);

		TextView headerView = (TextView) view.findViewById(R.id.textView_header);
		headerView.setText(title);
		headerView.setTextSize(20);

		TextView errorMsgView = (TextView) view.findViewById(R.id.TextView_error_msg);
		errorMsgView.setText(errorMsg);

		Button button = (Button) view.findViewById(R.id.button_email);
		button.setVisibility(View.GONE);
		button = (Button) view.findViewById(R.id.button_feedback);
		button.setVisibility(View.GONE);

		dialog.setPositiveButton("OK", new DisableBloatwareDialogListener(this));
		dialog.setNegativeButton("Cancel", new CancelDialogListener(this));

		Dialog d = dialog.create();
		d.show();

	}

	/**
	 * Only null and the empty string count as blank; a string of spaces does not.
	 */
	static boolean isBlank(String s) {
		return s == null || s.isEmpty();
	}

	/**
	 * Both figures are divided by 1000000 with integer division, so fractions are dropped: 2999999
	 * shows as 2. memoryTotalView must already be found, which onCreate does before onResume calls
	 * this.
	 */
	final void updateMemoryInfo() {
		memoryTotalView.setText(Long.toString(policyManager.getAvailableRam() / 1000000) + " / "
				+ Long.toString(policyManager.getTotalRam() / 1000000) + " MB");

	}

	/**
	 * Takes a package name typed by the user. The positive button disables it and the negative
	 * button enables it, and both listeners read the same EditText. The context field is used, so
	 * onCreate must have run.
	 */
	private void showManualDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle("Enable / Disable manually");
		dialog.setMessage("Enter full package name");

		EditText inputField = new EditText(context);
		dialog.setView(inputField);
		dialog.setPositiveButton("Disable", new DisablePackageDialogListener(this, inputField));
		dialog.setNegativeButton("Enable", new EnablePackageDialogListener(this, inputField));
		dialog.create().show();
	}

	private void shareApp() {
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("text/plain");
		i.putExtra(Intent.EXTRA_SUBJECT, "An excellent app to disable all bloatwares");
		i.putExtra(
				Intent.EXTRA_TEXT,
				"Disable all bloatwares in a single click (Samsung only) \n https://play.google.com/store/apps/details?id=com.torrovia.packagedisabler \nWill improve battery life and performance");
		startActivity(Intent.createChooser(i, "Share this app"));
	}

	/**
	 * Starts a fresh LoadAppsTask each time, which is how the full list returns after a
	 * show-filter has narrowed appList. Any exception while starting it is swallowed.
	 */
	final void reloadAllPackages() {

		try {
			new LoadAppsTask(this).execute();
		} catch (Exception exe) {

		}
	}

	/**
	 * Narrows appList in place to non-null entries with the system flag set. Because the list is
	 * overwritten, calling showUserApps afterwards leaves it empty until reloadAllPackages runs.
	 */
	private void showSystemApps() {
		try {

			List<ApplicationInfo> output = new ArrayList<ApplicationInfo>();

			for (ApplicationInfo temp : appList) {
				if (temp != null && (temp.flags & ApplicationInfo.FLAG_SYSTEM) == 1) {
					output.add(temp);
				}
			}
			appList.clear();
			appList.addAll(output);
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		} catch (Exception exe) {

		}
	}

	/**
	 * Inverse of showSystemApps: keeps entries without the system flag, again overwriting appList.
	 */
	private void showUserApps() {
		try {
			List<ApplicationInfo> output = new ArrayList<ApplicationInfo>();

			for (ApplicationInfo temp : appList) {
				if (temp != null && (temp.flags & ApplicationInfo.FLAG_SYSTEM) != 1) {
					output.add(temp);
				}
			}
			appList.clear();
			appList.addAll(output);
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		} catch (Exception exe) {

		}
	}

	/**
	 * Keeps only packages the policy manager reports as disabled. Like the other filters, it can
	 * only narrow the current list.
	 */
	private void showDisabledApps() {
		try {
			// only show disabled packages
			List<ApplicationInfo> output = new ArrayList<ApplicationInfo>();

			for (ApplicationInfo temp : appList) {
				if (temp != null && !policyManager.isApplicationEnabled(temp.packageName)) {
					output.add(temp);
				}
			}
			appList.clear();
			appList.addAll(output);
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		} catch (Exception exe) {

		}
	}

	/**
	 * The spinner is non-cancelable, so the user cannot act while EnableAllThread runs. The
	 * dialog is handed to the thread, and nothing here dismisses it.
	 */
	private void enableAllPackages() {
		final ProgressDialog dialog = new ProgressDialog(this);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setMessage(getString(R.string.all_app_progress_wait));
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		dialog.show();
		Thread t = new EnableAllThread(this, dialog);
		t.start();

	}

	/**
	 * Same spinner pattern as enableAllPackages, but it runs BloatwareDisableThread instead.
	 */
	final void disableAllBloatware() {
		final ProgressDialog dialog = new ProgressDialog(this);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setMessage(getString(R.string.all_app_progress_wait));
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		dialog.show();
		Thread t = new BloatwareDisableThread(this, dialog);
		t.start();
	}

	/**
	 * Admin is made removable and deactivated before the delete request, because Android will not
	 * uninstall an app that is an active device administrator.
	 */
	private void uninstallSelf() {

		policyManager.setAdminRemovable(true);
		removeAdmin();

		Uri packageUri = Uri.parse("package:" + getApplicationContext().getPackageName());
		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageUri);
		this.startActivity(uninstallIntent);
	}

	/**
	 * PIN change dialog. The inflated view is passed to PasswordChangeListener, which handles the
	 * positive button.
	 */
	private void showPasswordDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = this.getLayoutInflater().inflate(R.layout.pin_change_layout, null);
		builder.setView(view);

		builder.setPositiveButton(R.string.all_app_ok, new PasswordChangeListener(this, view));
		builder.setNegativeButton(R.string.all_app_cancel, new CancelDialogListener(this));

		builder.show();
	}

	/**
	 * Redraws rows from the current appList without reloading it. A null adapter is skipped.
	 */
	void refreshList() {
		try {
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		} catch (Exception ex) {

		}
	}

	/**
	 * About dialog on custom_dialog: email is hidden, feedback runs FeedbackClickListener, and the
	 * positive button runs KnowMoreListener.
	 */
	private void showAboutDialog() {
		LayoutInflater factory = LayoutInflater.from(this);
		final View view = factory.inflate(R.layout.custom_dialog, null);

		Builder dialog = new AlertDialog.Builder(this);
		dialog.setView(view);

		TextView headerView = (TextView) view.findViewById(R.id.textView_header);
		headerView.setText(getString(R.string.about_title));
		TextView errorMsgView = (TextView) view.findViewById(R.id.TextView_error_msg);
		errorMsgView.setText(getString(R.string.about_desc));

		Button button = (Button) view.findViewById(R.id.button_email);
		button.setVisibility(View.GONE);
		button = (Button) view.findViewById(R.id.button_feedback);
		button.setOnClickListener(new FeedbackClickListener(this));

		dialog.setPositiveButton(getString(R.string.all_apps_know_more), new KnowMoreListener(this));
		dialog.setNegativeButton("Cancel", new CancelDialogListener(this));

		Dialog d = dialog.create();
		d.show();
	}

	/**
	 * Deactivates AdminReceiver as device administrator, then posts EmptyRunnable on the handler
	 * after 1000 ms.
	 */
	final void removeAdmin() {
		ComponentName comp = new ComponentName(this, AdminReceiver.class);
		DevicePolicyManager dpm = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
		dpm.removeActiveAdmin(comp);

		handler.postDelayed(new EmptyRunnable(this), 1000);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {

		// data is read without a null check, so a RESULT_OK reply must carry an intent.
		if (requestCode == 1) { // For export file path        
			if (resultCode == Activity.RESULT_OK) {
				// Falls back to 0 when the file picker sent no count.
				int c = data.getIntExtra("totalpackage", 0);
				String openfilepath = data.getStringExtra("path");

				showDialogWithEmail(
						this,
						getResources().getString(R.string.export_package),
						" Exported - " + c + " packages " + " to :- " + openfilepath,openfilepath);
			}
		}

		if (requestCode == 2) { // For import file path
			if (resultCode == Activity.RESULT_OK) {
				int c = data.getIntExtra("totalpackage", 0);
				// Reloading is asynchronous. Message 0 and the count runnable go onto the same
				// handler queue in that order, so the runnable runs after the message is handled.
				reloadAllPackages();
				this.handler.sendEmptyMessage(0);
				this.handler.post(
						new ShowImportCountRunnable(this, c));
			}
		}
	}

	/**
	 * Asks for confirmation before RemoveAdminDialogListener runs; No just closes the dialog.
	 */
	public void onClickAdmin(View view) {
		new AlertDialog.Builder(this)
				.setTitle("Disable Admin ?")
				.setMessage("If you Disable Admin app will not work correctly")
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setPositiveButton(android.R.string.yes, new RemoveAdminDialogListener(this))
				.setNegativeButton(android.R.string.no, null).show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// context, policyManager and packageManager are set before the task starts, since filterApps
		// and the dialogs read them.
		context = this;
		policyManager = EnterprisePolicyManager.getInstance();
		packageManager = getPackageManager();

		final LoadAppsTask task = new LoadAppsTask(this);
		task.execute();

		EditText theFilter = (EditText) findViewById(R.id.inputSearch);
		theFilter.addTextChangedListener(new SearchTextWatcher(this));

		policyManager.setAdminRemovable(true);
		policyManager.getApplicationStates(false);
		// Found here and first used by updateMemoryInfo in onResume, which runs after onCreate.
		memoryTotalView = ((TextView) findViewById(R.id.id_process_memorytotal));

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		// position indexes appList directly, so the adapter must show appList in the same order.
		ApplicationInfo curr = appList.get(position);
		Intent intent = new Intent(context, PackageDetailsActivity.class);
		intent.putExtra("name", curr.loadLabel(packageManager));
		intent.putExtra("packagename", curr.packageName);
		intent.putExtra("sourcedir", curr.sourceDir);
		startActivityForResult(intent, 40);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		ServiceLauncher serviceLauncher = new ServiceLauncher();
		// Stays true for every item handled here; only the default branch asks the superclass.
		boolean stateChanged = true;

		switch (item.getItemId()) {
			case R.id.password:
				showPasswordDialog();
				break;

			case R.id.help:
				Intent intent = new Intent(getApplicationContext(), HelpColorActivity.class);
				startActivity(intent);
				break;

			case R.id.forceenglish:
				// Finishes and restarts with the same intent, so the activity is rebuilt after
				// forceEnglish.
				serviceLauncher.forceEnglish(this);
				Intent i = getIntent();
				finish();
				startActivity(i);
				break;

			case R.id.sharebutton:
				shareApp();
				break;

			case R.id.bloatware:
				// Bloatware disabling goes through a confirmation dialog first.
				showConfirmDialog(getString(R.string.menu_disableall_bloat),
						getString(R.string.menu_bloat_disable_conformation));
				break;

			case R.id.export:
				Intent intent2 = new Intent(this, FileexplorerActivity.class);
				intent2.putExtra("importexport", "export");
				startActivityForResult(intent2, 1);
				break;

			case R.id.importxml:
				try {
					Intent intent3 = new Intent(this, FileexplorerActivity.class);
					intent3.putExtra("importexport", "import");
					startActivityForResult(intent3, 2);
				}
				catch (Exception e) {

				}
				break;

			case R.id.showdisabld:
				showDisabledApps();
				break;

			case R.id.enableall:
				try {
					// The reload starts right after the worker thread starts and does not wait for
					// it.
					enableAllPackages();
					reloadAllPackages();
				}
				catch (Exception exe) {

				}
				break;

			case R.id.showinstalled:
				showUserApps();
				break;

			case R.id.showsystem:
				showSystemApps();
				break;

			case R.id.allpackages:
				reloadAllPackages();
				break;

			case R.id.uninstall:
				uninstallSelf();
				break;

			case R.id.manual_disable:
				showManualDialog();
				break;

			case R.id.menu_about:
				showAboutDialog();
				break;

			default:
				stateChanged = super.onOptionsItemSelected(item);
				break;

		}

		return stateChanged;
	}

	@Override
	protected void onResume() {
		// Runs on every return to this screen, for example after PackageDetailsActivity has
		// changed a package.
		refreshList();
		updateMemoryInfo();
		super.onResume();
	}

}
