package com.evvilor.gosafelifecam100;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class WifiStateReceiver extends BroadcastReceiver {
    final MainViewActivity activity;

    WifiStateReceiver(MainViewActivity activity2) {
        this.activity = activity2;
    }

    /**
     * Values follow WifiManager: 0 disabling, 1 disabled, 3 enabled, 4 unknown.
     */
    public void onReceive(Context context, Intent intent) {
        // A missing extra defaults to 0, so it stops streaming.
        switch (intent.getIntExtra("wifi_state", 0)) {
            case 0:
            case 1:
            case 4:
                this.activity.stopStreaming();
                return;
            case 3:
                this.activity.startStreaming();
                return;
            // State 2 (enabling) is ignored until the enabled broadcast arrives.
            default:
                return;
        }
    }
}
