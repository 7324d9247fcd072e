package com.evvilor.gosafelifecam100;

/**
 * Opens the stream at url off the UI thread; in mode 2 a successful open sets up the display,
 * audio player and controls.
 */
class StreamOpenThread extends Thread {
	final String url;
	final ClientPreviewHandler previewHandler;

	StreamOpenThread(ClientPreviewHandler owner, String threadName, String url) {
		super(threadName);
		previewHandler = owner;
		this.url = url;
	}

	@Override
	public void run() {
		// Every path clears activity.streamOpenThread before the thread ends.
		WifiClientJNI.JNI_AVInit();
		if (ClientPreviewActivity.getMode() == 2) {
			if (WifiClientJNI.JNI_AVOpenStreamCustom(previewHandler.activity.socketId, url) >= 0) {
				previewHandler.activity.videoView.ensureBitmap();
				WifiClientJNI.JNI_AVInitDisplay(previewHandler.activity.videoView.frameBitmap);
				// The old player's threads are stopped before it is replaced, so two players never
				// run at once.
				if (previewHandler.activity.audioPlayer != null) {
					previewHandler.activity.audioPlayer.stopThreads();
					previewHandler.activity.audioPlayer = null;
				}
				previewHandler.activity.audioPlayer = new AudioPlayer();
				previewHandler.activity.videoView.start();
				previewHandler.activity.videoView.pauseAndWait(false);
				// The seek bar and time labels are views, so they are filled on the UI thread; there
				// DurationUpdater also frees the bar after SeekBarInitializer has blocked it.
				previewHandler.activity.runOnUiThread(new DurationUpdater(this));
				ClientPreviewActivity.postMessage(R.id.preview_enable_playback_control);
				ClientPreviewActivity.postMessage(R.id.preview_ensable_skip_control);
			} else {
				// A failed open leaves modes 5 and 6 as they are; otherwise a non-negative
				// socketId selects mode 1 and a negative one mode 0.
				if (ClientPreviewActivity.getMode() != ClientPreviewActivity.MODE_PAUSE
						&& ClientPreviewActivity.getMode() != ClientPreviewActivity.MODE_QUITTING) {
					if (previewHandler.activity.socketId >= 0) {
						ClientPreviewActivity.setMode(1);
					} else {
						ClientPreviewActivity.setMode(0);
					}
				}
				previewHandler.activity.streamOpenThread = null;
				return;
			}
		} else if (ClientPreviewActivity.getMode() != ClientPreviewActivity.MODE_PAUSE
				&& ClientPreviewActivity.getMode() != ClientPreviewActivity.MODE_QUITTING) {
			if (previewHandler.activity.socketId >= 0) {
				ClientPreviewActivity.setMode(1);
			} else {
				ClientPreviewActivity.setMode(0);
			}
		}
		previewHandler.activity.streamOpenThread = null;
	}
}
