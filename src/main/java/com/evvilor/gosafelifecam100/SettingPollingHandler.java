package com.evvilor.gosafelifecam100;

import android.os.Handler;
import android.os.Message;

class SettingPollingHandler
        extends Handler {
    SettingPollingHandler(app_setting setting) {
        this.owner = setting;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1005) {
            // Clears pending polls first, so repeated 1005 messages never stack into several
            // polling loops.
            this.owner.delayedHandler.removeCallbacksAndMessages(null);
            // Keep polling every second while the service runs and the camera reports it is still busy
            if ((MainViewActivity.wifiClient.GetServiceStatus() != 0) && (MainViewActivity.wifiClient.GetParam(SwProtocolCodes.SWDev_SC_WAIT) != 0)) {
                WifiClientJNI.LOGE("1");
                this.owner.delayedHandler.sendEmptyMessageDelayed(1005, 1000L);
            } else {
                WifiClientJNI.LOGE("0");
                // When polling ends, SWDev_UpdateStatus is removed. A lastCommand of 2001 leads to 1004
                // and the main view; anything else leads to the 1002 refresh.
                MainViewActivity.wifiClient.RemoveCommand(SwProtocolCodes.SWDev_UpdateStatus);
                if (this.owner.lastCommand == SwProtocolCodes.SWDevCtrl_FAC_RESET) {
                    this.owner.messageHandler.sendEmptyMessage(1004);
                } else {
                    this.owner.messageHandler.sendEmptyMessage(1002);
                }
            }
        }
    }

    final app_setting owner;
}
