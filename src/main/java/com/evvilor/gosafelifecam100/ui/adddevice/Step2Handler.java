/*
 * Message handler for the step-2 fragment that fills the display-name and online-password fields
 * and shows the soft keyboard for the focused view.
 */
package com.evvilor.gosafelifecam100.ui.adddevice;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.evvilor.gosafelifecam100.R;

class Step2Handler extends Handler {
	final AddDevice_Step2_Fragment fragment;
	Step2Handler(AddDevice_Step2_Fragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case R.id.add_device_show_display_name:
			{
				// getView is null before the fragment's view exists or after it is destroyed, and
				// the message is then dropped.
				View view = fragment.getView();
				if (view != null) {
					EditText et = (EditText) view.findViewById(R.id.editText1);
					if (et != null) {
						et.setText((String) msg.obj);
						// After the name is set, the keyboard request is sent to resultHandler
						// rather than handled inline.
						fragment.resultHandler.sendEmptyMessage(R.id.add_device_force_popup_input_method);
					}
				}
			}
			break;
		case R.id.add_device_show_online_password:
			{
				View view = fragment.getView();
				if (view != null) {
					EditText et = (EditText) view.findViewById(R.id.et_nat_password);
					if (et != null)
						et.setText((String) msg.obj);
				}
			}
			break;
		case R.id.add_device_force_popup_input_method:
			{
	            View view = fragment.getActivity().getCurrentFocus();
	            if (view != null) {
	                InputMethodManager imm= (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
	                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	            }
			}
			break;
		}

		super.handleMessage(msg);
	}

};
