/*
 * Named folder holding a list of entries, which starts as an empty LinkedList.
 */
package com.evvilor.gosafelifecam100;

import java.util.LinkedList;
import java.util.List;

public class FolderEntry {
    String name;
    List entries;

    public FolderEntry(String name) {
        this.name = name;
        this.entries = new LinkedList();
    }
}
