/*
 * On click, posts preview_snapshot_busy, which PlaybackMessageHandler answers by disabling the
 * settings button, then hands workHandler to videoView.setSnapshotHandler.
 */
package com.evvilor.gosafelifecam100;

import android.view.View;

class SnapshotClickListener implements View.OnClickListener {
    final ClientPreviewActivity activity;

    SnapshotClickListener(ClientPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ClientPreviewActivity.postMessage(R.id.preview_snapshot_busy);
        activity.videoView.setSnapshotHandler(ClientPreviewActivity.workHandler);
    }
}
