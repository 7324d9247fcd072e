package com.evvilor.gosafelifecam100;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Monitor wifi status
 * 
 */
class NetworkChangeReceiver extends BroadcastReceiver {
	final MainListActivity activity;

	NetworkChangeReceiver(MainListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("android.net.wifi.WIFI_AP_STATE_CHANGED".equals(intent.getAction())) {
			// 偵測到hotspot開關連線
			if (activity.getMyIp().matches("0[.]0[.]0[.]0")) {
			}
		} else {
			// 偵測到機器與3G或Wifi網路連線及斷線狀態
			NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO); // 取得目前連線資訊
			if (info.getType() == ConnectivityManager.TYPE_WIFI) // 連線網路狀態為WIFI
			{
				if (info.isConnected()) // 判斷為連線狀態

				{
					// The flag turns repeated connected broadcasts into one action per connection;
					// only a disconnect resets it.
					if (!activity.wifiConnected) {
						// 連線至WIFI
						activity.wifiConnected = true;
						activity.myIp = activity.getMyIp();
						WifiClientJNI.LOGE("#########################");
						WifiClientJNI.LOGE("# [on ] wifi getMyIP() = "
								+ activity.myIp);
						WifiClientJNI.LOGE("#########################");
						// 是否為攝影機AP
						if (activity.myIp.matches("192[.]168[.]42[.].*")) {
							activity.connectToCameraAp();
						} else {
							// Joining any other Wi-Fi network drops the camera socket and marks no
							// device as connected, so no row shows the connected status.
							WifiClientJNI.JNI_CloseSocket(activity.socketHandle);
							activity.socketHandle = -1;
							activity.directConnect = false;
							activity.connectedDeviceName = null;
						}
					}
				} else {
					// WIFI斷線
					activity.wifiConnected = false;
					// The address is cleared only when mobile data is also down; otherwise myIp
					// keeps its current value.
					if (!activity.threeGConnected) {
						activity.myIp = "0.0.0.0";
						WifiClientJNI.LOGE("#########################");
						WifiClientJNI.LOGE("# [off] wifi getMyIP() = "
								+ activity.myIp);
						WifiClientJNI.LOGE("#########################");
					}
				}
				activity.mainHandler.sendEmptyMessage(7);
			}
			if (info.getType() == ConnectivityManager.TYPE_MOBILE) // 連線網路狀態為3G
			{
				if (info.isConnected()) {
					// 判斷為連線狀態
					if (!activity.threeGConnected) {
						// 連線至3G
						activity.threeGConnected = true;
						activity.myIp = activity.getMyIp();

						WifiClientJNI.LOGE("#########################");
						WifiClientJNI.LOGE("# [on ] 3g getMyIP() = " + activity.myIp);
						WifiClientJNI.LOGE("#########################");

						// 連線至3G，強制切換回人機模式
						WifiClientJNI.JNI_CloseSocket(activity.socketHandle);
						activity.socketHandle = -1;
						activity.directConnect = false;
						activity.connectedDeviceName = null;
					}
				} else {
					// 3G斷線
					activity.threeGConnected = false;
					// 線路上無WIFI網路
					if (!activity.wifiConnected) {
						activity.myIp = "0.0.0.0";
						WifiClientJNI.LOGE("#########################");
						WifiClientJNI.LOGE("# [off] 3g getMyIP() = " + activity.myIp);
						WifiClientJNI.LOGE("#########################");
					}
				}
				activity.mainHandler.sendEmptyMessage(7);
			}
			
			
		}

	}
}
