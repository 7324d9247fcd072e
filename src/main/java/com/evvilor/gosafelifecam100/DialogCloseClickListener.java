/*
 * Button listener for settings dialogs that closes the dialog whichever button was pressed,
 * without looking at which.
 */
package com.evvilor.gosafelifecam100;

import android.content.DialogInterface;

class DialogCloseClickListener implements DialogInterface.OnClickListener {
  final LiveCamSettingActivity activity;

  DialogCloseClickListener(
      final LiveCamSettingActivity activity) {
    this.activity = activity;
  }

  public void onClick(final DialogInterface dialog, final int which) {
    dialog.dismiss();
  }
}
