/*
 * Dismisses the clicked dialog, then removes managed dialog 2006 from the owning activity so that
 * showing it again builds it anew.
 */
package com.evvilor.gosafelifecam100;

import android.content.DialogInterface;

class RemoveDialog2006Listener
        implements DialogInterface.OnClickListener {
    RemoveDialog2006Listener(app_setting setting) {
        this.owner = setting;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.owner.removeDialog(2006);
    }

    final app_setting owner;
}
