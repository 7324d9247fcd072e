/*
 * Pulls audio from the native client on its own thread and hands it to the player through two
 * queues that each hold one frame. It takes the empty frame, fills it through JNI, and puts it on
 * the filled queue. The player's run loop takes the frame from there and puts it back on the empty
 * queue. The flags on the player coordinate startup and shutdown with startThreads and
 * stopThreads.
 */
package com.evvilor.gosafelifecam100;

import android.os.SystemClock;

import java.util.concurrent.LinkedBlockingQueue;

class AudioFrameReader implements Runnable {

    final AudioPlayer player;
    final LinkedBlockingQueue<AudioFrame> filledBuffers;
    final LinkedBlockingQueue<AudioFrame> emptyBuffers;

    AudioFrameReader(AudioPlayer player) {
        this.player = player;
        // Both queues have capacity one and the loop below seeds a single frame, so one buffer
        // circulates and each put blocks until the other side has taken it.
        filledBuffers = new LinkedBlockingQueue<>(1);
        emptyBuffers = new LinkedBlockingQueue<>(1);
        int n = 0;
        while (n < 1) {
            try {
                AudioFrame frame = new AudioFrame(this.player);
                frame.length = 0;
                // Sized from player.bufferSize, so createAudioTrack must set that field before it
                // constructs the reader.
                frame.data = new byte[this.player.bufferSize];
                this.emptyBuffers.put(frame);
                n ++;
            } catch (InterruptedException ie) {
                break;
            }
        }
    }

    @Override
    public void run() {
        // startThreads polls this flag and does not return until it is set.
        player.readerRunning = true;
        while (true) {
            if (player.readerStopRequested)
                break;

            try {
                // while playback is stopping, feed empty frames so the player is never blocked
                if (player.stopRequested && player.playing) {
                    // While playback stops, an empty frame is queued only when the filled queue is
                    // empty, so a blocked take in the player's run can return and see the stop
                    // flag.
                    if (filledBuffers.size() == 0) {
                        final AudioFrame frame = emptyBuffers.take();
                        frame.length = 0;
                        filledBuffers.put(frame);
                    }
                    SystemClock.sleep(30);
                    continue;
                }

                final AudioFrame frame = emptyBuffers.take();
                // Asks for at most bufferSize bytes and stores the returned count; zero means no
                // audio was read.
                frame.length = WifiClientJNI.JNI_AVGetAudioFrame(frame.data, player.bufferSize);
                // Empty frames are still passed on so the player's take returns; the reader then
                // waits 60 ms unless playback is stopping.
                if (frame.length == 0) {
                    filledBuffers.put(frame);
                    if (player.stopRequested && player.playing)
                        continue;
                    SystemClock.sleep(60);
                    continue;
                }
                filledBuffers.put(frame);
            } catch (InterruptedException ie) {
            }
        }
        // stopThreads waits for this flag to clear and keeps draining filled frames meanwhile, so
        // the put above cannot stay blocked.
        player.readerRunning = false;
        return;
    }
}
