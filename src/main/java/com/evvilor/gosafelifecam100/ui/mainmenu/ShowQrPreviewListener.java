/*
 * Builds a QR code for the tapped camera from the section-1 item dialog and shows it in the
 * activity's QR layout, hiding the drawer and the camera frame. The content is a model tag
 * followed by the display name, serial number and password, all separated by tabs. The image size
 * follows the screen size.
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

class ShowQrPreviewListener implements DialogInterface.OnClickListener
{
    final ListItemClickListener owner;
    final int position;

    ShowQrPreviewListener(final ListItemClickListener parent, final int location) {
        owner = parent;
        position = location;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        // The row is looked up through listView with the position captured at tap time, so the
        // list must not have changed since the dialog opened.
        CameraEntry item = (CameraEntry) owner.activity.listView.getItemAtPosition(position);
        String content = null;
        // Only the exact strings LifeCAM 110 and LifeCAM 100 get their own tags. Every other model
        // falls through to livecam100, and a null model throws.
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
        // The side is half the shorter screen edge: a 720x1280 screen gives 720 * 4 / 8 = 360
        // pixels, passed to generateQrBitmap as the bitmap size.
        width = (width < height ? width : height) * 4 / 8;
        Bitmap qr = QrCodeUtil.generateQrBitmap(content, width);
        ImageView view = (ImageView)owner.activity.findViewById(R.id.qr_code_bitmap);
        TextView text = (TextView)owner.activity.findViewById(R.id.qr_code_text);
        view.setImageBitmap(qr);
        text.setText(item.displayName);
        // These views must exist in the activity's current layout, or findViewById returns null
        // and the call throws.
        owner.activity.findViewById(R.id.qr_code_layout).setVisibility(View.VISIBLE);
        owner.activity.findViewById(R.id.drawer_layout).setVisibility(View.INVISIBLE);
        owner.activity.findViewById(R.id.camera_frame).setVisibility(View.INVISIBLE);
        dialog.dismiss();
    }
}
