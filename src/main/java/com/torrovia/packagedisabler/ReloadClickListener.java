package com.torrovia.packagedisabler;

import android.view.View;

import com.torrovia.packagedisabler.startup.ServiceLauncher;

class ReloadClickListener implements View.OnClickListener {

    final AllAppsActivity activity;
    
    ReloadClickListener ( AllAppsActivity allapps ) {
        this.activity = allapps;
    }
    
    public void onClick(View v) {
        ServiceLauncher.launch(activity.context);
    }
    
}
