package com.torrovia.packagedisabler;

import android.content.DialogInterface;

class ConfirmDialogListener implements android.content.DialogInterface.OnClickListener {

    final AllAppsActivity activity;
    
    ConfirmDialogListener ( AllAppsActivity allapps ) {
        this.activity = allapps;
    }
    
    public void onClick(DialogInterface dialog, int id) {}

}
