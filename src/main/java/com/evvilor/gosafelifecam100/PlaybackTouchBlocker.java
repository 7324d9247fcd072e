/*
 * Consumes every touch by returning true, so the view's own touch handling never receives the
 * event.
 */
package com.evvilor.gosafelifecam100;

import android.view.MotionEvent;
import android.view.View;

class PlaybackTouchBlocker implements View.OnTouchListener {
	final ClientPreviewHandler owner;

	PlaybackTouchBlocker(ClientPreviewHandler owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
