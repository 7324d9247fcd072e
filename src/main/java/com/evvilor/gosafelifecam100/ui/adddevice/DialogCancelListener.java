/*
 * Cancel listener for step-1 dialogs whose only action is dismissing the cancelled dialog.
 */
package com.evvilor.gosafelifecam100.ui.adddevice;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
	final AddDevice_Step1_Fragment fragment;
	
	DialogCancelListener(AddDevice_Step1_Fragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
	}
}
