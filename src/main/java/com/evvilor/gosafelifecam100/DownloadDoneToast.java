/*
 * Shows a short toast made of the owning DownloadThread's fileName followed directly by the
 * notify_download_file_done string, with no separator, using the application context.
 */
package com.evvilor.gosafelifecam100;

import android.widget.Toast;

class DownloadDoneToast implements Runnable {

    final DownloadThread owner;

    DownloadDoneToast(DownloadThread owner) {
        this.owner = owner;
    }

    public void run() {
        Toast.makeText(
                owner.previewHandler.activity.getApplicationContext(),
                owner.fileName
                        + owner.previewHandler.activity
                        .getString(R.string.notify_download_file_done),
                Toast.LENGTH_SHORT).show();
    }
}
