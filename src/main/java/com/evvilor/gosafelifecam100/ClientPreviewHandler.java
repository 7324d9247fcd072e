/*
 * Worker-side dispatcher for the camera preview: the UI posts message codes, and this handler,
 * running on its own looper, makes the blocking native calls, starts the helper threads and goes
 * back to the UI thread through runOnUiThread for view work. Opening a stream first joins the
 * pending close thread, so a new stream never starts while the previous one is still being torn
 * down. Messages run one at a time, so this handler never races itself on the null checks of the
 * thread fields.
 */
package com.evvilor.gosafelifecam100;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Runs the preview's work on the "preview_work" looper: sessions, streams, the playback list,
 * downloads and snapshots. Each worker thread is kept in its field of the activity and started
 * only while that field is null; the thread clears it when it ends.
 */
class ClientPreviewHandler extends Handler {
	final ClientPreviewActivity activity;

	ClientPreviewHandler(ClientPreviewActivity activity, Looper looper) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// The view is reset only after the close started by message 2 has finished.
			waitForClose();
			activity.videoView.resetState();
			break;
		case 1:
			// Mode 4 is the only mode in which the stream named by msg.obj is opened here.
			if (ClientPreviewActivity.getMode() == 4) {
				waitForClose();
				WifiClientJNI.JNI_AVInit();
				// A negative result means the open failed, and no display or audio is set up.
				if (WifiClientJNI.JNI_AVOpenStream((String) msg.obj) >= 0) {
					openDisplay();
				}
			}
			break;
		case 2:
			// The field is static, so one close thread is shared by all preview instances, and a
			// close already under way is not repeated.
			if (ClientPreviewActivity.streamCloseThread == null) {
				ClientPreviewActivity.streamCloseThread = new StreamCloseThread(this, "stream_close");
				ClientPreviewActivity.streamCloseThread.start();
			}
			// No recording is open now, so the bar takes no touches until the next one opens.
			activity.findViewById(R.id.play_seek_bar).setOnTouchListener(new PlaybackTouchBlocker(this));
			activity.runOnUiThread(new ResetTimeLabelsRunnable(this));
			break;
		case 3:
			activity.videoView.stop();
			break;
		case 4:
			if (activity.p2pStartThread == null) {
				activity.p2pStartThread = new P2pStartThread(this, "p2p_start");
				activity.p2pStartThread.start();
			}
			break;
		case 5:
			// A negative id means there is no socket; the id is reset to -1 either way, so a
			// second message 5 does nothing.
			if (activity.socketId >= 0) {
				WifiClientJNI.JNI_CloseSocket(activity.socketId);
			}
			activity.socketId = -1;
			break;
		case 6:
			// HideRecordsTask touches views, so it runs on the UI thread while the list thread is
			// started from here.
			activity.runOnUiThread(new HideRecordsTask(this));
			if (activity.playbackListThread == null) {
				activity.playbackListThread = new PlaybackListThread(this, "playback_list");
				activity.playbackListThread.start();
			}
			break;
		case 7:
		case R.id.preview_p2p_play:
			// The steps run in order: the list position is saved and event 2 is dispatched, the
			// seek bar is reset, and the close is awaited; only then does the open thread start
			// with the file name from msg.obj.
			activity.runOnUiThread(new PlaybackListPositionSaver(this));
			ClientPreviewActivity.dispatchEvent(2, msg.obj);
			activity.runOnUiThread(new SeekBarInitializer(this));
			waitForClose();
			if (activity.streamOpenThread == null) {
				activity.streamOpenThread = new StreamOpenThread(this, "stream_open", (String) msg.obj);
				activity.streamOpenThread.start();
			}
			break;
		case 8:
			// Only the newest P2P attempt opens the live view.
			if (msg.arg1 == ClientPreviewActivity.p2pAttemptId && ClientPreviewActivity.getMode() == 0) {
				waitForClose();
				WifiClientJNI.JNI_AVInit();
				if (WifiClientJNI.JNI_AVOpenStreamCustom(activity.socketId, "") >= 0) {
					openDisplay();
				}
			}
			break;
		case 11:
			// Unlike the other workers this thread is not kept in a field, so each message 11
			// starts another one.
			new P2PConnectThread(this, "p2p_direct").start();
			break;
		case 12:
			download((String) msg.obj);
			break;
		case R.id.preview_download_file:
			// msg.arg1 is a row of normalRecordAdapter; its file name passes the same
			// one-download-at-a-time guard as message 12.
			download(activity.normalRecordAdapter.getFileItem(msg.arg1).fileName);
			break;
		case R.id.preview_get_client_info:
			// The check and the start happen together under connectInfoLock, so code holding the
			// same lock sees either no thread or one that has already started.
			synchronized (activity.connectInfoLock) {
				if (activity.connectInfoThread == null) {
					activity.connectInfoThread = new ConnectInfoThread(this, "connect_info");
					activity.connectInfoThread.start();
				}
			}
			break;
		case R.id.preview_snapshot:
			// saveSnapshot recycles the bitmap, so the sender must not use it after posting; the
			// ready message goes out even when saving failed.
			saveSnapshot((Bitmap) msg.obj);
			ClientPreviewActivity.postMessage(R.id.preview_snapshot_ready);
			break;
		case R.id.preview_quit:
			// Quitting the looper ends this handler's thread and drops any queued messages.
			// workHandler is cleared, and finish is called on the UI thread.
			Looper.myLooper().quit();
			ClientPreviewActivity.workHandler = null;
			activity.runOnUiThread(new Runnable() {
				public void run() {
					activity.finish();
				}
			});
			break;
		default:
			break;
		}
	}

	private void waitForClose() {
		// The static field is read once into a local, so it cannot become null between the check
		// and the join; an interrupt ends the wait early without an error.
		Thread closeThread = ClientPreviewActivity.streamCloseThread;
		if (closeThread != null) {
			try {
				closeThread.join();
			} catch (InterruptedException e) {
			}
		}
	}

	private void openDisplay() {
		// The bitmap must exist before its reference is handed to JNI_AVInitDisplay.
		activity.videoView.ensureBitmap();
		WifiClientJNI.JNI_AVInitDisplay(activity.videoView.frameBitmap);
		// The threads of an earlier player are stopped before the replacement is made, so two
		// players never run at once.
		if (activity.audioPlayer != null) {
			activity.audioPlayer.stopThreads();
			activity.audioPlayer = null;
		}
		activity.audioPlayer = new AudioPlayer();
		activity.videoView.start();
		activity.videoView.pauseAndWait(false);
	}

	private void download(String fileName) {
		if (activity.downloadThread == null) {
			activity.downloadThread = new DownloadThread(this, "download", fileName);
			activity.downloadThread.start();
		}
	}

	private void saveSnapshot(Bitmap bitmap) {
		// Snapshots go under external storage, in the folder named by app_folder_name and then in
		// a subfolder named by the activity's displayText.
		File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
				+ activity.getString(R.string.app_folder_name) + "/" + activity.displayText);
		folder.mkdirs();
		// Names have one-second resolution in the yyyyMMdd_HHmmss.jpg form, so two snapshots in
		// the same second get the same name and the second overwrites the first; JPEG quality is
		// 90.
		String name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
		try {
			FileOutputStream out = new FileOutputStream(new File(folder, name));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (Exception e) {
			WifiClientJNI.LOGE("snapshot failed : " + e);
		}
		// The bitmap is recycled whether or not the write succeeded.
		bitmap.recycle();
	}
}
