/*
 * Holds one folder row's info layout and download button; it is stored in the view tag so recycled
 * rows skip findViewById.
 */
package com.evvilor.gosafelifecam100;

import android.widget.ImageButton;
import android.widget.LinearLayout;

class FolderViewHolder {
    public final ImageButton downloadButton;
    public final LinearLayout infoLayout;

    public FolderViewHolder(LinearLayout linearLayout, ImageButton imageButton) {
        this.infoLayout = linearLayout;
        this.downloadButton = imageButton;
    }
}
