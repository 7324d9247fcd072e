package com.evvilor.gosafelifecam100;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class DialogShowListener implements DialogInterface.OnShowListener {
  final LiveCamSettingActivity activity;
  final EditText inputField;

  DialogShowListener(
      final LiveCamSettingActivity activity,
      final EditText inputField) {
    this.activity = activity;
    this.inputField = inputField;
  }

  /**
   * The positive button starts disabled and the soft keyboard is hidden, so the button stays off
   * until something else enables it.
   */
  public void onShow(final DialogInterface dialog) {
    ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
    ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE))
        .hideSoftInputFromWindow(this.inputField.getWindowToken(), 0);
  }
}
