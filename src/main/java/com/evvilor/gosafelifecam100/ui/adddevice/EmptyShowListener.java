/*
 * Show listener for step-1 dialogs with an empty onShow, so showing a dialog triggers nothing
 * here.
 */
package com.evvilor.gosafelifecam100.ui.adddevice;

import android.content.DialogInterface;

class EmptyShowListener implements DialogInterface.OnShowListener {
	final AddDevice_Step1_Fragment fragment;
	
	EmptyShowListener(AddDevice_Step1_Fragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onShow(DialogInterface dialog) {}
}
