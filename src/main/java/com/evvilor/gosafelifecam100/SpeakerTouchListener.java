/*
 * Push-to-talk touch listener: pressing the speaker button posts audio message 2, and releasing or
 * cancelling the touch posts 3.
 */
package com.evvilor.gosafelifecam100;

import android.view.MotionEvent;
import android.view.View;

class SpeakerTouchListener implements View.OnTouchListener {

	final ClientPreviewActivity activity;

	SpeakerTouchListener(ClientPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			WifiClientJNI.LOGI("btnSpeaker start ");
			ClientPreviewActivity.postAudioMessage(2);
		} else if (event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL) {
			WifiClientJNI.LOGI("btnSpeaker stop ");
			ClientPreviewActivity.postAudioMessage(3);
		}

		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}

}
