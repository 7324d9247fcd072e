/*
 * Dismisses the dialog on any button click; the button index passed as which is never inspected,
 * so every button acts alike.
 */
package com.evvilor.gosafelifecam100;

import android.content.DialogInterface;

class DialogDismissOnClickListener implements DialogInterface.OnClickListener {
  final LiveCamSettingActivity activity;

  DialogDismissOnClickListener(
      final LiveCamSettingActivity activity) {
    this.activity = activity;
  }

  public void onClick(final DialogInterface dialog, final int which) {
    dialog.dismiss();
  }
}
