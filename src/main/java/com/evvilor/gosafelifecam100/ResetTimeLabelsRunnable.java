/*
 * Resets the playback elapsed and duration labels to "00:00"; since it sets view text, run() must
 * execute on the UI thread.
 */
package com.evvilor.gosafelifecam100;

import android.widget.TextView;

class ResetTimeLabelsRunnable implements Runnable {
	final ClientPreviewHandler owner;

	ResetTimeLabelsRunnable(ClientPreviewHandler owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		TextView elapsed = (TextView) owner.activity.findViewById(R.id.play_elapsed_time);
		elapsed.setText("00:00");
		TextView total = (TextView) owner.activity.findViewById(R.id.play_duration_time);
		total.setText("00:00");
	}
}
