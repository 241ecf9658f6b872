/*
 * Adds or removes the details screen's package in PackageSettings when its checkbox changes.
 */
package com.torrovia.packagedisabler;

import android.widget.CompoundButton;

import com.torrovia.packagedisabler.settings.PackageSettings;

class PackageToggleListener implements CompoundButton.OnCheckedChangeListener {

    final PackageDetailsActivity activity;

    PackageToggleListener ( PackageDetailsActivity packagesdetailsactivity ) {
        this.activity = packagesdetailsactivity;
    }
    
    @Override
    public void onCheckedChanged ( CompoundButton buttonView, boolean isChecked ) {
        // The box reports pressed while the user is touching it, so a setChecked made from code
        // without a press writes nothing to the settings.
        if ( activity.checkBox.isPressed() ) {
            if ( isChecked ) {
                PackageSettings.addPackage(activity.context, activity.packageName);
            } else {
                PackageSettings.removePackage(activity.context, activity.packageName);
            }
        }
    }
    
}
