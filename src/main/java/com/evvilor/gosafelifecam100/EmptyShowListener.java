/*
 * Serves where a dialog needs a show listener; onShow has an empty body, so nothing runs when the
 * dialog appears.
 */
package com.evvilor.gosafelifecam100;

import android.content.DialogInterface;

class EmptyShowListener
        implements DialogInterface.OnShowListener {
    EmptyShowListener(app_setting setting) {
        this.owner = setting;
    }

    @Override
    public void onShow(DialogInterface dialog) {
    }

    final app_setting owner;
}
