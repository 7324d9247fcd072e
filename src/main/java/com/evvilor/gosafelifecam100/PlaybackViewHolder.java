/*
 * Caches a playback row's info layout and download button in the view tag so recycled rows skip
 * findViewById.
 */
package com.evvilor.gosafelifecam100;

import android.widget.ImageButton;
import android.widget.LinearLayout;

class PlaybackViewHolder {
    public final ImageButton downloadButton;
    public final LinearLayout infoLayout;

    public PlaybackViewHolder(LinearLayout linearLayout, ImageButton imageButton) {
        this.infoLayout = linearLayout;
        this.downloadButton = imageButton;
    }
}
