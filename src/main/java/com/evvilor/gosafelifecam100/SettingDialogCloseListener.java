/*
 * Click listener for settings dialog buttons that only dismisses the dialog; no setting is sent or
 * saved.
 */
package com.evvilor.gosafelifecam100;

import android.content.DialogInterface;

class SettingDialogCloseListener
        implements DialogInterface.OnClickListener {
    SettingDialogCloseListener(app_setting setting) {
        this.owner = setting;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    final app_setting owner;
}
