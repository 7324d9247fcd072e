/*
 * Opens ClientPreviewActivity for a tapped list device and passes its names and password as intent
 * extras.
 */
package com.evvilor.gosafelifecam100;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class DeviceItemClickListener implements AdapterView.OnItemClickListener {

	final MainListActivity activity;

	DeviceItemClickListener(MainListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int pos, long id) {
		// Taps are ignored unless the list view is showing; the handler sets viewMode to 1 for the
		// camera preview and 2 for the QR display.
		if (activity.viewMode != 0)
			return;

		// client preview時，關閉舊的socket
		WifiClientJNI.JNI_CloseSocket(activity.socketHandle);
		activity.socketHandle = -1;

		Intent intent = new Intent();
		intent.setClass(activity, ClientPreviewActivity.class);
		DeviceInfo device = (DeviceInfo) activity.deviceListView.getItemAtPosition(pos);
		// direct_connect is added only for the device the phone is currently linked to; other
		// devices get no such extra.
		if (device.deviceName.equals(activity.connectedDeviceName)) {
			intent.putExtra("direct_connect", activity.directConnect);
		}
		intent.putExtra("display", device.displayName);
		intent.putExtra("name", device.deviceName);
		intent.putExtra("password", device.password);
		activity.selectedDevice = device.deviceName;
		activity.startActivity(intent);
	}

}
