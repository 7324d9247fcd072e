/*
 * Builds a QR code for the long-pressed camera and shows it full-screen in the activity's QR
 * layout, hiding the drawer and the camera frame. The content is one tab-separated line: a model
 * tag, then the display name, serial number and password. The QR image is square, with its side
 * set to half the shorter screen dimension.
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

class ShareQrListener implements DialogInterface.OnClickListener
{

    final ListItemLongClickListener owner;
    final int position;

    ShareQrListener(final ListItemLongClickListener parent, final int location) {
        owner = parent;
        position = location;
    }

    public void onClick(DialogInterface dialog, int which) {
        // The entry is read through listView, not cameraList, so position is a row position in the
        // list view.
        CameraEntry item = (CameraEntry) owner.activity.listView.getItemAtPosition(position);
        String content = null;
        // LifeCAM 110 maps to the tag LifeCAM110 and LifeCAM 100 to LifeCAM100. Any other model,
        // including a different spacing or case, gets livecam100. deviceModel must be non-null.
        if(item.deviceModel.equals("LifeCAM 110"))
            content = String.format("LifeCAM110\t%s\t%s\t%s", item.displayName, item.serialNumber, item.onlinePassword);
        else if(item.deviceModel.equals("LifeCAM 100"))
            content = String.format("LifeCAM100\t%s\t%s\t%s", item.displayName, item.serialNumber, item.onlinePassword);
        else
            content = String.format("livecam100\t%s\t%s\t%s", item.displayName, item.serialNumber, item.onlinePassword);
        
        int width, height;
        DisplayMetrics metrics = owner.activity.getApplicationContext().getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        // Example: on a 1080x1920 screen the shorter side is 1080, and 1080 * 4 / 8 gives 540
        // pixels. Multiplying before dividing keeps the integer result exact to the pixel.
        width = (width < height ? width : height) * 4 / 8;
        Bitmap qr = QrCodeUtil.generateQrBitmap(content, width);
        ImageView view = (ImageView)owner.activity.findViewById(R.id.qr_code_bitmap);
        TextView text = (TextView)owner.activity.findViewById(R.id.qr_code_text);
        view.setImageBitmap(qr);
        text.setText(item.displayName);
        // The QR layout becomes visible while the drawer and camera frame are made invisible
        // rather than removed, so their layout space is kept.
        owner.activity.findViewById(R.id.qr_code_layout).setVisibility(View.VISIBLE);
        owner.activity.findViewById(R.id.drawer_layout).setVisibility(View.INVISIBLE);
        owner.activity.findViewById(R.id.camera_frame).setVisibility(View.INVISIBLE);
        dialog.dismiss();
    }

}
