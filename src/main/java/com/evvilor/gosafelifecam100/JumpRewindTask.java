/*
 * Timer task that queues PlayPauseIconUpdater on the UI thread and then calls the native jump with
 * -10 on the timer thread, without waiting.
 */
package com.evvilor.gosafelifecam100;

import java.util.TimerTask;

public class JumpRewindTask extends TimerTask {
    final ClientPreviewActivity activity;

    public JumpRewindTask(ClientPreviewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        WifiClientJNI.LOGE("MyJumpRewindTask");
        this.activity.runOnUiThread(new PlayPauseIconUpdater(this));
        WifiClientJNI.JNI_AVJump(-10);
    }
}
