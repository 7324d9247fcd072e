/*
 * On a button click, dismisses the dialog passed to the callback. It ignores the button index and
 * changes no activity state.
 */
package com.evvilor.gosafelifecam100.ui.mainmenu;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener
{

    final NewMainMenu_Activity activity;

    DialogDismissListener(final NewMainMenu_Activity actor) {
        activity = actor;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
