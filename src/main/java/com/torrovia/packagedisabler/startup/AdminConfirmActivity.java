/*
 * A screen that lets the user switch this app's device-admin status, continue into startup, or
 * uninstall the app. The enable button's label follows the current admin state. Enabling is
 * delegated to StartupActivity. Disabling removes the admin here and then re-reads the state one
 * second later through AdminConfirmTask, posted on a handler.
 */
package com.torrovia.packagedisabler.startup;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.torrovia.packagedisabler.R;

public class AdminConfirmActivity extends Activity {

    private ComponentName adminComponent;

    private DevicePolicyManager devicePolicyManager;
    
    /**
     * Created on the activity's main thread, so tasks posted to it run on the UI thread, where
     * changing the button text is allowed.
     */
    private final Handler handler = new Handler();
    
    private Button enableButton;
    
    /**
     * Package-visible so that AdminConfirmTask can refresh the label after a delay.
     */
    final void updateAdminButton() {
		if (devicePolicyManager.isAdminActive(adminComponent)) {
			enableButton.setText("Disable Admin");
		} else {
			enableButton.setText("Enable Admin");
		}
    }
    
    private void removeAdminThenRefresh() {
    	ComponentName daComponentName = new ComponentName(this, AdminReceiver.class);
        DevicePolicyManager mDPM = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        mDPM.removeActiveAdmin( daComponentName );
        
        // removeActiveAdmin is not synchronous, and isAdminActive can still report true right
        // after it. The check therefore waits 1000 ms before it updates the label.
        handler.postDelayed(new AdminConfirmTask(this), 1000);
    }
    
    public void onClickEnableAdmin(View v) {
    	// When the app is not yet admin, StartupActivity runs the device checks and the admin
    	// request. When it is admin, this button disables it instead.
    	if (!devicePolicyManager.isAdminActive(adminComponent)) {
    		Intent intent = new Intent(getApplicationContext(),
    				StartupActivity.class);
    		startActivity(intent);
    	}
    	else {
    		removeAdminThenRefresh();
    	}
    }

    public void onClickStartPD(View v) {
    	if (devicePolicyManager.isAdminActive(adminComponent)) {
    		Intent intent = new Intent(getApplicationContext(),
    				StartupActivity.class);
    		startActivity(intent);
    	}
    	else {
    		Toast.makeText(this, "Please enable Admin", Toast.LENGTH_SHORT).show();
    	}
    }

    public void onClickUninatall(View v) {
    	// Android refuses to uninstall an app that is an active device admin, so the admin is
    	// dropped before the system uninstall screen is opened.
    	if (devicePolicyManager.isAdminActive(adminComponent)) {
    		removeAdminThenRefresh();
    	}
    	
        Intent intent = new Intent(Intent.ACTION_DELETE);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_admin_confirm);
        
        enableButton = (Button) findViewById(R.id.button_enable);
        
        devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        adminComponent = new ComponentName(this, AdminReceiver.class);
        
        updateAdminButton();
    }
}
