/*
 * Dialog button that only sets the activity's downloadAborted flag; it stops nothing itself, so
 * the download ends only when code that reads the flag acts on it.
 */
package com.evvilor.gosafelifecam100;

import android.content.DialogInterface;

class DownloadCancelListener implements DialogInterface.OnClickListener {
    final ClientPreviewActivity activity;

    DownloadCancelListener(ClientPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.downloadAborted = true;
    }
}
