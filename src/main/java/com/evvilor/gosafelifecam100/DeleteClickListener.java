package com.evvilor.gosafelifecam100;

import android.content.DialogInterface;

class DeleteClickListener implements DialogInterface.OnClickListener {

	final MainListHandler handler;
	final int position;

	DeleteClickListener(MainListHandler handler, int position) {
		this.handler = handler;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		final DeviceInfo device = (DeviceInfo) handler.activity.deviceList.get(position);
		// position indexes deviceList as it was when the dialog opened. The map entry is removed by
		// deviceName, then saved, sorted and redrawn by message 7.
		handler.activity.deviceMap.remove(device.deviceName);
		handler.activity.saveDevices();
		handler.activity.sortDevices();
		dialog.dismiss();
		handler.activity.alertDialog = null;
		handler.activity.mainHandler.sendEmptyMessage(7);
	}

}
