/*
 * Button that asks the activity to play the recording one position later in the list, an offset of
 * +1, the opposite of skip next.
 */
package com.evvilor.gosafelifecam100;

import android.view.View;

/**
 * play_skip_previous: plays the older recording (the list is newest first).
 */
class SkipPreviousClickListener implements View.OnClickListener {
    final ClientPreviewActivity activity;

    SkipPreviousClickListener(ClientPreviewActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.playRecordAt(1);
    }
}
