/*
 * Click listener for the dialog's OK button. It keeps a reference to the helper that built the
 * dialog.
 */
package com.torrovia.packagedisabler.startup;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
	final AlertDialogHelper helper;

	DialogDismissListener(final AlertDialogHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
	}
}
