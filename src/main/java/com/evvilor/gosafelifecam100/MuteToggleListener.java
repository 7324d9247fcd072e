/*
 * Toggles muting of the music audio stream when the mute button is clicked, keeping the button
 * icon and the static ClientPreviewActivity.isMuted flag in step with the stream.
 */
package com.evvilor.gosafelifecam100;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.widget.ImageButton;

class MuteToggleListener implements View.OnClickListener {

    final ClientPreviewActivity activity;
    final ImageButton button;

    MuteToggleListener(ClientPreviewActivity activity, ImageButton button) {
        this.activity = activity;
        this.button = button;
    }

    public void onClick(View view) {
        // the [mute] button
        // turn mute on or off
        if (ClientPreviewActivity.isMuted) {
            // Currently muted: show volume01, unmute STREAM_MUSIC and clear the flag. The state is
            // read from the static flag, not from AudioManager, so it is shared by every listener
            // instance.
            button.setImageResource(R.drawable.volume01);
            AudioManager audio = (AudioManager) activity
                    .getSystemService(Context.AUDIO_SERVICE);
            audio.setStreamMute(AudioManager.STREAM_MUSIC, false);
            ClientPreviewActivity.isMuted = false;
        } else {
            // Currently unmuted: show volume02, mute the stream and set the flag.
            button.setImageResource(R.drawable.volume02);
            AudioManager audio = (AudioManager) activity
                    .getSystemService(Context.AUDIO_SERVICE);
            audio.setStreamMute(AudioManager.STREAM_MUSIC, true);
            ClientPreviewActivity.isMuted = true;
        }
    }
}
