package com.evvilor.gosafelifecam100.ui.adddevice;

import android.view.View;

import com.evvilor.gosafelifecam100.R;

class QuitClickListener implements View.OnClickListener {
	final AddDevice_Step3_Fragment fragment;
	QuitClickListener(AddDevice_Step3_Fragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		// With no result handler the button does nothing. Otherwise the flow quits.
		if (fragment.resultHandler != null)
			fragment.resultHandler.obtainMessage(R.id.add_device_quit).sendToTarget();
	}
}
