/*
 * Orders DeviceInfo entries by lastSeen, oldest first, for sorting the device list.
 */
package com.evvilor.gosafelifecam100;

import java.util.Comparator;

class DeviceComparator implements Comparator {
	final MainListActivity activity;

	DeviceComparator(MainListActivity activity) {
		this.activity = activity;
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareDevices((DeviceInfo) o1, (DeviceInfo) o2);
	}

	public int compareDevices(DeviceInfo left, DeviceInfo right) {
		// Left 20 and right 10 gives 1, the reverse gives -1, and equal values give 0; comparing
		// avoids the int overflow a subtraction could hit.
		return right.lastSeen < left.lastSeen ? 1 : right.lastSeen > left.lastSeen ? -1 : 0;
	}
}
