package com.torrovia.packagedisabler;

class ShowDisabledTotalRunnable implements Runnable {
    final DisableAllThread thread;
    final String[] packageNames;
    
    ShowDisabledTotalRunnable ( DisableAllThread disableAllThread, String[] listNames ) {
        this.thread = disableAllThread;
        this.packageNames = listNames;
    }

    @Override
    public void run() {
        thread.activity.showErrorDialog(thread.activity.context, thread.activity.getString(R.string.all_app_packages), thread.activity.getString(R.string.all_app_total_packages_enabled) +this.packageNames.length);
    }
}
