/*
 * Message handler for the step-1 fragment that fills its SSID and password fields, shows the
 * access-point list and raises the soft keyboard. Unmatched message ids only reach the base
 * Handler.
 */
package com.evvilor.gosafelifecam100.ui.adddevice;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.evvilor.gosafelifecam100.R;

class Step1Handler extends Handler {
	final AddDevice_Step1_Fragment fragment;
	Step1Handler(AddDevice_Step1_Fragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case R.id.add_device_show_current_ap:
			{
				EditText et = (EditText) fragment.getView().findViewById(R.id.editText1);
				if (et != null) {
					et.setText((String) msg.obj);
					// A non-empty SSID makes the password field focusable and, once that field
					// takes focus, queues a keyboard pop-up message to wifiHandler. An empty SSID
					// makes the field unfocusable instead.
					if (((String) msg.obj).length() > 0) {
						et = (EditText) fragment.getView().findViewById(R.id.editText2);
						if (et != null) {
							et.setFocusable(true);
							et.setFocusableInTouchMode(true);
							
							if (et.requestFocus()) {
								fragment.wifiHandler.sendEmptyMessage(R.id.add_device_force_popup_input_method);
							}
						}
					}
					else {
						et = (EditText) fragment.getView().findViewById(R.id.editText2);
						if (et != null) {
							et.setFocusable(false);
							et.setFocusableInTouchMode(false);
						}						
					}
				}
			}
			break;
		case R.id.add_device_show_current_ap_password:
			{
				EditText et = (EditText) fragment.getView().findViewById(R.id.editText2);
				if (et != null) {
					et.setText((String) msg.obj);
				}
			}
			break;
		case R.id.add_device_show_ap_list:
			fragment.showApList((String[]) msg.obj);
			break;
		case R.id.add_device_force_popup_input_method:
			{
				// getActivity can be null when the fragment is detached, and the keyboard step is
				// then skipped.
				FragmentActivity activity = fragment.getActivity();
				if (activity != null) {
		            // The keyboard is shown for whichever view currently holds focus, such as the
		            // password field focused above.
		            View view = activity.getCurrentFocus();
		            if (view != null) {
		                InputMethodManager imm= (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		            }
				}
			}
			break;
		}

		super.handleMessage(msg);
	}

};
