/*
 * Dialog key listener that returns true for every key, Back included, so no key press reaches the
 * dialog's own handling.
 */
package com.evvilor.gosafelifecam100;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogKeyBlocker implements DialogInterface.OnKeyListener {
    final ClientPreviewActivity activity;

    DialogKeyBlocker(ClientPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return true;
    }
}
