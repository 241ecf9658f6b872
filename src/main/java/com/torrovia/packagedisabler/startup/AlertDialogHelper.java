/*
 * Shows a one-button alert dialog with a title, a message and an optional success or failure icon.
 */
package com.torrovia.packagedisabler.startup;

import android.app.AlertDialog;
import android.content.Context;

import com.torrovia.packagedisabler.R;

public class AlertDialogHelper {
	public void showMessage(final Context context,
			final String title,
			final String message,
			final Boolean success) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		// A null success shows no icon. true picks the success drawable and false picks the fail
		// drawable.
		if (success != null) {
			alertDialog.setIcon(success ? R.drawable.success	: R.drawable.fail);
		}
		// An AlertDialog button dismisses the dialog by default, so the listener does not have to
		// close it.
		alertDialog.setButton(context.getString(R.string.common_text_ok),
				new DialogDismissListener(this));
		alertDialog.show();
	}
}
