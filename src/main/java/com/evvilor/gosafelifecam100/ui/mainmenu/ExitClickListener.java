/*
 * Dialog handler that ends the app by killing its own process after requesting a garbage
 * collection; the dialog is not dismissed first.
 */
package com.evvilor.gosafelifecam100.ui.mainmenu;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {
	final NewMainMenu_Activity mActivity;

	ExitClickListener(NewMainMenu_Activity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		System.gc();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
