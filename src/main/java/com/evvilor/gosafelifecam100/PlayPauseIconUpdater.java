/*
 * Runnable that shows the pause icon on the play_pause button when the preview activity reports
 * mode 2, and leaves the icon as it is in any other mode.
 */
package com.evvilor.gosafelifecam100;

import android.widget.ImageButton;

class PlayPauseIconUpdater implements Runnable {
  final JumpRewindTask holder;

  PlayPauseIconUpdater(
      final JumpRewindTask holder) {
    this.holder = holder;
  }

  public void run() {
    // mode 2: playing, so offer the pause icon
    if (ClientPreviewActivity.getMode() == 2) {
      ((ImageButton) this.holder.activity.findViewById(R.id.play_pause))
          .setImageResource(R.drawable.ic_pause_white_48dp);
    }
  }
}
