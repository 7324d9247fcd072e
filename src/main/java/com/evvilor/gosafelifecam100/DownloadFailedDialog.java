/*
 * Shows a modal alert naming the file whose download failed; DownloadThread posts it to the UI
 * thread when the transfer failed without being aborted.
 */
package com.evvilor.gosafelifecam100;

import android.app.AlertDialog;

class DownloadFailedDialog implements Runnable {
	final DownloadThread downloadThread;

	DownloadFailedDialog(DownloadThread downloadthread) {
		downloadThread = downloadthread;
	}

	/**
	 * The dialog uses ClientPreviewActivity.instance as its context, and setCancelable(false)
	 * leaves its one button, whose DialogDismissListener dismisses it, as the way to close it.
	 */
	@Override
	public void run() {
		(new AlertDialog.Builder(ClientPreviewActivity.instance, R.style.MyAlertDialogTheme))
				.setIcon(R.drawable.icon)
				.setTitle(
						(new StringBuilder())
								.append(downloadThread.fileName)
								.append(
										downloadThread.previewHandler.activity
												.getString(R.string.notify_download_file_failed))
								.toString())
				.setCancelable(false)
				.setNegativeButton(R.string.dialog_yes,
						new DialogDismissListener(this))
				.create().show();
	}
}
