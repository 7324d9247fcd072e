/*
 * Sends the picked list item to the activity's work handler as a what-1 message and dismisses the
 * dialog; which must be a valid index into choices.
 */
package com.evvilor.gosafelifecam100;

import android.content.DialogInterface;
import android.os.Message;

class SelectItemClickListener implements DialogInterface.OnClickListener {
  final LiveCamSettingActivity activity;
  final String[] choices;

  SelectItemClickListener(
      final LiveCamSettingActivity activity,
      final String[] choices) {
    this.activity = activity;
    this.choices = choices;
  }

  public void onClick(final DialogInterface dialog, final int which) {
    Message msg = new Message();
    msg.what = 1;
    msg.obj = this.choices[which];
    this.activity.workHandler.sendMessage(msg);
    dialog.dismiss();
  }
}
