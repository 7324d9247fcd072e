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

	DownloadThread(ClientPreviewHandler clientpreviewhandler, String s,String s1) {
		super(s);
		previewHandler = clientpreviewhandler;
		fileName = s1;
	}

	@Override
	public void run() {
		boolean flag = false;
		// isLoaded is cleared here. If it becomes true during the loop, reading stops and the
		// download counts as aborted.
		previewHandler.activity.isLoaded = false;
		try {
			// l1 is the total byte count from the start call. Zero or negative skips the read
			// loop, but Finish and the done toast still follow.
			long l1 = WifiClientJNI.JNI_P2P_DownloadFile(previewHandler.activity.stateFlag,previewHandler.activity.displayText,this.fileName);
			ClientPreviewActivity.postObjectMessage(12, new Pair(fileName, Long.valueOf(l1)));
			long l = SystemClock.elapsedRealtime();
			long l2 = SystemClock.elapsedRealtime();
			if (ClientPreviewActivity.getMode() == 1 && !previewHandler.activity.isLoaded && l1 > 0L) {
				long l3 = l1;
				// Read the file in 196608-byte chunks until done, failed or aborted
				while (!previewHandler.activity.isLoaded && l3 > 0L) {
					if (l3 >= 196608L) {
						if (WifiClientJNI
								.JNI_P2P_DownloadFile_Read(
										previewHandler.activity.stateFlag,
										196608) != 196608) {
							flag = true;
							WifiClientJNI.LOGE((new StringBuilder())
									.append("JNI_P2P_DownloadFile_Read failed").toString());
							break;
						}
						l3 -= 196608L;
					} else {
						// The int cast is exact because fewer than 196608 bytes remain here. A
						// short read counts as failure.
						if (WifiClientJNI.JNI_P2P_DownloadFile_Read(
								previewHandler.activity.stateFlag, (int) l3) != (int) l3) {
							flag = true;
							WifiClientJNI.LOGE((new StringBuilder())
									.append("JNI_P2P_DownloadFile_Read failed").toString());
							break;
						}
						l3 = 0L;
					}
					if (SystemClock.elapsedRealtime() - l2 > 250L) {
						// Report transfer speed and bytes received so far
						double d = (double)(l1 - l3) * 1000D / (double)((1L + (SystemClock.elapsedRealtime() - l)));
						String s = "B/s";
						if (d >= 1024D) {
							s = "KB/s";
							d /= 1024D;
							if (d >= 1024D) {
								s = "MB/s";
								d /= 1024D;
							}
							s = String.format("%.2f%s", new Object[] {
									Double.valueOf(d), s
							});
						} else {
							s = String.format("%.0f%s", new Object[] {
									Double.valueOf(d), s
							});
						}
						ClientPreviewActivity.postObjectMessage(13, new Pair(s,Long.valueOf(l1 - l3)));
						// l2 is set 250 ms ahead and the test adds another 250 ms, so reports come
						// at least 500 ms apart.
						l2 = SystemClock.elapsedRealtime() + 250L;
					}
				}
				ClientPreviewActivity.postMessage(14);
			} else {
				ClientPreviewActivity.postMessage(14);
			}
		} catch (Exception exception) {
			flag = true;
			ClientPreviewActivity.postMessage(14);
			WifiClientJNI.JNI_P2P_DownloadFile_Finish(previewHandler.activity.stateFlag);
			WifiClientJNI.LOGE((new StringBuilder()).append("Exception JNI_P2P_DownloadFile : ").append(exception).toString());
		}
		WifiClientJNI.JNI_P2P_DownloadFile_Finish(previewHandler.activity.stateFlag);
		// Success needs no abort and no failed read. Otherwise the partial file is deleted, then
		// an abort toast or a failure dialog is shown.
		if (!previewHandler.activity.isLoaded && !flag) {
			previewHandler.activity.runOnUiThread(new DownloadDoneToast(this));
		} else {
			// Remove the incomplete file
			String s1 = (new StringBuilder())
					.append(
							Environment.getExternalStorageDirectory()
									.getAbsolutePath())
					.append("/")
					.append(previewHandler.activity.getString(R.string.app_folder_name))
					.append("/")
					.append(previewHandler.activity.displayText)
					.append("/")
					.append(fileName).toString();
			File file = new File(s1);
			if (file.exists())
				file.delete();
			if (previewHandler.activity.isLoaded) {
				previewHandler.activity.runOnUiThread(new DownloadAbortToast(this));
			} else {
				previewHandler.activity.runOnUiThread(new DownloadFailedDialog(this));
			}
		}
		previewHandler.activity.seekThread = null;
	}
}
