package com.evvilor.gosafelifecam100;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

class ListItemClickListener implements AdapterView.OnItemClickListener {
    final ClientPreviewActivity activity;
    final ListView listView;

    ListItemClickListener(ClientPreviewActivity activity, ListView listView) {
        this.activity = activity;
        this.listView = listView;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        PlaybackFile clicked = (PlaybackFile) this.listView.getItemAtPosition(position);
        // Selected as a row's own click does, so skip and the end of a recording move on from it.
        activity.normalRecordAdapter.selectedIndex = position;
        ClientPreviewActivity.postWorkObjectMessage(7, clicked.fileName);
        WifiClientJNI.LOGE(clicked.fileName + " been clicked !!");
    }
}
