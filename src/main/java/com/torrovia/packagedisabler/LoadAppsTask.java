/*
 * Loads installed applications for the activity behind a progress dialog that cannot be cancelled.
 * onPreExecute shows the dialog on the UI thread. doInBackground runs loadApps, which fetches the
 * apps, filters them and wraps them in a new adapter. onPostExecute runs onLoadFinished back on
 * the UI thread to attach that adapter and hide the dialog. The task shares state with the
 * activity by assigning its appList and adapter fields from the background thread. Exceptions from
 * showing or dismissing the dialog are swallowed, so they cannot stop the load.
 */
package com.torrovia.packagedisabler;

import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

class LoadAppsTask extends AsyncTask<Void, Void, Void> {
    
    final AllAppsActivity activity;
    private ProgressDialog progressDialog = null;
    
    LoadAppsTask ( AllAppsActivity allapps ) {
        this.activity = allapps;
    }

    private void showProgress() {
        try {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(activity);
                progressDialog.setMessage(activity.getString(R.string.all_app_loading));
                progressDialog.setIndeterminate(false);
                progressDialog.setCancelable(false); // Can't cancel
            }
            progressDialog.show();
        } catch (Exception ex) {
        }
    }

    private void hideProgress() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception ex) {
        }
    }

    protected Void loadApps(Void... params) {
        activity.appList = activity.filterApps(activity.packageManager.getInstalledApplications(PackageManager.GET_META_DATA));
        activity.adapter = new AppListAdapter(activity, R.layout.snippet_list_row , activity.appList , activity.handler  );
        return null;
    }

    protected void onLoadFinished(Void result) {
        // A null adapter leaves the list as it was, but the dialog is still hidden.
        if (activity.adapter != null) {
            // Set the list to use the adapter
            activity.setListAdapter(activity.adapter);
        }
        hideProgress();
        super.onPostExecute(result);
    }

    protected void onLoadProgress(Void... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected Void doInBackground(Void... params) {
        return loadApps(params);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(Void result) {
        onLoadFinished(result);
    }

    @Override
    protected void onPreExecute() {
        // Show the dialog
        showProgress();
        super.onPreExecute();
    }
    
    @Override
    protected void onProgressUpdate(Void... values) {
        onLoadProgress(values);
    }
    
}
