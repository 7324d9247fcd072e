/*
 * Button listener for the no-network dialog: it dismisses the dialog and sends add_device_quit to
 * the UI handler, ending the add-device flow.
 */
package com.evvilor.gosafelifecam100.ui.adddevice;

import android.content.DialogInterface;

import com.evvilor.gosafelifecam100.R;

class QuitOnClickListener implements DialogInterface.OnClickListener {
    final UiHandler handler;

    QuitOnClickListener(UiHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.handler.activity.uiHandler.sendEmptyMessage(R.id.add_device_quit);
    }
}
