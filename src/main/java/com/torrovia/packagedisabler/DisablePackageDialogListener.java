/*
 * Handles the positive button of the manual-disable dialog: reads the typed package name, asks the
 * activity's policy manager to disable it and reports the outcome in a toast.
 */
package com.torrovia.packagedisabler;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.torrovia.packagedisabler.lists.ProtectedPackages;

class DisablePackageDialogListener implements android.content.DialogInterface.OnClickListener {

    final AllAppsActivity activity;
    final EditText input;

    DisablePackageDialogListener ( AllAppsActivity allapps, EditText edittext ) {
        this.activity = allapps;
        this.input = edittext;
    }
    
    public void onClick(DialogInterface dialog, int whichButton) {

        String  enteredValue = input.getEditableText().toString();
        
        // A name containing either of these two strings is skipped entirely, with no toast.
        if ( ! enteredValue.contains("com.sec.esdk.elm") && ! enteredValue.contains("com.samsung.klmsagent") ) {
            // The protection check runs first, so a protected name never reaches
            // disableApplication and is reported as Missing, like an absent or refused one.
            if ( (! ProtectedPackages.isProtected(enteredValue)) && activity.policyManager.disableApplication(enteredValue) ) {
                Toast.makeText(activity.context, "Package : "+enteredValue+" Disabled", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(activity.context, "Package : "+enteredValue+" Missing", Toast.LENGTH_LONG).show();
            }
        }
    }
    
}
