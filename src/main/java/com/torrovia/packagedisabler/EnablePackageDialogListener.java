/*
 * Enables a package whose name is typed into the dialog's text field, unless that name is on the
 * protected list.
 */
package com.torrovia.packagedisabler;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.torrovia.packagedisabler.lists.ProtectedPackages;

class EnablePackageDialogListener implements android.content.DialogInterface.OnClickListener {

    final AllAppsActivity activity;
    final EditText input;

    EnablePackageDialogListener ( AllAppsActivity allapps, EditText edittext ) {
        this.activity = allapps;
        this.input = edittext;
    }
    
    public void onClick(DialogInterface dialog, int whichButton) {

        String  enteredValue = input.getEditableText().toString();
        
        // The protected check short-circuits, so a protected name never reaches enableApplication.
        // That refusal and a failed enable both show the same "Missing" toast.
        if ( (! ProtectedPackages.isProtected(enteredValue)) && activity.policyManager.enableApplication(enteredValue) ) {
            Toast.makeText(activity.context, "Package : "+enteredValue+" Enabled", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(activity.context, "Package : "+enteredValue+" Missing", Toast.LENGTH_LONG).show();
        }
    }
    
}
