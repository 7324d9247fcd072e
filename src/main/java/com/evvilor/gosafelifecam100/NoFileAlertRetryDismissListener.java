/*
 * Button handler for the no-file alert from NoFileAlertRetryRunnable; a press only dismisses the
 * dialog it belongs to.
 */
package com.evvilor.gosafelifecam100;

import android.content.DialogInterface;

class NoFileAlertRetryDismissListener implements DialogInterface.OnClickListener {
	final NoFileAlertRetryRunnable owner;

	NoFileAlertRetryDismissListener(NoFileAlertRetryRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
