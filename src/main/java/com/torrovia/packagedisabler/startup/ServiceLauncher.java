package com.torrovia.packagedisabler.startup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;

import com.torrovia.packagedisabler.service.DebugInfoIntentService;

import java.util.Locale;

/**
 * Feedback and language actions of the menus and dialogs.
 */
public class ServiceLauncher {

	/**
	 * Sends the device summary to the debug endpoint.
	 */
	public static void launch(Context context) {
		context.startService(new Intent(context, DebugInfoIntentService.class));
	}

	/**
	 * Opens an email to the support address.
	 */
	public static void sendFeedback(Context context) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:pro@vendor.example"));
		intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
		context.startActivity(Intent.createChooser(intent, "Email:"));
	}

	public void forceEnglish(Activity activity) {
		Locale.setDefault(Locale.ENGLISH);
		Resources res = activity.getApplicationContext().getResources();
		Configuration config = new Configuration(res.getConfiguration());
		config.locale = Locale.ENGLISH;
		res.updateConfiguration(config, res.getDisplayMetrics());
	}
}
