/*
 * Consumes every touch on the view it is attached to by returning true, so the seek bar ignores
 * user drags.
 */
package com.evvilor.gosafelifecam100;

import android.view.MotionEvent;
import android.view.View;

class TouchConsumer implements View.OnTouchListener {
    final SeekBarInitializer parent;

    TouchConsumer(SeekBarInitializer parent) {
        this.parent = parent;
    }

    public boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
