/*
 * Shows a non-cancelable no-file alert on ClientPreviewActivity.instance, titled through
 * owner.owner.activity; its single button is the only way to close it, and run() must execute on
 * the UI thread.
 */
package com.evvilor.gosafelifecam100;

import android.app.AlertDialog;

class NoFileAlertRunnable implements Runnable {
	final PlaybackListThread owner;

	NoFileAlertRunnable(PlaybackListThread owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		new AlertDialog.Builder(ClientPreviewActivity.instance,
				R.style.MyAlertDialogTheme)
				.setIcon(R.drawable.icon)
				.setTitle(owner.owner.activity.getString(R.string.notify_no_file))
				.setCancelable(false)
				.setNegativeButton(R.string.dialog_yes, new NoFileAlertDismissListener(this))
				.create().show();
	}
}
