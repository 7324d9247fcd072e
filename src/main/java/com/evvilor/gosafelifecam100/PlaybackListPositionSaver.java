/*
 * Saves the playback list's scroll spot as first visible row index plus that row's top offset in
 * pixels.
 */
package com.evvilor.gosafelifecam100;

import android.view.View;
import android.widget.ListView;

class PlaybackListPositionSaver implements Runnable {
	final ClientPreviewHandler owner;

	PlaybackListPositionSaver(ClientPreviewHandler owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		ListView lv = (ListView) owner.activity.findViewById(R.id.playback_list);
		owner.activity.listScrollIndex = lv.getFirstVisiblePosition();
		View v = lv.getChildAt(0);
		// With no children the offset is 0; a row partly scrolled off gives a negative top, such
		// as -20.
		owner.activity.listScrollOffset = (v == null) ? 0 : v.getTop();
	}
}
