/*
 * Closes the item dialog and opens the activity's rename dialog for the position captured when the
 * item dialog was built.
 */
package com.evvilor.gosafelifecam100.ui.mainmenu;

import android.content.DialogInterface;

class ItemClickRenameListener implements DialogInterface.OnClickListener
{
    final ListItemClickListener owner;
    final int position;

    ItemClickRenameListener(final ListItemClickListener parent, final int location) {
        owner = parent;
        position = location;
    }

    public void onClick(DialogInterface dialog,	int which)
    {
        dialog.dismiss();
        owner.activity.showRenameDialog(position);
    }
}
