/*
 * Positive-button handler of the delete confirmation. It removes the chosen camera from both the
 * activity's ordered list and its serial-keyed map, renumbers the survivors, and saves them. It
 * then asks the UI handler to refresh and to recycle the removed camera's thumbnail.
 */
package com.evvilor.gosafelifecam100.ui.mainmenu;

import android.content.DialogInterface;
import android.graphics.Bitmap;

import com.evvilor.gosafelifecam100.R;

class ConfirmDeleteClickListener implements DialogInterface.OnClickListener {
	final DeleteClickListener mParent;

	ConfirmDeleteClickListener(DeleteClickListener parent) {
		mParent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		CameraEntry device = (CameraEntry) mParent.mParent.mActivity.cameraList.get(mParent.mParent.mPosition);
		mParent.mParent.mActivity.cameras.remove(device.serialNumber);
		// The thumbnail is taken before the entry leaves the list, so it can still be handed to
		// the recycle message afterwards.
		Bitmap bitmap = device.thumbnail;
		mParent.mParent.mActivity.cameraList.remove(mParent.mParent.mPosition);
		// renumber the remaining cameras
		for (int i = 0; i < mParent.mParent.mActivity.cameraList.size(); i++) {
			CameraEntry entry = (CameraEntry) mParent.mParent.mActivity.cameraList.get(i);
			// Orders become contiguous again: after deleting index 1 of three entries, the former
			// index 2 gets order 1 and its map copy is replaced with it.
			entry.order = i;
			mParent.mParent.mActivity.cameras.put(entry.serialNumber, entry);
		}
		mParent.mParent.mActivity.saveAllCameras();
		// Refresh is queued ahead of the recycle request, so the handler redraws the list before
		// it receives the bitmap.
		mParent.mParent.mActivity.uiHandler.sendEmptyMessage(R.id.main_refresh);
		if (bitmap != null) {
			mParent.mParent.mActivity.uiHandler.obtainMessage(R.id.main_recycle_bitmap, bitmap).sendToTarget();
		}
		dialog.dismiss();
	}
}
