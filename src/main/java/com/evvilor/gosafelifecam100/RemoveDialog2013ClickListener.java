/*
 * Dismisses the dialog, then calls removeDialog(2013), so the activity discards that managed
 * dialog and builds it fresh the next time it is shown.
 */
package com.evvilor.gosafelifecam100;

import android.content.DialogInterface;

class RemoveDialog2013ClickListener implements DialogInterface.OnClickListener {
  final LiveCamSettingActivity activity;

  RemoveDialog2013ClickListener(
      final LiveCamSettingActivity activity) {
    this.activity = activity;
  }

  public void onClick(final DialogInterface dialog, final int which) {
    dialog.dismiss();
    this.activity.removeDialog(2013);
  }
}
