/*
 * Click handler on the step-2 fragment that publishes the display name and generates a random
 * online password. It then either goes on to the countdown page or applies the settings and quits.
 * Every result goes out as a message on parentHandler, and whether stepHandler is null decides
 * which ending is taken.
 */
package com.evvilor.gosafelifecam100.ui.adddevice;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.evvilor.gosafelifecam100.R;

import java.security.SecureRandom;
import java.util.Random;

class PasswordGenerateClickListener implements View.OnClickListener {
	final AddDevice_Step2_Fragment fragment;
	PasswordGenerateClickListener(AddDevice_Step2_Fragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		EditText name = (EditText) fragment.getView().findViewById(R.id.editText1);
		if (name != null) {
			String display = name.getText().toString();
			// An empty name falls back to the default camera name string.
			if (display.length() <= 0)
				display = fragment.getResources().getString(R.string.ids_setup_step_3_default_cam_name);

			fragment.parentHandler.obtainMessage(R.id.add_device_update_display_name, display).sendToTarget();
		}

		String passwd = "";

		Random rnd = new SecureRandom();
		// nextInt(9) returns 0 to 8, so a draw of 3 gives an 11-character password.
		int length = rnd.nextInt(9) + 8;	// 8 to 16 characters
		String possible = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
		// Each character is picked uniformly from the 62 digits and letters in possible.
		for (int i = 0; i < length; ++i)
			passwd = String.format("%s%c", passwd, possible.charAt(rnd.nextInt(possible.length())));

		fragment.parentHandler.obtainMessage(R.id.add_device_update_online_password, passwd).sendToTarget();

		if (fragment.stepHandler != null) {
			// The settings update is queued before the reboot on the same handler, so it is
			// processed first.
			fragment.parentHandler.obtainMessage(R.id.add_device_direct_update_setting).sendToTarget();
			fragment.parentHandler.obtainMessage(R.id.add_device_direct_reboot).sendToTarget();
			fragment.stepHandler.obtainMessage(R.id.add_device_show_page, R.id.add_device_page_count_down, -1).sendToTarget();
			
	        InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
	        if (imm != null)
	        	imm.hideSoftInputFromWindow(v.getWindowToken(), 0);		        
	}
		else
			fragment.parentHandler.obtainMessage(R.id.add_device_direct_update_setting_and_quit).sendToTarget();
	}
}
