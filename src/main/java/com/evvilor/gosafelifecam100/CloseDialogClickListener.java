/*
 * Dialog button listener that only dismisses its dialog and leaves the activity's alertDialog
 * field untouched.
 */
package com.evvilor.gosafelifecam100;

import android.content.DialogInterface;

class CloseDialogClickListener implements DialogInterface.OnClickListener {

	final MainListActivity activity;

	CloseDialogClickListener(MainListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
