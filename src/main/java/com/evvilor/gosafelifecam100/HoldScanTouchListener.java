package com.evvilor.gosafelifecam100;

import android.view.MotionEvent;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

/**
 * While play_fast_rewind is held, jumps backwards repeatedly with JumpRewindTask on the activity's seekTimer; release or
 * cancel stops it. The touch is not consumed, so a tap still reaches the click listener.
 */
class HoldScanTouchListener implements View.OnTouchListener {
    final ClientPreviewActivity activity;

    HoldScanTouchListener(ClientPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (activity.seekTimer != null) {
                activity.seekTimer.cancel();
            }
            activity.seekTimer = new Timer();
            activity.seekTimer.schedule(newJumpTask(), 1000, 500);
        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (activity.seekTimer != null) {
                activity.seekTimer.cancel();
            }
            activity.seekTimer = null;
        }
        return false;
    }

    TimerTask newJumpTask() {
        return new JumpRewindTask(activity);
    }
}
