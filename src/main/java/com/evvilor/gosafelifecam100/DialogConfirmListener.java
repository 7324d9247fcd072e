package com.evvilor.gosafelifecam100;

import android.content.DialogInterface;

class DialogConfirmListener implements DialogInterface.OnClickListener {
    final ClientPreviewActivity activity;

    DialogConfirmListener(ClientPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.downloadAborted = true;
    }
}
