/*
 * Closes the dialog whose button was pressed, for the no-file alert that NoFileDialogTask builds.
 */
package com.evvilor.gosafelifecam100;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final NoFileDialogTask owner;

    DismissDialogListener(NoFileDialogTask owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
