/*
 * Share-button handler that builds a tab-separated text for the chosen camera and renders it as a
 * QR bitmap. It shows the bitmap in the activity's QR layout, hides the drawer and camera views,
 * and rebuilds the options menu.
 */
package com.evvilor.gosafelifecam100.ui.mainmenu;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvilor.gosafelifecam100.QrCodeUtil;
import com.evvilor.gosafelifecam100.R;

class ShareClickListener implements DialogInterface.OnClickListener {
	final DeviceInfoClickListener mParent;

	ShareClickListener(DeviceInfoClickListener parent) {
		mParent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		CameraEntry entry = (CameraEntry) mParent.mActivity.listView.getItemAtPosition(mParent.mPosition);
		String entryText;
		// QR payload: model tag, name, serial number and online password, tab separated
		if (entry.deviceModel.equals("LifeCAM 110")) {
			// Each of two known model strings maps to a tag without the space; any other model
			// uses a default tag.
			entryText = String.format("%s\t%s\t%s\t%s", "LifeCAM110", entry.displayName, entry.serialNumber, entry.onlinePassword);
		} else if (entry.deviceModel.equals("LifeCAM 100")) {
			entryText = String.format("%s\t%s\t%s\t%s", "LifeCAM100", entry.displayName, entry.serialNumber, entry.onlinePassword);
		} else {
			entryText = String.format("%s\t%s\t%s\t%s", "livecam100", entry.displayName, entry.serialNumber, entry.onlinePassword);
		}
		DisplayMetrics dm = mParent.mActivity.getApplicationContext().getResources().getDisplayMetrics();
		int w = dm.widthPixels;
		int h = dm.heightPixels;
		// The QR side is half the shorter screen side: a 1080 x 1920 screen gives 1080 * 4 / 8 =
		// 540 pixels.
		int size = w < h ? w : h;
		Bitmap bmp = QrCodeUtil.generateQrBitmap(entryText, size * 4 / 8);
		ImageView qrcode = (ImageView) mParent.mActivity.findViewById(R.id.qr_code_bitmap);
		TextView tv = (TextView) mParent.mActivity.findViewById(R.id.qr_code_text);
		qrcode.setImageBitmap(bmp);
		tv.setText(entry.displayName);
		// The QR layout takes the place of the drawer and camera views; they are hidden as
		// INVISIBLE, so they keep their layout space.
		mParent.mActivity.findViewById(R.id.qr_code_layout).setVisibility(View.VISIBLE);
		mParent.mActivity.findViewById(R.id.drawer_layout).setVisibility(View.INVISIBLE);
		mParent.mActivity.findViewById(R.id.camera_frame).setVisibility(View.INVISIBLE);
		mParent.mActivity.invalidateOptionsMenu();
		dialog.dismiss();
	}
}
