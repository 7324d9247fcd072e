/*
 * When a dialog is cancelled, dismisses the dialog passed to the callback and leaves all activity
 * state unchanged.
 */
package com.evvilor.gosafelifecam100.ui.mainmenu;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener
{
    final NewMainMenu_Activity activity;

    DialogCancelListener(final NewMainMenu_Activity actor) {
        activity = actor;
    }

    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }
}
