/*
 * Orders PlaybackFile objects by fileName in descending order, because compareFiles compares the
 * second name against the first; for example PPG2 sorts before PPG1.
 */
package com.evvilor.gosafelifecam100;

import java.util.Comparator;

class FileNameComparator implements Comparator {
    final PlaybackListThread owner;

    FileNameComparator(PlaybackListThread owner) {
        this.owner = owner;
    }

    public int compare(Object object1, Object object2) {
        return compareFiles((PlaybackFile) object1, (PlaybackFile) object2);
    }

    public int compareFiles(PlaybackFile file1, PlaybackFile file2) {
        return file2.fileName.compareTo(file1.fileName);
    }
}
