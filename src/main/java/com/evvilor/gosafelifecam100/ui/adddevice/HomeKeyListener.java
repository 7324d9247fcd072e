/*
 * Screen-event listener for the add-device activity. Pressing Home or locking the screen logs the
 * event and sends a quit message to uiHandler, and the recent-apps key is ignored. Both quit paths
 * are skipped when uiHandler is null.
 */
package com.evvilor.gosafelifecam100.ui.adddevice;

import com.evvilor.gosafelifecam100.R;
import com.evvilor.gosafelifecam100.ScreenEventListener;
import com.evvilor.gosafelifecam100.WifiClientJNI;

class HomeKeyListener implements ScreenEventListener {
	final AddDevice_Step_Activity activity;
	HomeKeyListener(AddDevice_Step_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onHomeKeyPressed() {
		WifiClientJNI.LOGE("[HomeWatcher] onHomePressed");
		if (activity.uiHandler != null)
			activity.uiHandler.sendEmptyMessage(R.id.add_device_quit);
	}

	@Override
	public void onScreenLock() {
		WifiClientJNI.LOGE("[HomeWatcher] onPowerPressed");
		if (activity.uiHandler != null)
			activity.uiHandler.sendEmptyMessage(R.id.add_device_quit);
	}

	@Override
	public void onRecentAppsPressed() {}
}
