package com.evvilor.gosafelifecam100;

import android.widget.Toast;

final class LostConnectToastRunnable
        implements Runnable {
    @Override
    public void run() {
        // Skips the toast when no preview activity exists.
        if (ClientPreviewActivity.instance != null) {
            Toast.makeText(ClientPreviewActivity.instance, R.string.notify_p2p_lost_connect, Toast.LENGTH_SHORT).show();
        }
    }
}
