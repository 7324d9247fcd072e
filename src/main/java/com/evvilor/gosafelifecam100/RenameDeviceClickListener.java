/*
 * Applies the name typed in the text field to the device at list position n, then saves, re-sorts
 * and redraws the list.
 */
package com.evvilor.gosafelifecam100;

import android.content.DialogInterface;
import android.widget.EditText;

class RenameDeviceClickListener implements DialogInterface.OnClickListener {

	final MainListActivity activity;
	final int n;
	final EditText nameField;

	RenameDeviceClickListener(MainListActivity activity, int n,
			EditText nameField) {
		this.activity = activity;
		this.n = n;
		this.nameField = nameField;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		final DeviceInfo device = (DeviceInfo) activity.deviceList.get(n);
		device.displayName = nameField.getText().toString();
		// put replaces the entry under the unchanged deviceName key, so renaming never adds a
		// second entry.
		activity.deviceMap.put(device.deviceName, device);
		activity.saveDevices();
		activity.sortDevices();
		activity.mainHandler.sendEmptyMessage(7);
	}

}
