/*
 * Handles the wizard's first button. If the phone is on a Wi-Fi network whose SSID contains
 * LifeCAM_, it asks the wizard to start a direct connection; otherwise it asks for the Wi-Fi
 * setting guide page. Both requests are messages on the fragment's handler.
 */
package com.evvilor.gosafelifecam100.ui.adddevice;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.view.View;

import com.evvilor.gosafelifecam100.R;

class WifiCheckClickListener implements android.view.View.OnClickListener {
	final AddDevice_Step0_Fragment fragment;

	WifiCheckClickListener(AddDevice_Step0_Fragment adddevice_step0_fragment) {
		fragment = adddevice_step0_fragment;
	}

	@Override
	public void onClick(View view) {
		ConnectivityManager connectivitymanager = (ConnectivityManager) fragment.getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo = connectivitymanager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// Already on the camera's Wi-Fi: connect directly
		if (networkinfo.isConnected()) {
			WifiManager wifimanager = (WifiManager) fragment.getActivity()
					.getSystemService(Context.WIFI_SERVICE);
			// getSSID often returns the name in double quotes, which the leading and trailing .*
			// in the pattern allow, so "LifeCAM_01" with its quotes still matches.
			String s1 = wifimanager.getConnectionInfo().getSSID();
			if (s1 != null && s1.matches(".*LifeCAM_.*") && fragment.handler != null) {
				fragment.handler.obtainMessage(R.id.add_device_direct_start)
						.sendToTarget();
				return;
			}
		}
		// This point is also reached when the phone is on camera Wi-Fi but the handler is null; in
		// that case nothing is sent.
		if (fragment.handler != null) {
			// arg1 carries the id of the page to show, and arg2 is -1.
			fragment.handler
					.obtainMessage(R.id.add_device_show_page, R.id.add_device_page_wifi_setting_guide, -1).sendToTarget();
		}
	}
}
