/*
 * Record for one saved camera: its key name, shown name, password, last-seen value and thumbnail.
 */
package com.evvilor.gosafelifecam100;

import android.graphics.Bitmap;

class DeviceInfo {
	String deviceName;
	String displayName;
	String password;
	int lastSeen;
	Bitmap thumbnail;
	final MainListActivity activity;
	
	DeviceInfo(MainListActivity activity) {
		this.activity = activity;
	}
}
