/*
 * Runnable that JumpForwardTask posts to the UI thread; only in mode 2 does it set the play/pause
 * button to the white pause icon.
 */
package com.evvilor.gosafelifecam100;

import android.widget.ImageButton;

class JumpForwardUiUpdater implements Runnable {
    final JumpForwardTask task;

    JumpForwardUiUpdater(JumpForwardTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (ClientPreviewActivity.getMode() == 2) {
            ((ImageButton) this.task.activity.findViewById(R.id.play_pause)).setImageResource(R.drawable.ic_pause_white_48dp);
        }
    }
}
