/*
 * Button handler for the no-file alert from NoFileAlertRunnable; a press only dismisses that
 * dialog.
 */
package com.evvilor.gosafelifecam100;

import android.content.DialogInterface;

class NoFileAlertDismissListener implements DialogInterface.OnClickListener {
	final NoFileAlertRunnable owner;

	NoFileAlertDismissListener(NoFileAlertRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
