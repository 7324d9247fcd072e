/*
 * Forward variant of the hold-to-scan listener; only the task run on each timer tick differs.
 */
package com.evvilor.gosafelifecam100;

import java.util.TimerTask;

/**
 * While play_fast_forward is held, jumps forwards repeatedly with JumpForwardTask on the activity's seekTimer, as
 * HoldScanTouchListener does backwards.
 */
class HoldScanForwardTouchListener extends HoldScanTouchListener {

    HoldScanForwardTouchListener(ClientPreviewActivity activity) {
        super(activity);
    }

    @Override
    TimerTask newJumpTask() {
        // Called on every press, so each hold gets a fresh task.
        return new JumpForwardTask(activity);
    }
}
