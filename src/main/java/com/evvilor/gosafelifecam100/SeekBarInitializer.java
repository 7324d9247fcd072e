/*
 * Resets the playback controls. The seek bar goes to 0 and gets a TouchConsumer that takes every
 * touch, and the elapsed and duration labels both read 00:00.
 */
package com.evvilor.gosafelifecam100;

import android.widget.SeekBar;
import android.widget.TextView;

class SeekBarInitializer implements Runnable {
    final ClientPreviewHandler parent;

    SeekBarInitializer(ClientPreviewHandler parent) {
        this.parent = parent;
    }

    public void run() {
        SeekBar seekBar = (SeekBar) parent.activity
                .findViewById(R.id.play_seek_bar);
        if (seekBar != null) {
            seekBar.setOnTouchListener(new TouchConsumer(this));
            seekBar.setProgress(0);
        }
        ((TextView) parent.activity.findViewById(R.id.play_elapsed_time))
                .setText("00:00");
        ((TextView) parent.activity.findViewById(R.id.play_duration_time))
                .setText("00:00");
    }
}
