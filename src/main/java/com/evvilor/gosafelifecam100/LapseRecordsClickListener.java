/*
 * Selects the lapse folder. It finds the folderAdapter entry named LAP and, if the clicked button
 * is not already in the selection colour, saves the list's first visible row and pixel offset,
 * colours the button and posts code 6 with that folder's entries. Every click clears the normal
 * button's colour.
 */
package com.evvilor.gosafelifecam100;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;

class LapseRecordsClickListener implements View.OnClickListener {
    final ClientPreviewActivity activity;

    LapseRecordsClickListener(ClientPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        int folderCount = activity.folderAdapter.getCount();
        for (int i = 0; i < folderCount; i++) {
            FolderEntry entry = activity.folderAdapter.getFolderItem(i);
            if (entry.name.equals("LAP")) {
                // The cast expects a plain-colour background; a repeat click on the selected
                // button posts nothing.
                ColorDrawable bg = (ColorDrawable) view.getBackground();
                if (bg.getColor() != 0xff0022cc) {
                    ListView listView = (ListView) activity.findViewById(R.id.playback_list);
                    activity.listScrollIndex = listView.getFirstVisiblePosition();
                    View topChild = listView.getChildAt(0);
                    activity.listScrollOffset = topChild == null ? 0 : topChild.getTop();
                    view.setBackgroundColor(0xff0022cc);
                    ClientPreviewActivity.postObjectMessage(6, entry.entries);
                }
            }
        }
        activity.findViewById(R.id.normal_records).setBackgroundColor(Color.TRANSPARENT);
    }
}
