package com.evvilor.gosafelifecam100;

import android.view.View;

/**
 * play_skip_next: plays the newer recording (the list is newest first).
 */
class BackwardClickListener implements View.OnClickListener {
    final ClientPreviewActivity activity;

    BackwardClickListener(ClientPreviewActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.playRecordAt(-1);
    }
}
