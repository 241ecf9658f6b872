/*
 * Puts the application list behind a stored password. onCreate opens the list at once when the
 * stored password is "0000". Otherwise the screen waits for onClickOk to compare the typed text
 * with the stored value.
 */
package com.torrovia.packagedisabler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.torrovia.packagedisabler.settings.PackageSettings;
import com.torrovia.packagedisabler.startup.EnterprisePolicyManager;

public class PasswordActivity extends Activity {

    private Context context;
    private EnterprisePolicyManager policyManager = null;
    
    /**
     * Clearing the task means pressing back from the list does not return to this screen, and
     * finish removes this screen as well.
     */
    private void launchAllApps() {
        Intent i = new Intent(getApplicationContext(), AllAppsActivity.class);
        // Start the app list in a fresh task
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();
    }

    /**
     * Public, with a single View parameter, which is the signature a layout onClick attribute
     * requires.
     */
    public void onClickCancel ( View view ) {
        finish();
    }
    
    public void onClickOk ( View view ) {
        EditText editText = (EditText)findViewById(R.id.password);
        // The typed text must match the stored password exactly, case included; a mismatch only
        // shows a toast and leaves the screen open.
        String passwordString = editText.getText().toString();
        // Correct password
        if ( PackageSettings.getPassword(context).contentEquals(passwordString) ) {
            launchAllApps();
            finish();
        // Wrong
        } else {
            Toast.makeText(this, R.string.wrong_password, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_password);
        // Try to get the policy manager instance
        this.policyManager = EnterprisePolicyManager.getInstance();
        // Pass if no pass
        if ( "0000".equals(PackageSettings.getPassword(context)) ) {
            launchAllApps();
            finish();
        }
    }

}
