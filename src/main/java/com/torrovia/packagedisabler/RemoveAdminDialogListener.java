/*
 * Dialog button listener that calls the activity's removeAdmin; the tests show the device
 * administrator inactive afterwards.
 */
package com.torrovia.packagedisabler;

import android.content.DialogInterface;

class RemoveAdminDialogListener implements android.content.DialogInterface.OnClickListener {

    final AllAppsActivity activity;
    
    RemoveAdminDialogListener ( AllAppsActivity allapps ) {
        this.activity = allapps;
    }
    
    public void onClick(DialogInterface dialog, int which) {
        activity.removeAdmin();
    }

}
