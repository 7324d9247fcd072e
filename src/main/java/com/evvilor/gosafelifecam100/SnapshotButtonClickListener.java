/*
 * On click, posts preview_snapshot_busy, the code PlaybackMessageHandler answers by disabling the
 * settings button, then passes workHandler to videoView.setSnapshotHandler.
 */
package com.evvilor.gosafelifecam100;

import android.view.View;

class SnapshotButtonClickListener implements View.OnClickListener {
    final ClientPreviewActivity activity;

    SnapshotButtonClickListener(ClientPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ClientPreviewActivity.postMessage(R.id.preview_snapshot_busy);
        activity.videoView.setSnapshotHandler(ClientPreviewActivity.workHandler);
    }
}
