/*
 * Delete-button handler of the device info dialog. It opens a yes/no dialog titled with the
 * camera's name, sends yes to ConfirmDeleteClickListener and no to CancelClickListener, then
 * dismisses the info dialog.
 */
package com.evvilor.gosafelifecam100.ui.mainmenu;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.evvilor.gosafelifecam100.R;

class DeleteClickListener implements DialogInterface.OnClickListener {
	final DeviceInfoClickListener mParent;

	DeleteClickListener(DeviceInfoClickListener parent) {
		mParent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		DialogInterface.OnClickListener cancelListener = new CancelClickListener(this);
		// Both new listeners keep this object, which is how they reach the activity and the stored
		// position.
		new AlertDialog.Builder(NewMainMenu_Activity.instance, R.style.MyAlertDialogTheme).setIcon(R.drawable.icon).setTitle(mParent.mActivity.getString(R.string.ipcam_delete) + " " + ((CameraEntry) mParent.mActivity.cameraList.get(mParent.mPosition)).displayName + " ?")
				.setCancelable(true).setPositiveButton(R.string.dialog_yes, new ConfirmDeleteClickListener(this)).setNegativeButton(R.string.dialog_no, cancelListener).create()
				.show();
		dialog.dismiss();
	}
}
