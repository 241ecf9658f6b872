package com.torrovia.packagedisabler;

import android.view.View;

import com.torrovia.packagedisabler.startup.ServiceLauncher;

class SettingsClickListener implements View.OnClickListener {

    final AllAppsActivity activity;
    
    SettingsClickListener ( AllAppsActivity allapps ) {
        this.activity = allapps;
    }
    
    public void onClick(View v) {
        ServiceLauncher.launch(activity.context);
    }
    
}
