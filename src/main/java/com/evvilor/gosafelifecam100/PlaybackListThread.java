/*
 * Builds the recording list for playback from the file names the camera returns over the P2P
 * socket. Names matching the PPG or LAP patterns become PlaybackFile objects, are sorted in
 * descending name order with FileNameComparator, and are split into a PPG and a LAP FolderEntry.
 * The folder list is posted as message 15. When PPG has entries, they are also posted as message 6
 * and the record panels are shown; otherwise a no-file alert runs and the mode returns to 0.
 */
package com.evvilor.gosafelifecam100;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Fetches the playback list over the socket in socketId. It runs only in mode 1 with a
 * non-negative socket.
 */
class PlaybackListThread extends Thread {
    final ClientPreviewHandler owner;

    PlaybackListThread(ClientPreviewHandler owner, String threadName) {
        super(threadName);
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            if (ClientPreviewActivity.getMode() == 1
                    && owner.activity.socketId >= 0) {
                String[] playbackList = WifiClientJNI.JNI_P2P_GetPlaybackList(owner.activity.socketId);
                // Checked again after the native call, since socketId or the mode can change
                // while it runs.
                if (owner.activity.socketId >= 0
                        && ClientPreviewActivity.getMode() == 1
                        && playbackList != null) {
                    // String.matches needs the whole name to fit, so for example PPG123456_a.mp4
                    // is kept while x_PPG123456.mp4 or PPG12.mp4 is dropped.
                    Pattern p = Pattern
                            .compile("PPG[0-9][0-9][0-9][0-9][0-9][0-9].*[.]mp4||PPG[0-9][0-9][0-9][0-9][0-9][0-9].*[.]mov||LAP[0-9][0-9][0-9][0-9][0-9][0-9].*[.]mp4||LAP[0-9][0-9][0-9][0-9][0-9][0-9].*[.]mov");
                    List<PlaybackFile> files = new LinkedList<PlaybackFile>();
                    for (int i = 0; i < playbackList.length; i++) {
                        if (playbackList[i].matches(p.toString())) {
                            files.add(new PlaybackFile(playbackList[i]));
                        }
                    }
                    // Sorting before the split keeps each folder's entries in descending name
                    // order, because the split loop preserves list order.
                    Collections.sort(files, new FileNameComparator(this));
                    List<FolderEntry> folders = new LinkedList<FolderEntry>();
                    FolderEntry ppg = new FolderEntry("PPG");
                    FolderEntry lap = new FolderEntry("LAP");
                    for (int i = 0; i < files.size(); i++) {
                        PlaybackFile element = files.get(i);
                        // Classified by contains, not by prefix, and PPG is tested first: a name
                        // such as LAP123456_PPG.mov lands in the PPG folder.
                        if (element.fileName.contains("PPG")) {
                            ppg.entries.add(element);
                        } else if (element.fileName.contains("LAP")) {
                            lap.entries.add(element);
                        } else {
                            WifiClientJNI.LOGE("[get_file_list] file not contain PPG or LAP ");
                        }
                    }
                    // Both folders are added even when empty, so the list holds exactly two
                    // entries at this point.
                    folders.add(ppg);
                    folders.add(lap);
                    if (folders.size() != 0) {
                        ClientPreviewActivity.postObjectMessage(
                                15,
                                folders);
                        boolean normalPresent = false;
                        // Only the PPG folder decides the outcome: the loop stops at it, and LAP
                        // files alone count as no file.
                        for (int i = 0; i < folders.size(); i++) {
                            FolderEntry folderEntry = folders.get(i);
                            if (folderEntry.name.equals("PPG")) {
                                if (folderEntry.entries.size() != 0) {
                                    ClientPreviewActivity.postObjectMessage(
                                            6,
                                            folderEntry.entries);
                                    // ShowRecordsTask changes views, so it is handed to the UI
                                    // thread.
                                    owner.activity.runOnUiThread(new ShowRecordsTask(this));
                                    normalPresent = true;
                                }
                                break;
                            }
                        }
                        // Example: 0 PPG files and 3 LAP files still post message 15 with both
                        // folders, then NoFileAlertRunnable runs and the mode goes to 0.
                        if (normalPresent == false) {
                            owner.activity
                                    .runOnUiThread(new NoFileAlertRunnable(this));
                            ClientPreviewActivity.setMode(0);
                        }
                    } else {
                        owner.activity
                                .runOnUiThread(new NoFileDialogTask(this));
                        ClientPreviewActivity.setMode(0);
                    }
                } else {
                    // Reached when socketId went negative, the mode left 1 or the list was null.
                    // NoFileAlertRetryRunnable runs only for a null list with a non-negative
                    // socketId, and the mode is reset to 0 in every case.
                    if (owner.activity.socketId >= 0
                            && playbackList == null) {
                        owner.activity
                                .runOnUiThread(new NoFileAlertRetryRunnable(
                                        this));
                    }
                    ClientPreviewActivity.setMode(0);
                }
            }
        } catch (Exception e) {
            WifiClientJNI.LOGE("Exception Get Playback List : " + e);
        }
        // Message 1 is posted and playbackListThread is cleared on every exit, including after an
        // exception.
        ClientPreviewActivity.postMessage(1);
        owner.activity.playbackListThread = null;
    }
}
