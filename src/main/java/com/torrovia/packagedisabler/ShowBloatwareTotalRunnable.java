/*
 * Shows the bulk-disable total in the activity's dialog, reading the static disabledCount when
 * run, so it reports the count from the finished loop.
 */
package com.torrovia.packagedisabler;

class ShowBloatwareTotalRunnable implements Runnable {
    final BloatwareDisableThread thread;
    
    ShowBloatwareTotalRunnable ( BloatwareDisableThread bloatwaredisablethread ) {
        this.thread = bloatwaredisablethread;
    }

    @Override
    public void run() {
        thread.activity.showErrorDialog(thread.activity.context, "Bloatware", thread.activity.getString(R.string.all_app_total_apckages_disabled) + AllAppsActivity.disabledCount);
    }
}
