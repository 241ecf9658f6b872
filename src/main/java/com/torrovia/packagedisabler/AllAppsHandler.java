/*
 * Turns message code 0 into a call to the activity's refreshList, which updates the UI; every
 * other message code is dropped without action.
 */
package com.torrovia.packagedisabler;

import android.os.Handler;
import android.os.Message;

class AllAppsHandler extends Handler {
    
    final AllAppsActivity activity;
    
    AllAppsHandler ( AllAppsActivity allapps ) {
        this.activity = allapps;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            this.activity.refreshList(); // ui
            break;
        default:
            break;
        }
    }
}
