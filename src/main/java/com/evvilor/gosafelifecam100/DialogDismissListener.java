/*
 * Click handler for a dialog button that dismisses whichever dialog was clicked, so any button it
 * is set on closes that dialog.
 */
package com.evvilor.gosafelifecam100;

import android.content.DialogInterface;

class DialogDismissListener implements
		android.content.DialogInterface.OnClickListener {
	final DownloadFailedDialog failedDialog;

	DialogDismissListener(DownloadFailedDialog failedDialog) {
		this.failedDialog = failedDialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
