/*
 * Per-row cache of the views in an inflated camera row, stored as the row's tag so DeviceAdapter
 * can rebind without looking them up again.
 */
package com.evvilor.gosafelifecam100.ui.mainmenu;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

class DeviceViewHolder {
	final DeviceAdapter adapter;
	ImageView thumbnail;
	TextView nameView;
	TextView ssidView;
	TextView statusView;
	ImageButton settingButton;

	DeviceViewHolder(DeviceAdapter adapter) {
		this.adapter = adapter;
	}
}
