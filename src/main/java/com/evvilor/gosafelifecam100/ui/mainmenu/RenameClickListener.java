/*
 * Rename-button handler of the device info dialog; it closes that dialog first, then asks the
 * activity to show its rename dialog for the stored position.
 */
package com.evvilor.gosafelifecam100.ui.mainmenu;

import android.content.DialogInterface;

class RenameClickListener implements DialogInterface.OnClickListener {
	final DeviceInfoClickListener mParent;

	RenameClickListener(DeviceInfoClickListener parent) {
		mParent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		mParent.mActivity.showRenameDialog(mParent.mPosition);
	}
}
