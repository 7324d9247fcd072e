/*
 * Handler bound to a looper the capture supplies; queued messages become native speaker writes, so
 * the send runs on that looper's thread instead of the poster's.
 */
package com.evvilor.gosafelifecam100;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs on the capture's convert thread. Message 0 sends one buffer of samples (obj, a short[]) to
 * the camera; arg1 and arg2 hold the previous buffer's last two samples. Message 1 ends the thread.
 */
class AudioSendHandler extends Handler {
    final AudioCapture capture;

    AudioSendHandler(AudioCapture capture, Looper looper) {
        super(looper);
        this.capture = capture;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            short[] samples = (short[]) msg.obj;
            // The whole array is sent; its length is the sample count.
            WifiClientJNI.JNI_SpeakerPCM_SendData2(samples, samples.length);
        } else if (msg.what == 1) {
            // quit discards the pending queue, so any buffer queued behind message 1 is dropped
            // and never sent.
            getLooper().quit();
        }
    }
}
