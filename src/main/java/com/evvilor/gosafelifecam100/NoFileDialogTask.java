/*
 * Shows a non-cancelable alert titled with the notify_no_file string, styled with
 * MyAlertDialogTheme on the static ClientPreviewActivity.instance, with one dialog_yes button
 * whose listener dismisses it.
 */
package com.evvilor.gosafelifecam100;

import android.app.AlertDialog;

class NoFileDialogTask implements Runnable {
    final PlaybackListThread owner;

    NoFileDialogTask(PlaybackListThread owner) {
        this.owner = owner;
    }

    public void run() {
        new AlertDialog.Builder(ClientPreviewActivity.instance, R.style.MyAlertDialogTheme)
                .setIcon(R.drawable.icon)
                .setTitle(owner.owner.activity.getString(R.string.notify_no_file))
                .setCancelable(false)
                .setNegativeButton(R.string.dialog_yes,
                        new DismissDialogListener(this)).create().show();
    }
}
