/*
 * On a button click, dismisses the dialog held in the activity's dialog field rather than the one
 * passed in, then clears that field.
 */
package com.evvilor.gosafelifecam100.ui.mainmenu;

import android.content.DialogInterface;

class DialogCloseListener implements DialogInterface.OnClickListener
{

    final NewMainMenu_Activity activity;

    DialogCloseListener(final NewMainMenu_Activity actor) {
        activity = actor;
    }

    public void onClick(DialogInterface dialog,	int which) {
        activity.dialog.dismiss();
        activity.dialog = null;
    }
}
