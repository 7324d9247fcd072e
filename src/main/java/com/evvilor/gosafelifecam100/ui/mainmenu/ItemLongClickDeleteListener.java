/*
 * Deletes the long-pressed camera from both cameraList and the cameras map, then renumbers the
 * rest and saves them. It then queues a refresh and, if there was a thumbnail, queues it for
 * recycling.
 */
package com.evvilor.gosafelifecam100.ui.mainmenu;

import android.content.DialogInterface;
import android.graphics.Bitmap;

import com.evvilor.gosafelifecam100.R;

class ItemLongClickDeleteListener implements DialogInterface.OnClickListener
{

    final ListItemLongClickListener owner;
    final int position;

    ItemLongClickDeleteListener(final ListItemLongClickListener parent, final int location) {
        owner = parent;
        position = location;
    }

    public void onClick(DialogInterface dialog,	int which) {
        // position dates from the long press, so the list must not have changed since the dialog
        // opened.
        CameraEntry cam = (CameraEntry) owner.activity.cameraList.get(position);
        owner.activity.cameras.remove(cam.serialNumber);
        Bitmap oldBitmap = cam.thumbnail;
        owner.activity.cameraList.remove(position);
        // Renumbering keeps order equal to list index. Removing the first of three entries gives
        // the others orders 0 and 1, and each one is written back into the map.
        for (int i=0 ; i<owner.activity.cameraList.size() ; i++)
        {
            cam = (CameraEntry) owner.activity.cameraList.get(i);
            cam.order = i;
            owner.activity.cameras.put(cam.serialNumber, cam);
        }
        owner.activity.saveAllCameras();
        owner.activity.uiHandler.sendEmptyMessage(R.id.main_refresh);
        if (oldBitmap != null)
            owner.activity.uiHandler.obtainMessage(R.id.main_recycle_bitmap, oldBitmap).sendToTarget();
        dialog.dismiss();
    }
}
