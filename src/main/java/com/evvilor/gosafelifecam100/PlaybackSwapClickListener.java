/*
 * Moves playback between the PPG and LAP folders, judged by the text currently shown as the
 * playback file name. For the target folder found in folderAdapter, it loads that folder's entries
 * into the list with code 6 and moves the selection colour to the matching folder button. It then
 * posts work message 2, sets mode 7 and asks the work handler to play the renamed file. A name
 * containing neither string does nothing.
 */
package com.evvilor.gosafelifecam100;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

// Swaps between normal (PPG) and lapse (LAP) playback modes.
class PlaybackSwapClickListener implements View.OnClickListener {
    final ClientPreviewActivity activity;

    PlaybackSwapClickListener(ClientPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        TextView fileNameText = (TextView) activity.findViewById(R.id.playback_file_name);
        String currentFileName = fileNameText.getText().toString();
        // PPG is tested first, so a name containing both strings is treated as a normal recording.
        if (currentFileName.contains("PPG")) {
            // Without a LAP folder in the list, the loop matches nothing and the click has no
            // effect at all.
            int folderCount = activity.folderAdapter.getCount();
            // Both directions search folderAdapter. Each matching folder entry repeats the
            // whole sequence, so duplicate names would post the play request more than once.
            for (int i = 0; i < folderCount; i++) {
                FolderEntry entry = activity.folderAdapter.getFolderItem(i);
                if (entry.name.equals("LAP")) {
                    ClientPreviewActivity.postObjectMessage(6, entry.entries);
                    activity.findViewById(R.id.normal_records).setBackgroundColor(Color.TRANSPARENT);
                    activity.findViewById(R.id.lapse_records).setBackgroundColor(0xff0022cc);
                    // String.replace swaps every occurrence, e.g. a name holding PPG twice gets
                    // LAP in both places.
                    String newFileName = currentFileName.replace("PPG", "LAP");
                    ClientPreviewActivity.postWorkMessage(2);
                    ClientPreviewActivity.setMode(7);
                    ClientPreviewActivity.workHandler.obtainMessage(R.id.preview_p2p_play, newFileName).sendToTarget();
                }
            }
        } else if (currentFileName.contains("LAP")) {
            int folderCount = activity.folderAdapter.getCount();
            for (int j = 0; j < folderCount; j++) {
                FolderEntry entry = activity.folderAdapter.getFolderItem(j);
                if (entry.name.equals("PPG")) {
                    ClientPreviewActivity.postObjectMessage(6, entry.entries);
                    activity.findViewById(R.id.normal_records).setBackgroundColor(0xff0022cc);
                    activity.findViewById(R.id.lapse_records).setBackgroundColor(Color.TRANSPARENT);
                    // The same full replacement runs in reverse, so every LAP in the name becomes
                    // PPG.
                    String newFileName = currentFileName.replace("LAP", "PPG");
                    ClientPreviewActivity.postWorkMessage(2);
                    ClientPreviewActivity.setMode(7);
                    ClientPreviewActivity.workHandler.obtainMessage(R.id.preview_p2p_play, newFileName).sendToTarget();
                }
            }
        }
    }
}
