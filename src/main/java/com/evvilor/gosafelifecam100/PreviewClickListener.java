/*
 * Builds a QR code for the chosen device, shows it with the device's name, and tells the handler
 * to switch to the QR view.
 */
package com.evvilor.gosafelifecam100;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

class PreviewClickListener implements DialogInterface.OnClickListener {

   final  MainListHandler handler;
   final  int position;

	PreviewClickListener(MainListHandler handler, int position) {
		this.handler = handler;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		final DeviceInfo device = (DeviceInfo) handler.activity.deviceList.get(position);
		// Tab-separated fields in the order PreviewDecodeThread reads them: model tag, display
		// name, device name, password. A tab inside any field would give more than four parts, and
		// the scan would reject the code.
		String qrText = String.format("livecam100\t%s\t%s\t%s", 
				device.displayName, device.deviceName,
				device.password);

		WindowManager w = (WindowManager) handler.activity.getSystemService(Context.WINDOW_SERVICE);
		Display d = w.getDefaultDisplay();
		int width = d.getWidth();
		int height = d.getHeight();
		int qrSize;
		if (width < height) {
			qrSize = width;
		} else {
			qrSize = height;
		}
		// Half the shorter screen side; a 720 by 1280 screen gives 360 pixels.
		qrSize = (qrSize * 4) / 8;
		Bitmap bitmap = QrCodeUtil.generateQrBitmap(qrText, qrSize);
		ImageView iv = (ImageView) handler.activity.findViewById(R.id.qr_code_bitmap);

		TextView tv = (TextView) handler.activity.findViewById(R.id.qr_code_text);
		iv.setImageBitmap(bitmap);
		tv.setText(device.displayName);

		// The views are filled in before message 6 makes the QR layout visible.
		handler.activity.mainHandler.sendEmptyMessage(6);
		dialog.dismiss();
		handler.activity.alertDialog = null;
	}

}
