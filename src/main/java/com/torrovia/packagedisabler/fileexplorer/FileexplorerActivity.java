/*
 * Picks a folder to export the disabled packages to, or a list file to import. It shows the
 * folders and files of the current folder, starting at external storage; tapping a folder opens
 * it. The result carries "totalpackage" and "path".
 */
package com.torrovia.packagedisabler.fileexplorer;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torrovia.packagedisabler.DisabledPackageList;
import com.torrovia.packagedisabler.R;
import com.torrovia.packagedisabler.lists.ProtectedPackages;
import com.torrovia.packagedisabler.startup.EnterprisePolicyManager;

import org.simpleframework.xml.core.Persister;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileexplorerActivity extends ListActivity {

	private File folder;
	/**
	 * Kept in the same sorted order as the displayed names, so a list position indexes straight
	 * into this array.
	 */
	private File[] entries;
	/**
	 * True only when the starting intent's "importexport" extra is "export"; a missing or other
	 * value means import.
	 */
	private boolean exporting;

	private void showFolder(File dir) {
		folder = dir;
		File[] files = dir.listFiles();
		// listFiles returns null for an unreadable folder or a non-folder; that shows as an empty
		// list.
		entries = files == null ? new File[0] : files;
		// Files sort by path, and every entry shares the same parent, so this orders them by name.
		Arrays.sort(entries);
		List<String> names = new ArrayList<String>();
		for (File f : entries) {
			// A trailing slash marks folders in the list.
			names.add(f.isDirectory() ? f.getName() + "/" : f.getName());
		}
		((TextView) findViewById(R.id.text_path)).setText(dir.getPath());
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	/**
	 * Count is the number of packages written on export, or newly disabled on import.
	 */
	private void finishWith(int count, File file) {
		Intent data = new Intent();
		data.putExtra("totalpackage", count);
		data.putExtra("path", file.getPath());
		setResult(RESULT_OK, data);
		finish();
	}

	public void onClickExport(View view) {
		// A null answer is treated as no disabled packages, so an empty list file is still
		// written.
		String[] names = EnterprisePolicyManager.getInstance().getApplicationStates(false);
		DisabledPackageList list = new DisabledPackageList();
		list.setPackages(new ArrayList<String>(Arrays.asList(names == null ? new String[0] : names)));
		// Fixed file name, so exporting twice into one folder replaces the earlier file.
		File file = new File(folder, "disabled_packages.xml");
		try {
			new Persister().write(list, file);
		} catch (Exception e) {
			Toast.makeText(this, "Could not write " + file.getPath(), Toast.LENGTH_LONG).show();
			return;
		}
		finishWith(list.getPackages().size(), file);
	}

	private void importList(File file) {
		DisabledPackageList list;
		try {
			list = new Persister().read(DisabledPackageList.class, file);
		} catch (Exception e) {
			Toast.makeText(this, file.getName() + " is not a disabled package list", Toast.LENGTH_LONG).show();
			return;
		}
		EnterprisePolicyManager policyManager = EnterprisePolicyManager.getInstance();
		int count = 0;
		for (String pkg : list.getPackages()) {
			// Protected packages are skipped and refused ones are not counted; a list of three
			// with one protected name counts at most two.
			if (!ProtectedPackages.isProtected(pkg) && policyManager.disableApplication(pkg)) {
				count++;
			}
		}
		finishWith(count, file);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		File file = entries[position];
		if (file.isDirectory()) {
			showFolder(file);
		} else if (!exporting) {
			importList(file);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fileexplorer);
		exporting = "export".equals(getIntent().getStringExtra("importexport"));
		findViewById(R.id.button_export).setVisibility(exporting ? View.VISIBLE : View.GONE);
		showFolder(Environment.getExternalStorageDirectory());
	}
}
