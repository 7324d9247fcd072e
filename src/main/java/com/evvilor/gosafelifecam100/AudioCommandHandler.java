package com.evvilor.gosafelifecam100;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs on the looper passed in. audio_quit stops that looper and clears activity.audioHandler. All
 * other commands are ignored while speakerStartThread is non-null.
 */
class AudioCommandHandler extends Handler {
    final ClientPreviewActivity activity;

	AudioCommandHandler(final ClientPreviewActivity activity, final Looper looper) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		if (msg.what == R.id.audio_quit) {
			// handleMessage runs on this handler's own looper, so myLooper() is that looper. quit
			// drops any messages still pending.
			Looper.myLooper().quit();
			activity.audioHandler = null;
		}else {
			// audio commands are skipped while the speaker thread is running
			if (activity.speakerStartThread == null){
				switch (msg.what) {
				case 0:
					WifiClientJNI.LOGE("ClientPreviewActivity.AUDIO_INIT ");

					// Any earlier capture is stopped and released first, so at most one
					// audioCapture exists.
					if (activity.audioCapture != null) {
						activity.audioCapture.stop();
						activity.audioCapture = null;
					}

					ClientPreviewActivity.postMessage(3);

					if (ClientPreviewActivity.getMode() == 0) {
						// start the speaker thread
						activity.speakerStartThread = new SpeakerStartThread(this, "pcm");
						activity.speakerStartThread.start();
					}
					break;

				case 1:
					WifiClientJNI.LOGE("ClientPreviewActivity.AUDIO_STOP ");
					// Stop recording while Stop speaker
					if (activity.audioCapture != null) {
						activity.audioCapture.stop();
						activity.audioCapture = null;
					}
					ClientPreviewActivity.postMessage(3);

					// speakerHandle is set to -1 after the stop, which blocks case 2 from starting a
					// recording.
					WifiClientJNI.JNI_SpeakerPCM_Stop(activity.speakerHandle);
					activity.speakerHandle = -1;
					break;

				case 2:
					if (activity.audioCapture != null) {
						activity.audioCapture.stop();
						activity.audioCapture = null;
					}

					// Recording starts only in mode 0 and while speakerHandle is non-negative.
					if (ClientPreviewActivity.getMode() == 0 && activity.speakerHandle >= 0) {

						WifiClientJNI.LOGE("ClientPreviewActivity.AUDIO_RECORD_START ");
						
						activity.audioCapture = new AudioCapture(
								(AudioManager) activity.getSystemService(Context.AUDIO_SERVICE));
						activity.audioCapture.start();
					}
					break;

				case 3:
					WifiClientJNI.LOGE("ClientPreviewActivity.AUDIO_RECORD_STOP ");
					if (activity.audioCapture != null) {
						// Unlike the other cases, this keeps the stopped audioCapture reference.
						activity.audioCapture.stop();
					}
					break;
				default:
					break;
				}

			} else {
				WifiClientJNI.LOGE("skip AUDIO command " + msg.what);
			}
			super.handleMessage(msg);
		}
	};
	
}
