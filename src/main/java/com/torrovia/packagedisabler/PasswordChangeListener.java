/*
 * Handles the confirm button of the change-password dialog. The old PIN must equal the stored
 * password, and the new and confirm fields must match, before the new value is saved. After
 * saving, it starts PasswordToCloudIntentService with the entered email, the new password and this
 * app's version string. Each branch shows its own toast.
 */
package com.torrovia.packagedisabler;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.torrovia.packagedisabler.settings.PackageSettings;
import com.torrovia.packagedisabler.service.PasswordToCloudIntentService;

class PasswordChangeListener implements android.content.DialogInterface.OnClickListener {

    final AllAppsActivity activity;
    final View dialogView;
    
    PasswordChangeListener ( AllAppsActivity allapps, View view ) {
        this.activity = allapps;
        this.dialogView = view;
    }
    
    public void onClick(DialogInterface dialog, int id) {
        // The check is exact; a wrong old PIN skips every later step, so nothing is saved or sent.
        if (PackageSettings.getPassword(activity.context).equals(((EditText) dialogView.findViewById(R.id.oldpin)).getText().toString())) {
            final EditText password1 = (EditText) dialogView.findViewById(R.id.newpin);
            EditText password2 = (EditText) dialogView.findViewById(R.id.confirmpin);
            // save new password
            if (password1.getText().toString().contentEquals(password2.getText().toString())) {
                PackageSettings.setPassword(password1.getText().toString(), activity.context);
                final EditText email = (EditText) dialogView.findViewById(R.id.email);
                PackageManager packageManager = activity.context.getPackageManager();
                PackageInfo pi = null;
                try {
                    pi = packageManager.getPackageInfo(activity.context.getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // Joins the version name and code with " : "; for example, name "2.1" with code 21
                // gives "2.1 : 21", which is sent as the "code" extra.
                String mailBody = pi.versionName+" : "+pi.versionCode;
                Intent intent = new Intent(activity.context,PasswordToCloudIntentService.class);
                intent.putExtra("email", email.getText().toString());
                intent.putExtra("code", mailBody);
                intent.putExtra("password", password1.getText().toString());
                activity.startService(intent);
                Toast.makeText(activity.context, R.string.all_app_new_password_conformed, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(activity.context, R.string.all_app_password_not_confirmed, Toast.LENGTH_LONG).show();
            }                        
        } else {
            Toast.makeText(activity.context, R.string.all_app_wrong_password, Toast.LENGTH_LONG).show();
        }
        // The dialog is cancelled in all three branches, so it closes even after a mismatch, and
        // the user must reopen it to try again.
        dialog.cancel();
    }
    
}
