package com.torrovia.packagedisabler;

import android.content.DialogInterface;

class ResetDialogListener implements android.content.DialogInterface.OnClickListener {

    final AllAppsActivity activity;
    
    ResetDialogListener ( AllAppsActivity allapps ) {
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
