/*
 * Exit confirmation button that asks for garbage collection and then kills its own process by pid.
 */
package com.evvilor.gosafelifecam100;

import android.content.DialogInterface;
import android.os.Process;

/**
 * Dialog button handler that ends the entire app process, not just this activity.
 */
class MainViewExitClickListener implements DialogInterface.OnClickListener {
    final MainViewActivity activity;

    MainViewExitClickListener(MainViewActivity mainViewActivity) {
        this.activity = mainViewActivity;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        // Only a hint to the runtime; killProcess runs whether or not a collection happens.
        System.gc();
        // Nothing runs after this call, so no lifecycle callbacks fire.
        Process.killProcess(Process.myPid());
    }
}
