/*
 * Uses the text typed in the rename dialog as the display name of the camera at the captured
 * position. It writes the entry back to the map by serial number, saves all cameras and asks the
 * UI handler to refresh.
 */
package com.evvilor.gosafelifecam100.ui.mainmenu;

import android.content.DialogInterface;
import android.widget.EditText;

import com.evvilor.gosafelifecam100.R;

class RenameConfirmListener implements DialogInterface.OnClickListener
{

    final NewMainMenu_Activity activity;
    final int position;
    final EditText nameInput;

    RenameConfirmListener(final NewMainMenu_Activity actor,final int pos, final EditText textIn) {
        activity = actor;
        position=pos;
        nameInput = textIn;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        CameraEntry cam = (CameraEntry) activity.cameraList.get(position);
        // Whatever text is in the field, including an empty string, becomes the name.
        cam.displayName = nameInput.getText().toString();
        activity.cameras.put(cam.serialNumber, cam);
        activity.saveAllCameras();
        activity.uiHandler.sendEmptyMessage(R.id.main_refresh);
    }
}
