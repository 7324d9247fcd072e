/*
 * Shows a non-cancelable no-file alert on ClientPreviewActivity.instance, titled through
 * owner.owner.activity, whose single button only closes it. Dialogs must be shown on the UI
 * thread, so run() has to execute there.
 */
package com.evvilor.gosafelifecam100;

import android.app.AlertDialog;

class NoFileAlertRetryRunnable implements Runnable {
	final PlaybackListThread owner;

	NoFileAlertRetryRunnable(PlaybackListThread owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		new AlertDialog.Builder(ClientPreviewActivity.instance,
				R.style.MyAlertDialogTheme)
				.setIcon(R.drawable.icon)
				.setTitle(owner.owner.activity.getString(R.string.notify_no_file))
				.setCancelable(false)
				.setNegativeButton(R.string.dialog_yes, new NoFileAlertRetryDismissListener(this))
				.create().show();
	}
}
