/*
 * Fills the playback seek bar and time labels for a newly opened stream, reading the length from
 * the native player; StreamOpenThread posts it to the UI thread.
 */
package com.evvilor.gosafelifecam100;

import android.widget.SeekBar;
import android.widget.TextView;

class DurationUpdater implements Runnable {
	final StreamOpenThread streamThread;

	DurationUpdater(StreamOpenThread thread) {
		streamThread = thread;
	}

	@Override
	public void run() {
		// The value is split into minutes and seconds below, so it is treated as whole seconds,
		// and the seek bar's max uses the same units.
		int duration = WifiClientJNI.JNI_AVGetDuration();
		SeekBar seekbar = (SeekBar) streamThread.previewHandler.activity
				.findViewById(R.id.play_seek_bar);
		seekbar.setOnTouchListener(null);
		seekbar.setMax(duration);
		seekbar.setProgress(0);
		// For example, 125 gives 2 and 5, shown as 02:05, and 6000 gives 100:00, since %02d only
		// pads and never truncates.
		int minutes = duration / 60;
		int seconds = duration % 60;
		((TextView) streamThread.previewHandler.activity
				.findViewById(R.id.play_elapsed_time))
				.setText("00:00");
		((TextView) streamThread.previewHandler.activity
				.findViewById(R.id.play_duration_time))
				.setText(String.format("%02d:%02d", new Object[] {
						Integer.valueOf(minutes), Integer.valueOf(seconds)
				}));
	}
}
