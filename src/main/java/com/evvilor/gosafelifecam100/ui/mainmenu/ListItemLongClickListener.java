/*
 * On a long press of a row, shows a dialog for that camera in any section, with buttons to share a
 * QR code, rename the camera or delete it. Each button's listener keeps the pressed position.
 */
package com.evvilor.gosafelifecam100.ui.mainmenu;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.evvilor.gosafelifecam100.R;

class ListItemLongClickListener implements AdapterView.OnItemLongClickListener
{

    final NewMainMenu_Activity activity;

    ListItemLongClickListener(final NewMainMenu_Activity actor) {
        activity = actor;
    }

    public boolean onItemLongClick(AdapterView<?> a, View v, final int position, long id) {
        ShareQrListener qrListener = new ShareQrListener(this, position);
        ItemLongClickRenameListener renameListener = new ItemLongClickRenameListener(this, position);
        ItemLongClickDeleteListener deleteListener = new ItemLongClickDeleteListener(this, position);
        AlertDialog dialog = new AlertDialog.Builder(NewMainMenu_Activity.instance, R.style.MyAlertDialogTheme)
                .setIcon(R.drawable.icon)
                .setTitle(((CameraEntry) activity.cameraList.get(position)).displayName)
                .setCancelable(true)
                .setPositiveButton( R.string.ipcam_share, qrListener)
                .setNeutralButton(R.string.ipcam_rename, renameListener)
                .setNegativeButton(R.string.ipcam_delete, deleteListener)
                .create();
        dialog.show();
        // Returning true consumes the long press, so the ordinary item click does not fire as
        // well.
        return true;
    }
}
