/*
 * Records audio on a worker thread and hands each buffer to a separate handler thread. start sets
 * the recording flag and mutes the music stream unless ClientPreviewActivity.isMuted is set. It
 * launches AudioRecorderThread only while recorder is null. stop clears the flag and unmutes under
 * the same check. recordAndConvert reads until the flag drops, then posts a closing message.
 */
package com.evvilor.gosafelifecam100;

import android.media.AudioManager;
import android.media.AudioRecord;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

public class AudioCapture {
    public AudioRecord recorder = null;

    /**
     * volatile so that a false written by stop on one thread is seen by the read loop in
     * recordAndConvert on another.
     */
    private volatile boolean recording = false;

    private boolean paused = false;

    int bufferSize = 0;

    int sampleRate = 6000;

    int channelCount = 2;

    private AudioManager audioManager = null;

    int mode = 0;

    float volume = 1;

    public AudioCapture(AudioManager manager) {
        audioManager = manager;
    }

    public void start() {
        recording = true;
        if (ClientPreviewActivity.isMuted == false) {
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
        }
        if (recorder == null) {
            new AudioRecorderThread(this, "audio_record").start();
        }
    }

    /**
     * Reads samples while recording and passes each buffer, with the last two
     * samples of the previous buffer, to the convert thread.
     */
    final void recordAndConvert() {

        // Half of bufferSize, e.g. 4096 gives 2048 shorts; at least 2 are needed because the last
        // two are read after every pass.
        int readsize = bufferSize / 2;
        short[] readBuffer = new short[readsize];
        HandlerThread convertThread = new HandlerThread("convert_thread");
        convertThread.start();//开启子线程
        Handler convertHandler = new AudioSendHandler(this, convertThread.getLooper());
        short secondLastSample = 0;
        short lastSample = 0;
        while (recording == true && recorder != null) {
            recorder.read(readBuffer, 0, readsize);
            Message msg = new Message();
            // Cloned because the next read reuses readBuffer while the convert thread may still
            // hold this message.
            msg.obj = readBuffer.clone();
            msg.what = 0;
            msg.arg1 = secondLastSample;
            msg.arg2 = lastSample;
            convertHandler.sendMessage(msg);
            secondLastSample = readBuffer[readBuffer.length - 2];
            lastSample = readBuffer[readBuffer.length - 1];

        }
        // Queued after every data message, so the convert thread sees what 1 only once all buffers
        // before it are handled.
        convertHandler.obtainMessage(1).sendToTarget();
        WifiClientJNI.LOGE("thread exit ");
        WifiClientJNI.LOGE("thread exit ");
        WifiClientJNI.LOGE("thread exit ");
        WifiClientJNI.LOGE("thread exit ");

    }

    public void stop() {

        recording = false;
        if (ClientPreviewActivity.isMuted == false) {
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        }
    }

}
