/*
 * Thumbnail click handler that opens the preview activity for the camera at a fixed row position,
 * passing its display name, serial number, online password and model as intent extras.
 */
package com.evvilor.gosafelifecam100.ui.mainmenu;

import android.content.Intent;
import android.view.View;

import com.evvilor.gosafelifecam100.ClientPreviewActivity;
import com.evvilor.gosafelifecam100.R;

class DeviceClickListener implements View.OnClickListener {
	final NewMainMenu_Activity mActivity;
	private int mPosition;

	DeviceClickListener(NewMainMenu_Activity activity, int position) {
		mActivity = activity;
		mPosition = position;
	}

	public void onClick(View view) {
		// With no Wi-Fi address, the user only gets a no-network notice.
		if (mActivity.wifiAddress == null) {
			mActivity.notifyNoNetwork(mActivity.getString(R.string.notify_no_network));
		} else if (!ClientPreviewActivity.isActive && ClientPreviewActivity.workHandler == null) {
			Intent intent = new Intent();
			intent.setClass(mActivity, ClientPreviewActivity.class);
			CameraEntry entry = (CameraEntry) mActivity.listView.getItemAtPosition(mPosition);
			intent.putExtra("display", entry.displayName);
			intent.putExtra("name", entry.serialNumber);
			intent.putExtra("password", entry.onlinePassword);
			intent.putExtra("device", entry.deviceModel);
			mActivity.startActivity(intent);
			mActivity.pendingActivity = 0;
		}
	}
}
