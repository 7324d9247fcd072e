/*
 * Runs every 300 ms on uiHandler to match the connection to the wanted state. In ipCamMode 1 it
 * calls disconnectIfConnected. Otherwise it disconnects when serviceState is 0 but connected is 1,
 * and connects when serviceState is 1 but connected is 0.
 */
package com.evvilor.gosafelifecam100;

class StateCheckTask implements Runnable {
    final MainViewActivity activity;

    StateCheckTask(MainViewActivity mainViewActivity) {
        this.activity = mainViewActivity;
    }

    public void run() {
        if (this.activity.ipCamMode == 1) {
            this.activity.disconnectIfConnected();
        } else {
            if (this.activity.serviceState == 0 && this.activity.connected == 1) {
                this.activity.disconnectIfConnected();
            }
            if (this.activity.serviceState == 1 && this.activity.connected == 0) {
                this.activity.connectCamera();
            }
        }
        this.activity.uiHandler.postDelayed(this, 300);
    }
}
