/*
 * One reusable audio buffer plus its filled byte count, passed back and forth between the reader
 * and the player.
 */
package com.evvilor.gosafelifecam100;

class AudioFrame {
    int length;
    byte[] data;
    final AudioPlayer player;

    AudioFrame(AudioPlayer player) {
        this.player = player;
        length = 0;
        data = null;
    }
}
