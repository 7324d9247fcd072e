/*
 * Skip-forward button: it switches the play/pause icon to pause, then asks the native player for a
 * relative jump of +10.
 */
package com.evvilor.gosafelifecam100;

import android.view.View;
import android.widget.ImageButton;

/**
 * Jumps 10 seconds ahead; the mirror of RewindClickListener.
 */
class SkipForwardClickListener implements View.OnClickListener {
    final ClientPreviewActivity activity;

    SkipForwardClickListener(ClientPreviewActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        ((ImageButton) this.activity.findViewById(R.id.play_pause)).setImageResource(R.drawable.ic_pause_white_48dp);
        WifiClientJNI.JNI_AVJump(10);
    }
}
