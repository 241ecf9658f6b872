/*
 * Runs off the UI thread and disables every listed package that is still enabled and is on the
 * bloatware list, skipping null entries. Each call is counted in the shared static disabledCount,
 * whatever disableApplication returns. At the end it dismisses the progress dialog, then queues a
 * refresh message and then the total dialog on the activity's handler, so the count is read after
 * the loop has finished.
 */
package com.torrovia.packagedisabler;

import android.app.ProgressDialog;
import android.content.pm.ApplicationInfo;

import com.torrovia.packagedisabler.lists.BloatwarePackages;

class BloatwareDisableThread extends Thread {
    final AllAppsActivity activity;
    final ProgressDialog progressDialog;
    
    BloatwareDisableThread ( AllAppsActivity allapps, ProgressDialog progressdialog ) {
        this.activity = allapps;
        this.progressDialog = progressdialog;
    }
    
    @Override
    public void run() {
        AllAppsActivity.disabledCount = 0;
        for (ApplicationInfo app : activity.appList) {
            if (app == null) {
                continue;
            }
            if ( activity.policyManager.isApplicationEnabled(app.packageName) && BloatwarePackages.isBloatware(app.packageName)) {
                activity.policyManager.disableApplication(app.packageName);
                AllAppsActivity.disabledCount++;
            }
        }
        progressDialog.dismiss();
        activity.handler.sendEmptyMessage(0);
        activity.handler.post(new ShowBloatwareTotalRunnable(this));
    }
}
