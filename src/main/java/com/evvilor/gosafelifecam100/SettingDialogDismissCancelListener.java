/*
 * On cancel, for example by the back key, it dismisses the dialog, the same as
 * SettingDialogCancelListener does.
 */
package com.evvilor.gosafelifecam100;

import android.content.DialogInterface;

class SettingDialogDismissCancelListener
        implements DialogInterface.OnCancelListener {
    SettingDialogDismissCancelListener(app_setting setting) {
        this.owner = setting;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }

    final app_setting owner;
}
