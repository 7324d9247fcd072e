/*
 * Message handler for the step-5 fragment that updates the countdown text. It also polls the
 * progress bar until the bar is nearly full, then stops the animator and opens the camera preview.
 */
package com.evvilor.gosafelifecam100.ui.adddevice;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.evvilor.gosafelifecam100.ClientPreviewActivity;
import com.evvilor.gosafelifecam100.R;
import com.evvilor.gosafelifecam100.ui.mainmenu.NewMainMenu_Activity;

class Step5Handler extends Handler {
	final AddDevice_Step5_Fragment fragment;
	Step5Handler(AddDevice_Step5_Fragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case R.id.add_device_show_count_down_text:
			{
				View view = fragment.getView();
				if (view != null) {
					((TextView) view.findViewById(R.id.tv_count_down)).setText((String) msg.obj);
				}
			}
			break;
		case R.id.add_device_show_count_down_text_cancel:
			// A null progressAnimator ends the polling, so the message is ignored and not
			// re-posted.
			if (fragment.progressAnimator != null)
			{
				// Below 3950 the same message is re-posted after 250 ms. For example, at 3900 the
				// bar is checked again a quarter second later.
				if (fragment.progressBar.getProgress() >= 3950) {
					fragment.progressAnimator.cancel();
					fragment.progressAnimator = null;	
					
					if (fragment.deviceInfo != null) {
						// The preview receives the display name, serial number, online password
						// and model as extras keyed display, name, password and device.
						Intent preview = new Intent();
						preview.setClass(fragment.getActivity(), ClientPreviewActivity.class);
						preview.putExtra("display", fragment.deviceInfo.displayName);
						preview.putExtra("name", fragment.deviceInfo.serialNumber);
						preview.putExtra("password", fragment.deviceInfo.onlinePassword);
						preview.putExtra("device", fragment.deviceInfo.deviceModel);
						fragment.startActivity(preview);
						NewMainMenu_Activity.instance.pendingActivity = 0;
					}
				}
				else
					fragment.progressHandler.sendEmptyMessageDelayed(R.id.add_device_show_count_down_text_cancel, 250L);
			}
			break;
		}

		super.handleMessage(msg);
	}

};
