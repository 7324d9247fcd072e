/*
 * Confirms a text-entry settings dialog, with dialogId routing the typed text. Ids 2000 and 2002
 * first need at least 8 characters of letters, digits, underscore or space. On failure they show a
 * format toast and return before anything is sent or dismissed. Ids 2000 to 2003 send the text as
 * a device string parameter. Id 2004 only saves it as sms_phonenum in the EmgRec_SMS preferences,
 * the entry ClearSmsSettingsListener empties.
 */
package com.evvilor.gosafelifecam100;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.Toast;

class PasswordInputConfirmListener
        implements DialogInterface.OnClickListener {
    PasswordInputConfirmListener(app_setting setting, int dialogId, EditText input) {
        this.owner = setting;
        this.dialogId = dialogId;
        // The EditText is read on each click, so the value used is whatever is typed when the
        // button is pressed.
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if ((dialogId == 2000) || (dialogId == 2002)) {
            // Length is checked before the pattern: abc_123 has 7 characters and fails here, while
            // abc_1234 passes on to the pattern.
            if (this.input.getText().toString().length() < 8) {
                Toast.makeText(this.owner, R.string.error_pw_format, Toast.LENGTH_LONG).show();
                return;
            }
            // A character outside the set fails even when the length is enough, e.g. abc-12345 is
            // rejected for the hyphen.
            if (!this.input.getText().toString().matches("^[a-zA-Z_0-9 ]+$")) {
                Toast.makeText(this.owner, R.string.error_pw_format, Toast.LENGTH_LONG).show();
                return;
            }
            Toast.makeText(this.owner, R.string.change_password_reboot, Toast.LENGTH_LONG).show();
        }
        switch (dialogId) {
            case 2000:
                MainViewActivity.wifiClient.SetParamString(SwProtocolCodes.SWDev_SP_WIFIAP_PASSWORD, this.input.getText().toString());
                break;
            case 2001:
                MainViewActivity.wifiClient.SetParamString(SwProtocolCodes.SWDev_SP_WIFI_SSID, this.input.getText().toString());
                break;
            case 2002:
                MainViewActivity.wifiClient.SetParamString(SwProtocolCodes.SWDev_SP_WIFI_PASSWORD, this.input.getText().toString());
                break;
            case 2003:
                MainViewActivity.wifiClient.SetParamString(SwProtocolCodes.SWDev_SP_EMG_EMAIL, this.input.getText().toString());
                break;
            case 2004:
                // Id 2004 skips validation, so an empty field stores an empty number; commit
                // writes synchronously.
                SharedPreferences.Editor editor = this.owner.getSharedPreferences("EmgRec_SMS", Context.MODE_PRIVATE).edit();
                editor.putString("sms_phonenum", this.input.getText().toString());
                editor.commit();
                break;
            default:
                break;
        }
        // Every id, including 2004 and unknown ids, still sends SWDev_AutoSyncParam and triggers the 1000
        // refresh.
        MainViewActivity.wifiClient.SendCommand(SwProtocolCodes.SWDev_AutoSyncParam, false, 0.0F);
        this.owner.messageHandler.sendEmptyMessage(1000);
        dialog.dismiss();
    }

    final app_setting owner;
    final EditText input;
    final int dialogId;
}
