/*
 * Click handler that asks the step-0 fragment's handler to show the AP mode guide page, with the
 * page id in arg1 and -1 in arg2. The click does nothing while handler is null.
 */
package com.evvilor.gosafelifecam100.ui.adddevice;

import android.view.View;

import com.evvilor.gosafelifecam100.R;

class ApModeGuideClickListener implements View.OnClickListener {
	final AddDevice_Step0_Fragment fragment;
	ApModeGuideClickListener(AddDevice_Step0_Fragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		if (fragment.handler != null) {
			fragment.handler.obtainMessage(R.id.add_device_show_page, R.id.add_device_page_ap_mode_guide, -1).sendToTarget();
		}
	}
}
