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
        AllAppsActivity.counter = 0;
        for (ApplicationInfo app : activity.appList) {
            if (app == null) {
                continue;
            }
            if ( activity.appSettings.isApplicationEnabled(app.packageName) && BloatwarePackages.isBloatware(app.packageName)) {
                activity.appSettings.disableApplication(app.packageName);
                AllAppsActivity.counter++;
            }
        }
        progressDialog.dismiss();
        activity.handler.sendEmptyMessage(0);
        activity.handler.post(new ShowBloatwareTotalRunnable(this));
    }
}
