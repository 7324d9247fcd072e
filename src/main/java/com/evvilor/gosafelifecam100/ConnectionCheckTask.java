/*
 * Runnable that, on the first connection attempt only, sets the activity's service state to 0 when
 * the client reports no connection or a device that is not a GoSafe device.
 */
package com.evvilor.gosafelifecam100;

class ConnectionCheckTask implements Runnable {
    final MainViewActivity activity;

    ConnectionCheckTask(MainViewActivity mainViewActivity) {
        this.activity = mainViewActivity;
    }

    public void run() {
        if (this.activity.connectAttempt == 1 && (MainViewActivity.wifiClient.GetConnStatus() == 0 || MainViewActivity.wifiClient.IsGoSafeDevice() == 0)) {
            this.activity.setServiceState(0);
        }
    }
}
