package com.evvilor.gosafelifecam100;

import android.content.DialogInterface;

class DialogCancelListener2 implements DialogInterface.OnCancelListener {

	final MainListActivity activity;

	DialogCancelListener2(MainListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Only dismisses; activity.alertDialog keeps its reference.
		dialog.dismiss();
	}

}
