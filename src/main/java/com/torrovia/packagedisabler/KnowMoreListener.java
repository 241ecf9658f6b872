/*
 * Dialog button listener that opens the app's FAQ web page with an ACTION_VIEW intent started from
 * the activity.
 */
package com.torrovia.packagedisabler;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class KnowMoreListener implements android.content.DialogInterface.OnClickListener {

    final AllAppsActivity activity;

    KnowMoreListener ( AllAppsActivity allapps ) {
        this.activity = allapps;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example/package-disabler-faq/")));
    }

}
