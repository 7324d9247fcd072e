package com.evvilor.gosafelifecam100;

import android.os.Environment;
import android.os.SystemClock;
import android.util.Pair;

import java.io.File;

/**
 * Downloads fileName over the P2P link and posts progress. Afterwards it deletes a partial file
 * and reports the outcome on the UI thread.
 */
class DownloadThread extends Thread {
	final String fileName;
	final ClientPreviewHandler previewHandler;

	DownloadThread(ClientPreviewHandler previewHandler, String threadName,String fileName) {
		super(threadName);
		this.previewHandler = previewHandler;
		this.fileName = fileName;
	}

	@Override
	public void run() {
		boolean failed = false;
		// downloadAborted is cleared here. If it becomes true during the loop, reading stops and the
		// download counts as aborted.
		previewHandler.activity.downloadAborted = false;
		try {
			// totalBytes is the byte count from the start call. Zero or negative skips the read
			// loop, but Finish and the done toast still follow.
			long totalBytes = WifiClientJNI.JNI_P2P_DownloadFile(previewHandler.activity.socketId,previewHandler.activity.displayText,this.fileName);
			ClientPreviewActivity.postObjectMessage(12, new Pair(fileName, Long.valueOf(totalBytes)));
			long startTime = SystemClock.elapsedRealtime();
			long lastReportTime = SystemClock.elapsedRealtime();
			if (ClientPreviewActivity.getMode() == 1 && !previewHandler.activity.downloadAborted && totalBytes > 0L) {
				long remaining = totalBytes;
				// Read the file in 196608-byte chunks until done, failed or aborted
				while (!previewHandler.activity.downloadAborted && remaining > 0L) {
					if (remaining >= 196608L) {
						if (WifiClientJNI
								.JNI_P2P_DownloadFile_Read(
										previewHandler.activity.socketId,
										196608) != 196608) {
							failed = true;
							WifiClientJNI.LOGE((new StringBuilder())
									.append("JNI_P2P_DownloadFile_Read failed").toString());
							break;
						}
						remaining -= 196608L;
					} else {
						// The int cast is exact because fewer than 196608 bytes remain here. A
						// short read counts as failure.
						if (WifiClientJNI.JNI_P2P_DownloadFile_Read(
								previewHandler.activity.socketId, (int) remaining) != (int) remaining) {
							failed = true;
							WifiClientJNI.LOGE((new StringBuilder())
									.append("JNI_P2P_DownloadFile_Read failed").toString());
							break;
						}
						remaining = 0L;
					}
					if (SystemClock.elapsedRealtime() - lastReportTime > 250L) {
						// Report transfer speed and bytes received so far
						double rate = (double)(totalBytes - remaining) * 1000D / (double)((1L + (SystemClock.elapsedRealtime() - startTime)));
						String rateText = "B/s";
						if (rate >= 1024D) {
							rateText = "KB/s";
							rate /= 1024D;
							if (rate >= 1024D) {
								rateText = "MB/s";
								rate /= 1024D;
							}
							rateText = String.format("%.2f%s", new Object[] {
									Double.valueOf(rate), rateText
							});
						} else {
							rateText = String.format("%.0f%s", new Object[] {
									Double.valueOf(rate), rateText
							});
						}
						ClientPreviewActivity.postObjectMessage(13, new Pair(rateText,Long.valueOf(totalBytes - remaining)));
						// lastReportTime is set 250 ms ahead and the check above adds another 250 ms, so reports come
						// at least 500 ms apart.
						lastReportTime = SystemClock.elapsedRealtime() + 250L;
					}
				}
				ClientPreviewActivity.postMessage(14);
			} else {
				ClientPreviewActivity.postMessage(14);
			}
		} catch (Exception exception) {
			failed = true;
			ClientPreviewActivity.postMessage(14);
			WifiClientJNI.JNI_P2P_DownloadFile_Finish(previewHandler.activity.socketId);
			WifiClientJNI.LOGE((new StringBuilder()).append("Exception JNI_P2P_DownloadFile : ").append(exception).toString());
		}
		WifiClientJNI.JNI_P2P_DownloadFile_Finish(previewHandler.activity.socketId);
		// Success needs no abort and no failed read. Otherwise the partial file is deleted, then
		// an abort toast or a failure dialog is shown.
		if (!previewHandler.activity.downloadAborted && !failed) {
			previewHandler.activity.runOnUiThread(new DownloadDoneToast(this));
		} else {
			// Remove the incomplete file
			String path = (new StringBuilder())
					.append(
							Environment.getExternalStorageDirectory()
									.getAbsolutePath())
					.append("/")
					.append(previewHandler.activity.getString(R.string.app_folder_name))
					.append("/")
					.append(previewHandler.activity.displayText)
					.append("/")
					.append(fileName).toString();
			File file = new File(path);
			if (file.exists())
				file.delete();
			if (previewHandler.activity.downloadAborted) {
				previewHandler.activity.runOnUiThread(new DownloadAbortToast(this));
			} else {
				previewHandler.activity.runOnUiThread(new DownloadFailedDialog(this));
			}
		}
		previewHandler.activity.downloadThread = null;
	}
}
