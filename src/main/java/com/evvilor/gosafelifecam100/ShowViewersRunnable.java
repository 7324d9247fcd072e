/*
 * UI-thread task that makes tv_viewers visible on the current preview; it does nothing when there
 * is no preview or no such view.
 */
package com.evvilor.gosafelifecam100;

import android.view.View;

/**
 * Shows the viewer count of the current preview; it changes a view, so it runs on the UI thread.
 */
class ShowViewersRunnable implements Runnable {
    @Override
    public void run() {
        if (ClientPreviewActivity.instance != null) {
            View viewers = ClientPreviewActivity.instance.findViewById(R.id.tv_viewers);
            if (viewers != null) {
                viewers.setVisibility(View.VISIBLE);
            }
        }
    }
}
