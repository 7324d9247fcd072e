/*
 * Seek bar listener that acts only when the user lets go of the bar.
 */
package com.evvilor.gosafelifecam100;

import android.widget.SeekBar;

/**
 * Seeks to the bar's position when the user lets go of it. The bar and the controls stay blocked
 * until the next time update (PlaybackMessageHandler, preview_show_update_time).
 */
class ProgressSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final ClientPreviewActivity activity;

    ProgressSeekBarListener(ClientPreviewActivity activity) {
        this.activity = activity;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        // The progress value is passed unchanged as the absolute jump target.
        WifiClientJNI.JNI_AVAbsoluteJump(seekBar.getProgress());
        // isSeekTouchSet is set together with the blocking listener below.
        activity.isSeekTouchSet = true;
        // Further drags are swallowed until another touch listener replaces this one.
        seekBar.setOnTouchListener(new ConsumeTouchListener(activity));
        ClientPreviewActivity.postMessage(R.id.preview_disable_playback_control);
    }
}
