/*
 * Click handler on the step-3 fragment that sets pendingWifiCheck and then opens the system Wi-Fi
 * settings screen.
 */
package com.evvilor.gosafelifecam100.ui.adddevice;

import android.content.Intent;
import android.view.View;

class WifiSettingsClickListener implements View.OnClickListener {
	final AddDevice_Step3_Fragment fragment;
	WifiSettingsClickListener(AddDevice_Step3_Fragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.pendingWifiCheck = true;
		fragment.startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
	}
}
