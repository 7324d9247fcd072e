/*
 * Touch listener that reports every event as handled, so the view it is set on ignores touches
 * until another listener replaces it.
 */
package com.evvilor.gosafelifecam100;

import android.view.MotionEvent;
import android.view.View;

/**
 * Consumes every touch, so the seek bar cannot be dragged until a recording is open.
 */
class ConsumeTouchListener implements View.OnTouchListener {
    final ClientPreviewActivity activity;

    ConsumeTouchListener(ClientPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // true marks the event consumed, so the seek bar's own dragging never sees it.
        return true;
    }
}
