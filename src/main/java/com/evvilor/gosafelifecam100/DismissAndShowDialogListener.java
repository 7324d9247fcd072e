/*
 * Closes the clicked dialog and opens the owner's input dialog 2001, an id
 * PasswordInputConfirmListener maps to the WiFi SSID.
 */
package com.evvilor.gosafelifecam100;

import android.content.DialogInterface;

class DismissAndShowDialogListener
        implements DialogInterface.OnClickListener {
    DismissAndShowDialogListener(app_setting setting) {
        this.owner = setting;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.owner.showInputDialog(2001);
    }

    final app_setting owner;
}
