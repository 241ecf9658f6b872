/*
 * A Runnable, posted with a delay by AdminConfirmActivity, that refreshes that activity's admin
 * button label.
 */
package com.torrovia.packagedisabler.startup;

class AdminConfirmTask implements Runnable {
	final AdminConfirmActivity parent;

	AdminConfirmTask(final AdminConfirmActivity parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.updateAdminButton();
	}
}
