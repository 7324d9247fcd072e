/*
 * Click listener for one row's download button; it sends preview_download_file to
 * ClientPreviewActivity's static work handler, with the row position as arg1 and -1 as arg2.
 */
package com.evvilor.gosafelifecam100;

import android.view.View;

class PlaybackDownloadClickListener implements View.OnClickListener {
    final PlaybackAdapter adapter;
    final int position;

    PlaybackDownloadClickListener(PlaybackAdapter playbackAdapter, int position) {
        this.adapter = playbackAdapter;
        this.position = position;
    }

    public void onClick(View view) {
        ClientPreviewActivity.workHandler.obtainMessage(R.id.preview_download_file, this.position, -1).sendToTarget();
    }
}
