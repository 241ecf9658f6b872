/*
 * Re-enables every disabled package off the main thread, then reports back through the activity's
 * handler; the progress dialog passed in is dismissed on each path.
 */
package com.torrovia.packagedisabler;

import android.app.ProgressDialog;

class EnableAllThread extends Thread {
    
    final AllAppsActivity activity;
    final ProgressDialog progressDialog;
    
    EnableAllThread ( AllAppsActivity allapps, ProgressDialog progressdialog ) {
        this.activity = allapps;
        this.progressDialog = progressdialog;
    }
    
    @Override
    public void run() {
        String[] packageNames = activity.policyManager.getApplicationStates(false);
        // With nothing disabled, only the dialog is dismissed and no total is shown.
        if (packageNames == null || packageNames.length < 1) {
            progressDialog.dismiss();
        } else {
            activity.policyManager.setApplicationStates(packageNames, true);
            progressDialog.dismiss();
            activity.handler.sendEmptyMessage(0);
            activity.handler.post(new ShowEnabledTotalRunnable(this, packageNames));
         }
    }
    
}
