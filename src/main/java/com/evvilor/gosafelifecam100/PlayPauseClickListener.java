/*
 * Click handler for the play_pause button that flips the native AV pause state and swaps the icon.
 */
package com.evvilor.gosafelifecam100;

import android.view.View;
import android.widget.ImageButton;

/**
 * Pauses or resumes the recording; the button shows play while paused and pause while playing.
 */
class PlayPauseClickListener implements View.OnClickListener {
    final ClientPreviewActivity activity;

    PlayPauseClickListener(ClientPreviewActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        ImageButton button = (ImageButton) this.activity.findViewById(R.id.play_pause);
        // A nonzero JNI_AVIsPause means paused, so this branch passes 0 to resume and the else
        // branch passes 1 to pause. The icon follows the native state read here, not any Java-side
        // flag.
        if (WifiClientJNI.JNI_AVIsPause() != 0) {
            WifiClientJNI.JNI_AVPause(0);
            button.setImageResource(R.drawable.ic_pause_white_48dp);
        } else {
            WifiClientJNI.JNI_AVPause(1);
            button.setImageResource(R.drawable.ic_play_arrow_white_48dp);
        }
    }
}
