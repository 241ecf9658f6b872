/*
 * Shows how many packages an import disabled by joining three strings. For a count of 5 it gives
 * the disabled text, then "5", then the packages text, with no spaces added by the code.
 */
package com.torrovia.packagedisabler;

class ShowImportCountRunnable implements Runnable {
    final AllAppsActivity activity;
    final int count;
    
    ShowImportCountRunnable ( AllAppsActivity allapps, int goodcount ) {
        this.activity = allapps;
        this.count = goodcount;
    }
    
    @Override
    public void run() {
      this.activity.showErrorDialog(activity.context, this.activity.getString(R.string.import_packages), this.activity.getString(R.string.disabled) + this.count + this.activity.getString(R.string.packages));
    }
  }
