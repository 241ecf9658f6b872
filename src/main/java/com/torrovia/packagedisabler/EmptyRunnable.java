/*
 * A Runnable whose run does nothing; the activity it holds is never read.
 */
package com.torrovia.packagedisabler;

class EmptyRunnable implements Runnable {

    final AllAppsActivity activity; 
    
    EmptyRunnable ( AllAppsActivity allapps ) {
        this.activity = allapps;
    }
    
  public void run() {
  }
  
}
