/*
 * Rewind button: it sets the play/pause button to the pause icon and asks the native player to
 * jump 10 seconds back.
 */
package com.evvilor.gosafelifecam100;

import android.view.View;
import android.widget.ImageButton;

class RewindClickListener implements View.OnClickListener {
    final ClientPreviewActivity activity;

    RewindClickListener(ClientPreviewActivity clientPreviewActivity) {
        this.activity = clientPreviewActivity;
    }

    /**
     * Always shows the pause icon; it never toggles back to play.
     */
    public void onClick(View view) {
        ((ImageButton) this.activity.findViewById(R.id.play_pause)).setImageResource(R.drawable.ic_pause_white_48dp);
        // Negative for backwards; SkipForwardClickListener passes +10.
        WifiClientJNI.JNI_AVJump(-10);
    }
}
