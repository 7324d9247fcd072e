/*
 * Dismisses the dialog and clears the activity's alertDialog field, so the handler's later checks
 * find no open dialog.
 */
package com.evvilor.gosafelifecam100;

import android.content.DialogInterface;

class DismissDialogClickListener implements DialogInterface.OnClickListener {

   final  MainListHandler handler;

   DismissDialogClickListener(MainListHandler handler) {
      this.handler = handler;
   }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		handler.activity.alertDialog = null;
	}

}
