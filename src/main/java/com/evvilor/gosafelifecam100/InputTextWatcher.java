/*
 * Text watcher for input dialogs that finds its dialog in one of three places: a
 * LiveCamSettingActivity's currentDialog, app_setting's dialog, or a dialog passed in directly.
 */
package com.evvilor.gosafelifecam100;

import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the input dialog's OK button while its text is not empty and disables it when it is.
 * The settings screens build the watcher before their dialog, so it looks the dialog up from them
 * when the text changes.
 */
public class InputTextWatcher implements TextWatcher {
	/**
	 * The constructor used decides which one of these three fields is set.
	 */
	LiveCamSettingActivity settingActivity = null;
	app_setting appSetting = null;
	AlertDialog dialog = null;

	InputTextWatcher(LiveCamSettingActivity activity) {
		this.settingActivity = activity;
	}

	InputTextWatcher(app_setting activity) {
		this.appSetting = activity;
	}

	public InputTextWatcher(AlertDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The settings activities are asked for their dialog at each change, since it may not
		// exist yet when the watcher is built; settingActivity is checked first, then appSetting,
		// then dialog.
		AlertDialog d = settingActivity != null ? settingActivity.currentDialog
				: appSetting != null ? appSetting.dialog : dialog;
		// For example, deleting the last character disables OK and typing one character enables it
		// again; the dialog must already be shown, so that its buttons exist.
		d.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(s.length() > 0);
	}
}
