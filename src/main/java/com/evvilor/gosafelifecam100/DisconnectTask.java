/*
 * Runnable that sets the owning activity's service state to 0 every time it runs.
 */
package com.evvilor.gosafelifecam100;

class DisconnectTask implements Runnable {
    final MainViewActivity activity;

    DisconnectTask(MainViewActivity mainViewActivity) {
        this.activity = mainViewActivity;
    }

    public void run() {
        this.activity.setServiceState(0);
    }
}
