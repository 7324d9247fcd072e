/*
 * Show listener for app_setting's text input dialog: each time the dialog appears, it disables OK
 * and hides the soft keyboard using the input field's window token.
 */
package com.evvilor.gosafelifecam100;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class SettingDialogHideKeyboardListener
        implements DialogInterface.OnShowListener {
    SettingDialogHideKeyboardListener(app_setting setting, EditText input) {
        this.owner = setting;
        this.input = input;
    }

    /**
     * Runs on every show, so the positive button starts out disabled each time. It stays disabled
     * unless other code enables it.
     */
    @Override
    public void onShow(DialogInterface dialog) {
        // Disable the positive button and hide the soft keyboard
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
        ((InputMethodManager) this.owner.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.input.getWindowToken(), 0);
    }

    /**
     * Used to look up the input method service.
     */
    final app_setting owner;
    /**
     * Its window token tells the input method which window's keyboard to hide.
     */
    final EditText input;
}
