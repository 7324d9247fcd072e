/*
 * Handles the confirm button of a text-input settings dialog, with requestCode deciding what the
 * entered text is for. Codes 2000 and 2002 first check the text: at least 8 characters, using only
 * letters, digits, underscore and space. On failure they show an error toast and return. Accepted
 * text then goes to the device through the wifi client, to the activity's work handler, or to
 * shared preferences, and the dialog is dismissed.
 */
package com.evvilor.gosafelifecam100;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.widget.EditText;
import android.widget.Toast;

import org.apache.http.message.BasicNameValuePair;

class PasswordDialogClickListener implements DialogInterface.OnClickListener {
  final LiveCamSettingActivity activity;
  final EditText inputField;
  final int requestCode;

  PasswordDialogClickListener(
      final LiveCamSettingActivity activity,
      final int requestCode,
      final EditText inputField) {
    this.activity = activity;
    this.requestCode = requestCode;
    this.inputField = inputField;
  }

  public void onClick(final DialogInterface dialog, final int which) {
    Message msg;
    // Example: "abc def12" (9 characters) passes; "abcdefg" (7 characters) and "abcd-efgh"
    // (hyphen) fail and return before anything is sent or dismissed.
    if (this.requestCode == 2000 || this.requestCode == 2002) {
      if (this.inputField.getText().toString().length() >= 8) {
        if (!this.inputField.getText().toString().matches("^[a-zA-Z_0-9 ]+$")) {
          Toast.makeText(this.activity, R.string.error_pw_format, Toast.LENGTH_LONG).show();
          return;
        } else if (this.requestCode == 2000) {
          Toast.makeText(this.activity, R.string.change_password_reboot, Toast.LENGTH_LONG).show();
        } else {
          Toast.makeText(this.activity, R.string.change_password_reboot, Toast.LENGTH_LONG).show();
        }
      } else {
        Toast.makeText(this.activity, R.string.error_pw_format, Toast.LENGTH_LONG).show();
        return;
      }
    }
    switch (this.requestCode) {
      case 2000:
        // Sets the device password, then stores it in the device manager under the device UID read
        // from the hardware_device_uid preference summary.
        MainListActivity.wifiClient.JNI_P2P_SettingSetOnlinePassword(this.activity.socketId,
            this.inputField.getText().toString());
        String uid = this.activity.findPreference("hardware_device_uid").getSummary().toString();
        MainListActivity.deviceManager
            .updateDevice(uid,
                uid,
                this.inputField.getText().toString());
        // On uiHandler this message writes the new password into the wifi_password summary.
        msg = new Message();
        msg.what = LiveCamSettingActivity.UI_P2P_SETTING_UPDATE_VALUE;
        msg.obj = new BasicNameValuePair("wifi_password", this.inputField.getText().toString());
        this.activity.uiHandler.sendMessage(msg);
        break;
      case 2001:
        // On a work handler that is a WifiSettingsHandler, what 1 sets the client SSID and what 2
        // sets the client key, off the UI thread.
        msg = new Message();
        msg.what = 1;
        msg.obj = this.inputField.getText().toString();
        this.activity.workHandler.sendMessage(msg);
        break;
      case 2002:
        msg = new Message();
        msg.what = 2;
        msg.obj = this.inputField.getText().toString();
        this.activity.workHandler.sendMessage(msg);
        break;
      case 2003:
        // Code 2003 sends the text as the emergency email string parameter directly from this
        // click, with no format check.
        MainListActivity.wifiClient.SetParamString(SwProtocolCodes.SWDev_SP_EMG_EMAIL, this.inputField.getText().toString());
        break;
      case 2004:
        // Code 2004 saves the phone number in the same EmgRec_SMS preferences that
        // ClearSmsSettingsClickListener empties.
        this.activity.getSharedPreferences("EmgRec_SMS", Context.MODE_PRIVATE).edit()
            .putString("sms_phonenum", this.inputField.getText().toString()).commit();
        break;
    }
    // Any other requestCode reaches this point without acting and only dismisses.
    dialog.dismiss();
  }
}
