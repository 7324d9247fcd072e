/*
 * Click listener whose onClick does nothing; FolderAdapter attaches it to each row's download
 * button.
 */
package com.evvilor.gosafelifecam100;

import android.view.View;

class FolderNoOpClickListener implements View.OnClickListener {
    final FolderAdapter adapter;

    FolderNoOpClickListener(FolderAdapter folderAdapter) {
        this.adapter = folderAdapter;
    }

    public void onClick(View view) {
    }
}
