/*
 * Press-and-hold repeat for a playback button, built on a java.util.Timer kept in the activity, so
 * only one scan runs at a time across both scan buttons.
 */
package com.evvilor.gosafelifecam100;

import android.view.MotionEvent;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

/**
 * While play_fast_rewind is held, jumps backwards repeatedly with JumpRewindTask on the activity's seekTimer; release or
 * cancel stops it. A tap still reaches the click listener; the release after a hold that has jumped is turned into a
 * cancel, so it jumps no more.
 */
class HoldScanTouchListener implements View.OnTouchListener {
    final ClientPreviewActivity activity;
    /**
     * Written on the timer thread and read on the UI thread, hence volatile; it tells the release
     * whether any jump happened.
     */
    volatile boolean jumped;

    HoldScanTouchListener(ClientPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A timer left over from either button is cancelled first, so two scans never overlap.
            if (activity.seekTimer != null) {
                activity.seekTimer.cancel();
            }
            jumped = false;
            final TimerTask jump = newJumpTask();
            activity.seekTimer = new Timer();
            // The first jump comes after 1000 ms and then one every 500 ms: a hold of 2.2 s jumps
            // at 1.0, 1.5 and 2.0 s, three times in all.
            activity.seekTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    jumped = true;
                    jump.run();
                }
            }, 1000, 500);
        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (activity.seekTimer != null) {
                activity.seekTimer.cancel();
            }
            activity.seekTimer = null;
            if (jumped) {
                // The event is changed before the view handles it, so the view sees a cancel and
                // fires no click.
                event.setAction(MotionEvent.ACTION_CANCEL);
            }
        }
        // Returning false leaves every event to the view, so plain taps still work normally.
        return false;
    }

    /**
     * Subclasses override this to change the direction.
     */
    TimerTask newJumpTask() {
        return new JumpRewindTask(activity);
    }
}
