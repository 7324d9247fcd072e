/*
 * Settings button of the preview: it changes the preview mode twice and then opens
 * LiveCamSettingActivity with the preview's socket id.
 */
package com.evvilor.gosafelifecam100;

import android.content.Intent;
import android.view.View;

/**
 * Opens the camera's settings on the session the preview holds.
 */
class SettingButtonClickListener implements View.OnClickListener {
    final ClientPreviewActivity activity;

    SettingButtonClickListener(ClientPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Mode 3 stops the stream and the talk but keeps the session; mode 8 keeps onPause from
        // closing it while the settings use it. onResume then goes back to live.
        ClientPreviewActivity.setMode(3);
        ClientPreviewActivity.setMode(8);
        Intent intent = new Intent(activity, LiveCamSettingActivity.class);
        // The key "socket id" must match the one the settings activity reads; an id of -1 is
        // passed on as is.
        intent.putExtra("socket id", activity.socketId);
        activity.startActivity(intent);
    }
}
