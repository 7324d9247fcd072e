/*
 * Self-rescheduling Runnable: each second it stores the absolute Wi-Fi RSSI in absRssi, stops
 * streaming at 150 or more, otherwise starts it, then refreshes status.
 */
package com.evvilor.gosafelifecam100;

import android.content.Context;
import android.net.wifi.WifiManager;

class SignalStrengthTask implements Runnable {
    final MainViewActivity activity;

    SignalStrengthTask(MainViewActivity mainViewActivity) {
        this.activity = mainViewActivity;
    }

    public void run() {
        MainViewActivity.absRssi = Math.abs(((WifiManager) this.activity.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getRssi());
        if (MainViewActivity.absRssi >= 150) {
            this.activity.stopStreaming();
        } else {
            this.activity.startStreaming();
        }
        this.activity.refreshStatus();
        this.activity.pollHandler.postDelayed(this, 1000);
    }
}
