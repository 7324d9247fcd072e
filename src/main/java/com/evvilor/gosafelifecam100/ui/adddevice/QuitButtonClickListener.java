package com.evvilor.gosafelifecam100.ui.adddevice;

import android.view.View;

import com.evvilor.gosafelifecam100.R;

class QuitButtonClickListener implements View.OnClickListener {
	final AddDevice_Step5_Fragment fragment;
	QuitButtonClickListener(AddDevice_Step5_Fragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		// Lets the user quit without waiting. It sends the same message as the finished
		// count-down.
		fragment.completeHandler.obtainMessage(R.id.add_device_quit).sendToTarget();
	}
}
