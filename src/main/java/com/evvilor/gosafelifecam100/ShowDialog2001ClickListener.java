/*
 * Dismisses the current dialog and opens the activity's input dialog for request code 2001, whose
 * text PasswordDialogClickListener forwards as a what-1 work message.
 */
package com.evvilor.gosafelifecam100;

import android.content.DialogInterface;

class ShowDialog2001ClickListener implements DialogInterface.OnClickListener {
  final LiveCamSettingActivity activity;

  ShowDialog2001ClickListener(
      final LiveCamSettingActivity activity) {
    this.activity = activity;
  }

  public void onClick(final DialogInterface dialog, final int which) {
    dialog.dismiss();
    this.activity.showInputDialog(2001);
  }
}
