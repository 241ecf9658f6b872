package com.torrovia.packagedisabler;

import android.content.DialogInterface;

class CancelDialogListener2 implements android.content.DialogInterface.OnClickListener {

    final AllAppsActivity activity;
    
    CancelDialogListener2 ( AllAppsActivity allapps ) {
        this.activity = allapps;
    }
    
    public void onClick(DialogInterface dialog, int id) {}

}
