package com.torrovia.packagedisabler;

import android.view.View;

import com.torrovia.packagedisabler.startup.ServiceLauncher;

class RefreshClickListener implements View.OnClickListener {

    final AllAppsActivity activity;
    
    RefreshClickListener ( AllAppsActivity allapps ) {
        this.activity = allapps;
    }
    
    public void onClick(View v) {
        ServiceLauncher.launch(activity.context);
    }
    
}
