/*
 * Long-press listener that switches the activity to landscape; returning false leaves the press
 * unconsumed, so other handling, such as a click on release, can still run.
 */
package com.evvilor.gosafelifecam100;

import android.content.pm.ActivityInfo;
import android.view.View;

class OrientationLongClickListener implements View.OnLongClickListener {

	final MainListActivity activity;

	OrientationLongClickListener(MainListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); // 水平横屏显示
		return false;
	}

}
