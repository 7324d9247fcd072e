/*
 * Shows a short toast saying that a download was aborted; DownloadThread posts it to the UI thread
 * with runOnUiThread.
 */
package com.evvilor.gosafelifecam100;

import android.widget.Toast;

class DownloadAbortToast implements Runnable {
	final DownloadThread downloadThread;

	DownloadAbortToast(DownloadThread downloadthread) {
		downloadThread = downloadthread;
	}

	@Override
	public void run() {
		// The text is the file name followed directly by the abort string, with no separator added
		// here.
		Toast.makeText(
				downloadThread.previewHandler.activity.getApplicationContext(),
				(new StringBuilder())
						.append(downloadThread.fileName)
						.append(
								downloadThread.previewHandler.activity
										.getString(R.string.notify_download_file_abort))
						.toString(), Toast.LENGTH_SHORT).show();
	}
}
