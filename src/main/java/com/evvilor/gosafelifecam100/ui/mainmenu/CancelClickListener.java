/*
 * Negative-button handler for the delete confirmation dialog; it only dismisses the dialog and
 * leaves the camera list untouched.
 */
package com.evvilor.gosafelifecam100.ui.mainmenu;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final DeleteClickListener mParent;

	CancelClickListener(DeleteClickListener parent) {
		mParent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
