/*
 * Handles a tap on one entry of the access-point choice dialog by posting the chosen string,
 * indexed by which, to the step-1 fragment's wifiHandler and then dismissing the dialog.
 */
package com.evvilor.gosafelifecam100.ui.adddevice;

import android.content.DialogInterface;

import com.evvilor.gosafelifecam100.R;

class ApChoiceClickListener implements DialogInterface.OnClickListener {
	final AddDevice_Step1_Fragment fragment;
	final String[] choices;
	
	ApChoiceClickListener(AddDevice_Step1_Fragment fragment, String[] choices) {
		this.fragment = fragment;
		this.choices = choices;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.wifiHandler.obtainMessage(R.id.add_device_show_current_ap, choices[which]).sendToTarget();
		dialog.dismiss();
	}
}
