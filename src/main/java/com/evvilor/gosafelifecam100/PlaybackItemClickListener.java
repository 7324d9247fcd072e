/*
 * Click listener for one playback row's replay area. It marks that row as the adapter's
 * selectedIndex, then posts a preview_p2p_play message carrying the file name to
 * ClientPreviewActivity's work handler.
 */
package com.evvilor.gosafelifecam100;

import android.view.View;
import android.widget.TextView;

class PlaybackItemClickListener implements View.OnClickListener {
    final PlaybackAdapter adapter;
    final int position;

    PlaybackItemClickListener(PlaybackAdapter playbackAdapter, int position) {
        this.adapter = playbackAdapter;
        this.position = position;
    }

    public void onClick(View view) {
        if (((TextView) view.findViewById(R.id.playback_file)) != null) {
            this.adapter.selectedIndex = this.position;
            ClientPreviewActivity.workHandler.obtainMessage(R.id.preview_p2p_play, this.adapter.getFileItem(this.position).fileName).sendToTarget();
        }
    }
}
