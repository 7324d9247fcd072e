/*
 * Click handler on the step-4 fragment that requests the init page through parentHandler, with the
 * page id in arg1 and -1 in arg2. Nothing happens without a handler.
 */
package com.evvilor.gosafelifecam100.ui.adddevice;

import android.view.View;

import com.evvilor.gosafelifecam100.R;

class InitPageClickListener implements View.OnClickListener {
	final AddDevice_Step4_Fragment fragment;
	InitPageClickListener(AddDevice_Step4_Fragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		if (fragment.parentHandler != null)
			fragment.parentHandler.obtainMessage(R.id.add_device_show_page, R.id.add_device_page_init, -1).sendToTarget();
	}
}
