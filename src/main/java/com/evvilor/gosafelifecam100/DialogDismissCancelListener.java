/*
 * Cancel listener for settings dialogs; when the dialog is cancelled, for example by the back key,
 * it simply dismisses it.
 */
package com.evvilor.gosafelifecam100;

import android.content.DialogInterface;

class DialogDismissCancelListener implements DialogInterface.OnCancelListener {
  final LiveCamSettingActivity activity;

  DialogDismissCancelListener(
      final LiveCamSettingActivity activity) {
    this.activity = activity;
  }

  public void onCancel(final DialogInterface dialog) {
    dialog.dismiss();
  }
}
