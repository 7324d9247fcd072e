/*
 * Deletes the camera at a fixed list position when the delete button is pressed. It then renumbers
 * and saves the remaining cameras and asks the UI handler to refresh.
 */
package com.evvilor.gosafelifecam100.ui.mainmenu;

import android.content.DialogInterface;
import android.graphics.Bitmap;

import com.evvilor.gosafelifecam100.R;

class ItemClickDeleteListener implements DialogInterface.OnClickListener
{
    final ListItemClickListener owner;
    final int position;

    ItemClickDeleteListener(final ListItemClickListener parent, final int location) {
        owner = parent;
        position = location;
    }

    public void onClick(DialogInterface dialog,	int which)
    {
        // position was captured when the dialog was built, so it must still index the same entry
        // in cameraList.
        CameraEntry cam = (CameraEntry) owner.activity.cameraList.get(position);
        // The entry is taken out of the map by serial number while cam still refers to it.
        owner.activity.cameras.remove(cam.serialNumber);
        Bitmap oldBitmap = cam.thumbnail;
        owner.activity.cameraList.remove(position);
        // Makes each order equal its list index again. Deleting index 1 from [A0, B1, C2] leaves A
        // at 0 and C at 1, and each renumbered entry is put back into the map.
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
