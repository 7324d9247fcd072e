/*
 * Plays 48 kHz mono 16-bit PCM from the native client through an AudioTrack in stream mode. The
 * constructor builds the track and the frame reader, then starts two threads: the reader fills
 * frames from JNI, and run, on the playback thread, writes them to the track and recycles them.
 * Volatile flags shared with the reader control shutdown: stopThreads stops playback first, then
 * the reader, and drains the queue in between.
 */
package com.evvilor.gosafelifecam100;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.SystemClock;

public class AudioPlayer implements Runnable {

    volatile boolean playing = false;
    volatile boolean readerRunning = false;
    /**
     * Both stop flags start true until startThreads clears them.
     */
    volatile boolean stopRequested = true;
    volatile boolean readerStopRequested = true;
    int bufferSize = 4096;

    private Thread playbackThread;
    private Thread pcmThread;
    private AudioTrack audioTrack;
    private AudioFrameReader frameReader;

    public AudioPlayer() {
        createAudioTrack();
        startThreads();
    }

    public void createAudioTrack() {
        // Twice the platform minimum, in bytes. This value is also each frame's buffer length and
        // the largest read requested from JNI.
        bufferSize = 2 * AudioTrack.getMinBufferSize(48000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);

        audioTrack =
                new AudioTrack(AudioManager.STREAM_MUSIC,
                        48000, AudioFormat.CHANNEL_CONFIGURATION_MONO,
                        AudioFormat.ENCODING_PCM_16BIT,
                        bufferSize,
                        AudioTrack.MODE_STREAM);
        audioTrack.play();

        // Built after bufferSize is set, because the reader sizes its single buffer from it.
        frameReader = new AudioFrameReader(this);
        return;
    }

    public void startThreads() {
        stopRequested = false;
        readerStopRequested = false;
        pcmThread = new Thread(frameReader, "pcm");
        pcmThread.start();

        playbackThread = new Thread(this, "AudioPlayback");
        playbackThread.start();

        // The caller blocks here, polling every 30 ms, until both threads have raised their
        // running flags.
        SystemClock.sleep(30);
        while (!readerRunning) {
            SystemClock.sleep(30);
        }

        while (!playing) {
            SystemClock.sleep(30);
        }
        WifiClientJNI.LOGE("Livecam_AudioPlayback start playing");
        return;
    }

    public void stopThreads() {
        stopRequested = true;

        // Playback stops first. While stopRequested is set and playing is still true, the reader
        // supplies empty frames so run's take can return.
        SystemClock.sleep(60);
        while (playing) {
            SystemClock.sleep(30);
        }

        // The reader is told to stop only after run has exited.
        readerStopRequested = true;

        SystemClock.sleep(60);
        // keep handing filled buffers back so the reader thread is never blocked
        while (readerRunning) {
            // Moving filled frames back to the empty queue unblocks a reader waiting in put, so it
            // can reach its stop check.
            if (frameReader.filledBuffers.size() != 0) {
                try {
                    AudioFrame frame = frameReader.filledBuffers.take();
                    frameReader.emptyBuffers.put(frame);
                } catch (InterruptedException ie) {
                }
            }

            SystemClock.sleep(30);
        }

        WifiClientJNI.LOGE("Livecam_AudioPlayback released");
        return;
    }

    @Override
    public void run() {
        playing = true;
        double timer = System.currentTimeMillis();

        while (!stopRequested) {
            try {
                AudioFrame frame = frameReader.filledBuffers.take();

                // Zero-length frames arrive when no audio was read or during shutdown; they are
                // recycled without being written.
                if (frame.length == 0) {
                    frameReader.emptyBuffers.put(frame);
                    continue;
                }

                // Checked again so that nothing is written if a stop was requested while take was
                // waiting.
                if (!stopRequested)
                    audioTrack.write(frame.data, 0, frame.length);

                frameReader.emptyBuffers.put(frame);
            } catch (InterruptedException ie) {
            }
        }
        // Once the loop ends, the track is stopped and released on the playback thread; a new
        // track comes only from createAudioTrack.
        audioTrack.stop();
        audioTrack.release();

        playing = false;

        return;
    }
}
