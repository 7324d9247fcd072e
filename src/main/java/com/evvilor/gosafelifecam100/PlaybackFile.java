/*
 * Playback list entry holding one file name, which PlaybackAdapter parses for display.
 */
package com.evvilor.gosafelifecam100;

public class PlaybackFile {
    public String fileName;

    public PlaybackFile(String fileName) {
        this.fileName = fileName;
    }
}
