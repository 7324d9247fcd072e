/*
 * Hides the normal_records and lapse_records panels of the preview activity, making each
 * invisible, transparent and unclickable; ShowRecordsTask reverses these steps.
 */
package com.evvilor.gosafelifecam100;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

class HideRecordsTask implements Runnable {
    final ClientPreviewHandler parent;

    HideRecordsTask(ClientPreviewHandler parent) {
        this.parent = parent;
    }

    public void run() {
        LinearLayout view = (LinearLayout) parent.activity
                .findViewById(R.id.normal_records);
        // Each panel is looked up and null-checked on its own, so a layout that lacks one panel
        // still has the other hidden.
        if (view != null) {
            view.setVisibility(View.INVISIBLE);
            view.setBackgroundColor(Color.TRANSPARENT);
            view.setClickable(false);
        }
        view = (LinearLayout) parent.activity
                .findViewById(R.id.lapse_records);
        if (view != null) {
            view.setVisibility(View.INVISIBLE);
            view.setBackgroundColor(Color.TRANSPARENT);
            view.setClickable(false);
        }
    }
}
