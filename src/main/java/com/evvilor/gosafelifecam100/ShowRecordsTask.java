/*
 * Makes the normal_records and lapse_records panels visible and clickable, giving normal_records
 * the color 0xFF0022CC and leaving lapse_records transparent. PlaybackListThread runs it on the UI
 * thread once the PPG folder has entries.
 */
package com.evvilor.gosafelifecam100;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

class ShowRecordsTask implements Runnable {
    final PlaybackListThread owner;

    ShowRecordsTask(PlaybackListThread owner) {
        this.owner = owner;
    }

    public void run() {
        LinearLayout view = (LinearLayout) owner.owner.activity
                .findViewById(R.id.normal_records);
        if (view != null) {
            view.setBackgroundColor(0xFF0022CC);
            view.setClickable(true);
            view.setVisibility(View.VISIBLE);
        }
        view = (LinearLayout) owner.owner.activity
                .findViewById(R.id.lapse_records);
        if (view != null) {
            view.setBackgroundColor(Color.TRANSPARENT);
            view.setClickable(true);
            view.setVisibility(View.VISIBLE);
        }
    }
}
