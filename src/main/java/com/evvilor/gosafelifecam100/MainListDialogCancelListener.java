/*
 * Cancel handler for MainListActivity's dialogs that only dismisses the dialog and changes no
 * device.
 */
package com.evvilor.gosafelifecam100;

import android.content.DialogInterface;

class MainListDialogCancelListener implements DialogInterface.OnCancelListener {

	final MainListActivity activity;

	MainListDialogCancelListener(MainListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Only dismisses; activity.alertDialog keeps its reference.
		dialog.dismiss();
	}

}
