/*
 * Timer task that queues JumpForwardUiUpdater on the UI thread, then calls the native jump with 10
 * from the timer thread without waiting for that update.
 */
package com.evvilor.gosafelifecam100;

import java.util.TimerTask;

public class JumpForwardTask extends TimerTask {
    final ClientPreviewActivity activity;

    public JumpForwardTask(ClientPreviewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        WifiClientJNI.LOGE("MyJumpForwardTask");
        this.activity.runOnUiThread(new JumpForwardUiUpdater(this));
        WifiClientJNI.JNI_AVJump(10);
    }
}
