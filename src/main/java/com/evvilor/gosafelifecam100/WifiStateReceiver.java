/*
 * Broadcast receiver for the wifi_state extra: disabling, disabled or unknown stops streaming,
 * enabled starts it, and any other value, such as enabling, is ignored.
 */
package com.evvilor.gosafelifecam100;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

class WifiStateReceiver extends BroadcastReceiver {
    final MainViewActivity activity;

    WifiStateReceiver(MainViewActivity activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        // A missing extra yields 0, which equals WIFI_STATE_DISABLING, so streaming is stopped.
        switch (intent.getIntExtra("wifi_state", 0)) {
            case WifiManager.WIFI_STATE_DISABLING:
            case WifiManager.WIFI_STATE_DISABLED:
            case WifiManager.WIFI_STATE_UNKNOWN:
                this.activity.stopStreaming();
                return;
            case WifiManager.WIFI_STATE_ENABLED:
                this.activity.startStreaming();
                return;
            default:
                return;
        }
    }
}
