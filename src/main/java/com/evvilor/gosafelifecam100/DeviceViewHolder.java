/*
 * Caches one row's child views so DeviceListAdapter.getView skips repeated findViewById lookups on
 * recycled rows.
 */
package com.evvilor.gosafelifecam100;

import android.widget.ImageView;
import android.widget.TextView;

class DeviceViewHolder {
	TextView nameText;
	TextView ssidText;
	TextView statusText;
	ImageView thumbnail;
	final DeviceListAdapter adapter;
	
	DeviceViewHolder(DeviceListAdapter adapter) {
		this.adapter = adapter;
	}
}
