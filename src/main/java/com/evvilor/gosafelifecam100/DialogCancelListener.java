/*
 * Cancel listener for settings dialogs that responds to cancellation by dismissing the dialog and
 * nothing more.
 */
package com.evvilor.gosafelifecam100;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
  final LiveCamSettingActivity activity;

  DialogCancelListener(
      final LiveCamSettingActivity activity) {
    this.activity = activity;
  }

  public void onCancel(final DialogInterface dialog) {
    dialog.dismiss();
  }
}
