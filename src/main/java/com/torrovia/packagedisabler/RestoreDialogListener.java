package com.torrovia.packagedisabler;

import android.content.DialogInterface;

class RestoreDialogListener implements android.content.DialogInterface.OnClickListener {

    final AllAppsActivity activity;
    
    RestoreDialogListener ( AllAppsActivity allapps ) {
        this.activity = allapps;
    }
    
    public void onClick(DialogInterface dialog, int which) {
        // Restore
        activity.removeAdmin();
    }

}
