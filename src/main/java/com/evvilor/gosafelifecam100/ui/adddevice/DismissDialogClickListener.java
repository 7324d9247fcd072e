/*
 * Button listener for step-1 dialogs that dismisses the dialog whichever button, given by which,
 * was pressed.
 */
package com.evvilor.gosafelifecam100.ui.adddevice;

import android.content.DialogInterface;

class DismissDialogClickListener implements DialogInterface.OnClickListener {
	final AddDevice_Step1_Fragment fragment;
	
	DismissDialogClickListener(AddDevice_Step1_Fragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
