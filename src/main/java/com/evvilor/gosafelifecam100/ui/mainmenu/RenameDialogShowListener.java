/*
 * When the rename dialog appears, disables its positive button and hides the soft keyboard for the
 * input field's window.
 */
package com.evvilor.gosafelifecam100.ui.mainmenu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class RenameDialogShowListener implements DialogInterface.OnShowListener
{

    final NewMainMenu_Activity activity;
    final EditText input;

    RenameDialogShowListener(final NewMainMenu_Activity actor,final EditText in) {
        activity = actor;
        input = in;
    }

    public void onShow(DialogInterface dialog) {
        ((AlertDialog)dialog).getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);

        // Hiding the keyboard uses the input's window token, so the EditText must already be
        // attached when the dialog shows. Nothing in this listener enables the positive button
        // again.
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
    }
}
