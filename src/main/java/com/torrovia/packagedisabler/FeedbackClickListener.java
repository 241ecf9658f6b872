/*
 * Click listener that hands the activity's context to ServiceLauncher.launch, which starts the
 * debug-info service.
 */
package com.torrovia.packagedisabler;

import android.view.View;

import com.torrovia.packagedisabler.startup.ServiceLauncher;

class FeedbackClickListener implements View.OnClickListener {

    final AllAppsActivity activity;
    
    FeedbackClickListener ( AllAppsActivity allapps ) {
        this.activity = allapps;
    }
    
    public void onClick(View v) {
        ServiceLauncher.launch(activity.context);
    }
    
}
