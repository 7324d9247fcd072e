/*
 * Button click listener that dismisses the dialog and does nothing more, the same as
 * SettingDialogCloseListener.
 */
package com.evvilor.gosafelifecam100;

import android.content.DialogInterface;

class SettingDialogDismissListener
        implements DialogInterface.OnClickListener {
    SettingDialogDismissListener(app_setting setting) {
        this.owner = setting;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    final app_setting owner;
}
