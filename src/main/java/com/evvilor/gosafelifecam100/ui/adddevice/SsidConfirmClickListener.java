/*
 * Confirms the step-1 Wi-Fi entry. When the SSID field is non-empty, it sends the SSID, then the
 * password if that field exists, and then a request for the display-name page, all through
 * parentHandler.
 */
package com.evvilor.gosafelifecam100.ui.adddevice;

import android.view.View;
import android.widget.EditText;

import com.evvilor.gosafelifecam100.R;

class SsidConfirmClickListener implements View.OnClickListener {
	final AddDevice_Step1_Fragment fragment;
	SsidConfirmClickListener(AddDevice_Step1_Fragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		if (fragment.parentHandler != null) {
			EditText et = (EditText) fragment.getView().findViewById(R.id.editText1);
			// An empty SSID stops the whole flow, so no password or page change is sent.
			if (et != null && et.getText().toString().length() > 0) {
				fragment.parentHandler.obtainMessage(R.id.add_device_update_ap, et.getText().toString()).sendToTarget();

				et = (EditText) fragment.getView().findViewById(R.id.editText2);
				if (et != null)
					fragment.parentHandler.obtainMessage(R.id.add_device_update_ap_password, et.getText().toString()).sendToTarget();
				
				fragment.parentHandler.obtainMessage(R.id.add_device_show_page, R.id.add_device_page_set_display_name, -1).sendToTarget();
			}
		}
	}
}
