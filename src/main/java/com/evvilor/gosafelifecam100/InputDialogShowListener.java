/*
 * When the text-input dialog appears, disables its OK button and hides the soft keyboard opened
 * for the given text field.
 */
package com.evvilor.gosafelifecam100;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

class InputDialogShowListener implements DialogInterface.OnShowListener {

	final MainListActivity activity;
	final EditText textField;

	InputDialogShowListener(MainListActivity activity, EditText textField) {
		this.activity = activity;
		this.textField = textField;
	}

	@Override
	public void onShow(DialogInterface dialog) {
		final AlertDialog alertDialog = (AlertDialog) dialog;
		// The button is fetched on show because an AlertDialog creates its buttons only when it is
		// shown; before that getButton returns null.
		Button okButton = alertDialog
				.getButton(AlertDialog.BUTTON_POSITIVE);
		okButton.setEnabled(false);

		// hide keyboard
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The field's window token tells the input method which window's keyboard to hide.
		imm.hideSoftInputFromWindow(textField.getWindowToken(),
				0);
	}

}
