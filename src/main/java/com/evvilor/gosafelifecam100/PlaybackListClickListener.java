/*
 * Click listener that holds the activity but acts through the static setMode(1), so it changes the
 * shared preview mode.
 */
package com.evvilor.gosafelifecam100;

import android.view.View;

/**
 * The playback list button: switches the preview into playback-list mode.
 */
class PlaybackListClickListener implements View.OnClickListener {
    final ClientPreviewActivity activity;

    PlaybackListClickListener(ClientPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ClientPreviewActivity.setMode(1);
    }
}
