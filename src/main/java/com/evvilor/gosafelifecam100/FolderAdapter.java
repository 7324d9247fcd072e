/*
 * List adapter that shows each FolderEntry as a row inflated from the playback_item layout. A row
 * shows only the folder name, and its time field is blanked. Each row keeps a FolderViewHolder in
 * its view tag, so a recycled view skips the findViewById lookups. Tapping a row's replay area
 * posts the folder's entry list to ClientPreviewActivity as object message 6. The download button
 * gets a listener that does nothing.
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

public class FolderAdapter extends BaseAdapter {
    private final Context context;
    private List items = Collections.emptyList();
    private int selectedIndex = -1;

    public Object getItem(int i) {
        return getFolderItem(i);
    }

    public FolderAdapter(Context context, List list) {
        this.context = context;
        this.items = list;
        this.selectedIndex = -1;
    }

    /**
     * Swaps the list reference and calls notifyDataSetChanged so the list view asks getCount again
     * and redraws. Every element must be a FolderEntry, or the cast in getFolderItem fails.
     */
    public void setItems(List list) {
        this.items = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.items.size();
    }

    public FolderEntry getFolderItem(int i) {
        return (FolderEntry) this.items.get(i);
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
            view.setTag(new FolderViewHolder(linearLayout, imageButton));
        } else {
            FolderViewHolder folderViewHolder = (FolderViewHolder) view.getTag();
            linearLayout = folderViewHolder.infoLayout;
            imageButton = folderViewHolder.downloadButton;
        }
        ((TextView) linearLayout.findViewById(R.id.playback_file)).setText(getFolderItem(position).name);
        ((TextView) linearLayout.findViewById(R.id.file_time)).setText("");
        // A new listener is attached on every bind because a recycled view may now show a
        // different position.
        view.findViewById(R.id.ll_replay).setOnClickListener(new FolderClickListener(this, position));
        imageButton.setOnClickListener(new FolderNoOpClickListener(this));
        return view;
    }
}
