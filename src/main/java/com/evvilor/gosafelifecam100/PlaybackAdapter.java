/*
 * List adapter for PlaybackFile rows that turns each file name into a display name and a formatted
 * time. Names with exactly two underscores are parsed into parts; any other name is shown raw with
 * a dashed placeholder time. Rows reuse a PlaybackViewHolder kept in the view tag. Each bind
 * attaches a play listener to the replay area and a download listener to the button, and both
 * carry the row position. PlaybackItemClickListener sets selectedIndex on tap, and moveSelection
 * steps from it.
 */
package com.evvilor.gosafelifecam100;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

public class PlaybackAdapter extends BaseAdapter {
    final Context context;
    private List items = Collections.emptyList();
    /**
     * Index of the current row, -1 when none; written directly by PlaybackItemClickListener and
     * through moveSelection.
     */
    int selectedIndex = -1;

    public Object getItem(int i) {
        return getFileItem(i);
    }

    public PlaybackAdapter(Context context, List list) {
        this.context = context;
        this.items = list;
        this.selectedIndex = -1;
    }

    public void setItems(List list) {
        this.items = list;
        notifyDataSetChanged();
    }

    /**
     * Moves the selection by step and returns the new index. It returns -1 and leaves
     * selectedIndex unchanged when the result falls outside the list. Example: with 5 items and
     * selectedIndex 4, a step of 1 gives 5, so -1 is returned and the selection stays 4; from -1,
     * a step of 1 selects 0.
     */
    public int moveSelection(int step) {
        int index = this.selectedIndex + step;
        if (index < 0 || index >= this.items.size()) {
            return -1;
        }
        this.selectedIndex = index;
        return this.selectedIndex;
    }

    public int getCount() {
        return this.items.size();
    }

    public PlaybackFile getFileItem(int i) {
        return (PlaybackFile) this.items.get(i);
    }

    public long getItemId(int i) {
        return (long) i;
    }

    public View getView(int position, View view, ViewGroup viewGroup) {
        LinearLayout linearLayout;
        ImageButton imageButton;
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.playback_item, viewGroup, false);
            linearLayout = (LinearLayout) view.findViewById(R.id.ll_file_info);
            imageButton = (ImageButton) view.findViewById(R.id.playback_download_button);
            view.setTag(new PlaybackViewHolder(linearLayout, imageButton));
        } else {
            PlaybackViewHolder playbackViewHolder = (PlaybackViewHolder) view.getTag();
            linearLayout = playbackViewHolder.infoLayout;
            imageButton = playbackViewHolder.downloadButton;
        }
        PlaybackFile fileItem = getFileItem(position);
        String[] split = fileItem.fileName.split("_");
        // Example: clip_11112233_445566.mp4 splits into clip, 11112233 and 445566.mp4, and the
        // name shown is clip.mp4.
        if (split.length == 3) {
            // The extension comes from the whole name.
            int dotIndex = fileItem.fileName.lastIndexOf('.');
            if (dotIndex >= 0) {
                TextView textView = (TextView) linearLayout.findViewById(R.id.playback_file);
                textView.setText(split[0] + fileItem.fileName.substring(dotIndex));
            } else {
                ((TextView) linearLayout.findViewById(R.id.playback_file)).setText(split[0]);
            }
            // Drops the extension from the third part so the length check sees only its
            // characters; 445566.mp4 becomes 445566.
            int timeDotIndex = split[2].lastIndexOf('.');
            if (timeDotIndex >= 0) {
                split[2] = split[2].substring(0, timeDotIndex);
            }
            // The exact lengths keep the substring indices in range. The parts are sliced 4/2/2
            // and 2/2/2, so 11112233 and 445566 print as 1111/22/33 44:55:66. The characters are
            // not checked to be digits.
            if (split[1].length() == 8 && split[2].length() == 6) {
                TextView textView2 = (TextView) linearLayout.findViewById(R.id.file_time);
                textView2.setText(String.format("%s/%s/%s %s:%s:%s", new Object[]{split[1].substring(0, 4), split[1].substring(4, 6), split[1].substring(6, 8), split[2].substring(0, 2), split[2].substring(2, 4), split[2].substring(4, 6)}));
            } else {
                ((TextView) linearLayout.findViewById(R.id.file_time)).setText("----/--/-- --:--:--");
            }
        } else {
            ((TextView) linearLayout.findViewById(R.id.playback_file)).setText(fileItem.fileName);
            ((TextView) linearLayout.findViewById(R.id.file_time)).setText("----/--/-- --:--:--");
        }
        // Listeners are recreated on every bind because a recycled row view may now stand for
        // another position.
        view.findViewById(R.id.ll_replay).setOnClickListener(new PlaybackItemClickListener(this, position));
        imageButton.setOnClickListener(new PlaybackDownloadClickListener(this, position));
        return view;
    }
}
