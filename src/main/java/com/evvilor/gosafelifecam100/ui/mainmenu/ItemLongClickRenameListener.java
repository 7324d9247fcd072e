/*
 * Closes the long-press dialog, then opens the activity's rename dialog for the position that was
 * pressed.
 */
package com.evvilor.gosafelifecam100.ui.mainmenu;

import android.content.DialogInterface;

class ItemLongClickRenameListener implements DialogInterface.OnClickListener
{

    final ListItemLongClickListener owner;
    final int position;

    ItemLongClickRenameListener(final ListItemLongClickListener parent, final int location) {
        owner = parent;
        position = location;
    }

    public void onClick(DialogInterface dialog,	int which) {
        dialog.dismiss();
        owner.activity.showRenameDialog(position);
    }
}
