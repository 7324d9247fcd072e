/*
 * Turns a long press on a list row into message 1, which makes the handler show the preview,
 * rename and delete dialog.
 */
package com.evvilor.gosafelifecam100;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

class DeviceItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final MainListActivity activity;

	DeviceItemLongClickListener(MainListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int pos,
			long id) {
		if (activity.viewMode != 0)
			return true;

		Message msg = new Message();
		msg.what = 1; /* long-click */
		msg.arg1 = pos;
		activity.mainHandler.sendMessage(msg);
		// Returning true consumes the press, even when it is ignored outside list mode, so no
		// click follows it.
		return true;
	}

}
