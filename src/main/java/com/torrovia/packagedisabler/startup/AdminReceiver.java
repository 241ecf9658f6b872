package com.torrovia.packagedisabler.startup;

import android.app.admin.DeviceAdminReceiver;

/**
 * The device administrator that the start-up screens ask for and remove.
 */
public class AdminReceiver extends DeviceAdminReceiver {
}
