/*
 * Click listener bound to one adapter position; on click it posts that folder's entry list to
 * ClientPreviewActivity as object message 6.
 */
package com.evvilor.gosafelifecam100;

import android.view.View;

class FolderClickListener implements View.OnClickListener {
    final FolderAdapter adapter;
    final int position;

    FolderClickListener(FolderAdapter folderAdapter, int position) {
        this.adapter = folderAdapter;
        this.position = position;
    }

    public void onClick(View view) {
        ClientPreviewActivity.postObjectMessage(6, this.adapter.getFolderItem(this.position).entries);
    }
}
