/*
 * Confirms the bloatware action: on click it asks the activity to disable all bloatware, drops any
 * exception that throws, then reloads the package list either way.
 */
package com.torrovia.packagedisabler;

import android.content.DialogInterface;

class DisableBloatwareDialogListener implements android.content.DialogInterface.OnClickListener {

    final AllAppsActivity activity;
    
    DisableBloatwareDialogListener ( AllAppsActivity allapps ) {
        this.activity = allapps;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        try {
            activity.disableAllBloatware();
        } catch ( Exception ex ) { 
        }
        activity.reloadAllPackages();
    }
    
}
