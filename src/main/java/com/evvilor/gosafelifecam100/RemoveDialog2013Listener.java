/*
 * Dismisses the clicked dialog, then removes managed dialog 2013 from the owning activity, as
 * ClearSmsSettingsListener also does.
 */
package com.evvilor.gosafelifecam100;

import android.content.DialogInterface;

class RemoveDialog2013Listener
        implements DialogInterface.OnClickListener {
    RemoveDialog2013Listener(app_setting setting) {
        this.owner = setting;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.owner.removeDialog(2013);
    }

    final app_setting owner;
}
