package com.evvilor.gosafelifecam100.ui.adddevice;

import android.content.DialogInterface;

import com.evvilor.gosafelifecam100.R;

/**
 * Dismisses the dialog and sends quit to the UI handler, which finishes the activity.
 */
class QuitOnClickListener implements DialogInterface.OnClickListener {
    final UiHandler handler;

    QuitOnClickListener(UiHandler paramUiHandler) {
        this.handler = paramUiHandler;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        paramDialogInterface.dismiss();
        this.handler.activity.uiHandler.sendEmptyMessage(R.id.add_device_quit);
    }
}
