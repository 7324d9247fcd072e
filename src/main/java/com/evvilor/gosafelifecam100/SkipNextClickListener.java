/*
 * Button that asks the activity to play the recording one position earlier in the list, an offset
 * of -1.
 */
package com.evvilor.gosafelifecam100;

import android.view.View;

/**
 * play_skip_next: plays the newer recording (the list is newest first).
 */
class SkipNextClickListener implements View.OnClickListener {
    final ClientPreviewActivity activity;

    SkipNextClickListener(ClientPreviewActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.playRecordAt(-1);
    }
}
