/*
 * Cancel listener for settings dialogs: when a dialog is cancelled, for example with the back key,
 * it calls dismiss on it.
 */
package com.evvilor.gosafelifecam100;

import android.content.DialogInterface;

class SettingDialogCancelListener
        implements DialogInterface.OnCancelListener {
    SettingDialogCancelListener(app_setting setting) {
        this.owner = setting;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }

    final app_setting owner;
}
