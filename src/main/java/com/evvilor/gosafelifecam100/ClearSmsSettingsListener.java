/*
 * Confirms a reset from the settings screen. It empties sms_phonenum and sets sms_enabled to 0 in
 * the EmgRec_SMS preferences, and sets owner.parkingModeState to 1. It then issues
 * SWDevCtrl_FAC_RESET through owner.runCommand, and dismisses and removes dialog 2013.
 */
package com.evvilor.gosafelifecam100;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

class ClearSmsSettingsListener
        implements DialogInterface.OnClickListener {
    ClearSmsSettingsListener(app_setting setting) {
        this.owner = setting;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SharedPreferences.Editor editor = this.owner.getSharedPreferences("EmgRec_SMS", Context.MODE_PRIVATE).edit();
        editor.putString("sms_phonenum", "");
        editor.putInt("sms_enabled", 0);
        editor.commit();
        this.owner.parkingModeState = 1;
        this.owner.runCommand(SwProtocolCodes.SWDevCtrl_FAC_RESET);
        dialog.dismiss();
        this.owner.removeDialog(2013);
    }

    final app_setting owner;
}
