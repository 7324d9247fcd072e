/*
 * Click handler that asks the step-1 fragment's parentHandler to fetch the access-point list. When
 * parentHandler is null the click is ignored.
 */
package com.evvilor.gosafelifecam100.ui.adddevice;

import android.view.View;

import com.evvilor.gosafelifecam100.R;

class GetApListClickListener implements View.OnClickListener {
	final AddDevice_Step1_Fragment fragment;
	GetApListClickListener(AddDevice_Step1_Fragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		if (fragment.parentHandler != null)
			fragment.parentHandler.obtainMessage(R.id.add_device_direct_get_ap_list).sendToTarget();
	}
	
}
