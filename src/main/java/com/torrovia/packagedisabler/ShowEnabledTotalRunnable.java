/*
 * Posted to the activity's handler by EnableAllThread; shows a dialog whose message is the
 * enabled-total string plus the array length, so 2 packages give "Total packages enabled: 2".
 */
package com.torrovia.packagedisabler;

class ShowEnabledTotalRunnable implements Runnable {
    final EnableAllThread thread;
    final String[] packageNames;
    
    ShowEnabledTotalRunnable ( EnableAllThread enableAllThread, String[] listNames ) {
        this.thread = enableAllThread;
        this.packageNames = listNames;
    }

    @Override
    public void run() {
        thread.activity.showErrorDialog(thread.activity.context, thread.activity.getString(R.string.all_app_packages), thread.activity.getString(R.string.all_app_total_packages_enabled) +this.packageNames.length);
    }
}
