/*
 * Opens a share chooser for the file at filePath, sending it as a plain-text attachment with a
 * fixed subject and body.
 */
package com.torrovia.packagedisabler;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

class ShareListListener implements View.OnClickListener {

    final AllAppsActivity activity;
    final String filePath;
    
    ShareListListener ( AllAppsActivity allapps, String filepath ) {
        this.activity = allapps;
        this.filePath = filepath;
    }
    
    public void onClick(View v) {
        File requestFile = new File (filePath);
        // A file-scheme URI that points straight at the path, attached as the EXTRA_STREAM that
        // the receiving app reads.
        Uri uri = Uri.fromFile(requestFile);
        Intent it = new Intent(Intent.ACTION_SEND);
        it.setType("text/plain");
        it.putExtra(Intent.EXTRA_SUBJECT, "My Disabled Packages");
        it.putExtra(Intent.EXTRA_TEXT, "Attached my disabled list, get the app from play  \nhttps://play.google.com/store/apps/details?id=com.torrovia.packagedisabler\n\nWill improve battery life and performance");
        it.putExtra(Intent.EXTRA_STREAM, uri);
        activity.startActivity(Intent.createChooser(it, "Email:"));
    }
    
}
