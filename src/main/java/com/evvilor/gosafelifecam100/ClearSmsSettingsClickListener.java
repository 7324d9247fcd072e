/*
 * Clears the stored SMS settings when its dialog button is pressed: it sets the phone number to an
 * empty string and the enabled flag to 0 in the EmgRec_SMS preferences, commits synchronously,
 * then dismisses the dialog.
 */
package com.evvilor.gosafelifecam100;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

class ClearSmsSettingsClickListener implements DialogInterface.OnClickListener {
  final LiveCamSettingActivity activity;

  ClearSmsSettingsClickListener(
      final LiveCamSettingActivity activity) {
    this.activity = activity;
  }

  public void onClick(final DialogInterface dialog, final int which) {
    SharedPreferences.Editor editor = this.activity
        .getSharedPreferences("EmgRec_SMS", Context.MODE_PRIVATE).edit();
    editor.putString("sms_phonenum", "");
    editor.putInt("sms_enabled", 0);
    editor.commit();
    dialog.dismiss();
  }
}
