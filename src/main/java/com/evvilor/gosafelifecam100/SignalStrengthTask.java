package com.evvilor.gosafelifecam100;

import android.net.wifi.WifiManager;

class SignalStrengthTask implements Runnable {
    final MainViewActivity activity;

    SignalStrengthTask(MainViewActivity mainViewActivity) {
        this.activity = mainViewActivity;
    }

    public void run() {
        // Absolute RSSI, e.g. -60 dBm gives 60.
        MainViewActivity.mode = Math.abs(((WifiManager) this.activity.getSystemService("wifi")).getConnectionInfo().getRssi());
        // At 150 or more streaming stops; anything weaker-than-that threshold keeps streaming.
        if (MainViewActivity.mode >= 150) {
            this.activity.stopStreaming();
        } else {
            this.activity.startStreaming();
        }
        this.activity.refreshStatus();
        // Repeats every 1000 ms on pollHandler.
        this.activity.pollHandler.postDelayed(this, 1000);
    }
}
