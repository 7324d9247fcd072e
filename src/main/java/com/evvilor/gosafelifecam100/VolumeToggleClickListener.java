/*
 * Mute button handler that flips the music stream between muted and unmuted on each click.
 */
package com.evvilor.gosafelifecam100;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.widget.ImageButton;

class VolumeToggleClickListener implements View.OnClickListener {
    final ClientPreviewActivity activity;
    final ImageButton button;

    VolumeToggleClickListener(ClientPreviewActivity activity, ImageButton button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        // The icon, system mute and static isMuted flag
        // change together, and PlaybackMessageHandler reads isMuted to pick icons.
        if (ClientPreviewActivity.isMuted) {
            this.button.setImageResource(R.drawable.volume01);
            ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).setStreamMute(AudioManager.STREAM_MUSIC, false);
            ClientPreviewActivity.isMuted = false;
        } else {
            this.button.setImageResource(R.drawable.volume02);
            ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).setStreamMute(AudioManager.STREAM_MUSIC, true);
            ClientPreviewActivity.isMuted = true;
        }
    }
}
