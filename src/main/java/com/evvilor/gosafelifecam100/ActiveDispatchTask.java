/*
 * Runnable that carries one state change to MainViewActivity: whichever thread runs it calls
 * setServiceState(1) on the activity given at construction.
 */
package com.evvilor.gosafelifecam100;

class ActiveDispatchTask implements Runnable {
    final MainViewActivity activity;

    ActiveDispatchTask(MainViewActivity mainViewActivity) {
        this.activity = mainViewActivity;
    }

    /**
     * Posted work that switches the service state to 1; the counterpart of DisconnectTask.
     */
    public void run() {
        this.activity.setServiceState(1);
    }
}
