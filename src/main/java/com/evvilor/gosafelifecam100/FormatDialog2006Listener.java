/*
 * Confirm button of dialog 2006: it sends SWDevCtrl_SDFORMAT through app_setting.runCommand, then
 * dismisses the dialog and removes it.
 */
package com.evvilor.gosafelifecam100;

import android.content.DialogInterface;

class FormatDialog2006Listener
        implements DialogInterface.OnClickListener {
    FormatDialog2006Listener(app_setting setting) {
        this.owner = setting;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Runs command 2006 before dismissing, then removes the dialog so it is recreated next
        // time.
        this.owner.runCommand(SwProtocolCodes.SWDevCtrl_SDFORMAT);
        dialog.dismiss();
        this.owner.removeDialog(2006);
    }

    /**
     * The settings activity that owns dialog 2006 and runs the command.
     */
    final app_setting owner;
}
