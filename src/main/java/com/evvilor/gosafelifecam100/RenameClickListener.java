/*
 * Rename button listener that closes the action dialog, clears alertDialog and asks the activity
 * to show the rename dialog for position n.
 */
package com.evvilor.gosafelifecam100;

import android.content.DialogInterface;

class RenameClickListener implements DialogInterface.OnClickListener {

	final  MainListHandler handler;
	final int n;

	RenameClickListener(MainListHandler handler, int n) {
		this.handler = handler;
		this.n = n;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		handler.activity.alertDialog = null;
		handler.activity.showRenameDialog(n);
	}

}
