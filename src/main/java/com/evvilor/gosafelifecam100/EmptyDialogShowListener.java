/*
 * Show listener that does nothing when the dialog appears, so the dialog's buttons and soft
 * keyboard keep their default state.
 */
package com.evvilor.gosafelifecam100;

import android.content.DialogInterface;

class EmptyDialogShowListener implements DialogInterface.OnShowListener {
  final LiveCamSettingActivity activity;

  EmptyDialogShowListener(
      final LiveCamSettingActivity activity) {
    this.activity = activity;
  }

  public void onShow(final DialogInterface dialog) {
  }
}
