/*
 * Long press on a recording row posts work message 12 with that row's file name.
 */
package com.evvilor.gosafelifecam100;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

class RecordItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final ClientPreviewActivity activity;
    final ListView listView;

    RecordItemLongClickListener(ClientPreviewActivity activity, ListView listView) {
        this.activity = activity;
        this.listView = listView;
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        PlaybackFile clicked = (PlaybackFile) this.listView.getItemAtPosition(position);
        ClientPreviewActivity.postWorkObjectMessage(12, clicked.fileName);
        // Returning true consumes the long press, so the list does not also deliver a normal item
        // click for the same touch.
        return true;
    }
}
