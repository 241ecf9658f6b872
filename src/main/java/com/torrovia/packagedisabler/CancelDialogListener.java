/*
 * A dialog button listener whose onClick takes no action; the activity reference it stores is
 * never read here.
 */
package com.torrovia.packagedisabler;

import android.content.DialogInterface;

class CancelDialogListener implements android.content.DialogInterface.OnClickListener {

    final AllAppsActivity activity;
    
    CancelDialogListener ( AllAppsActivity allapps ) {
        this.activity = allapps;
    }

    public void onClick(DialogInterface dialog, int id) {
        
        
    }

}
