/*
 * Exit button listener that ends the whole application by killing its own process, after asking
 * the runtime for a garbage collection.
 */
package com.evvilor.gosafelifecam100;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {

	final MainListActivity activity;

	ExitClickListener(MainListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// stop all thread and exit the application completely.
		System.gc();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
