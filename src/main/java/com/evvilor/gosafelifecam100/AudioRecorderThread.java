/*
 * Worker thread that opens the microphone, attaches a noise suppressor when the device offers one,
 * and lets AudioCapture.recordAndConvert pull samples until it returns. Setup, the blocking read
 * loop and teardown all run on this one thread, in that order.
 */
package com.evvilor.gosafelifecam100;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.audiofx.NoiseSuppressor;

/**
 * Records from the microphone for an AudioCapture: mono 16-bit at the capture's sample rate. The
 * recorder lives in capture.recorder while recordAndConvert runs and is cleared afterwards.
 */
class AudioRecorderThread extends Thread {
    final AudioCapture capture;

    AudioRecorderThread(AudioCapture capture, String name) {
        super(name);
        this.capture = capture;
    }

    @Override
    public void run() {
        // The minimum buffer for mono 16-bit at this rate is stored on the capture first, and the
        // recorder is then built with exactly that size.
        capture.bufferSize = AudioRecord.getMinBufferSize(capture.sampleRate,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, capture.sampleRate,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, capture.bufferSize);
        NoiseSuppressor suppressor = null;
        if (NoiseSuppressor.isAvailable()) {
            suppressor = NoiseSuppressor.create(recorder.getAudioSessionId());
        }
        capture.recorder = recorder;
        recorder.startRecording();
        // recordAndConvert blocks for the whole capture; stop and release come only after it
        // returns, and the suppressor goes after the recorder whose session it was attached to.
        capture.recordAndConvert();
        recorder.stop();
        recorder.release();
        if (suppressor != null) {
            suppressor.release();
        }
        capture.recorder = null;
    }
}
