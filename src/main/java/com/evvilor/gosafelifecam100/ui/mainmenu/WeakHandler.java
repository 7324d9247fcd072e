/*
 * Handler that holds its activity only through a weak reference, so the handler alone does not
 * keep the activity reachable.
 */
package com.evvilor.gosafelifecam100.ui.mainmenu;

import android.os.Handler;

import java.lang.ref.WeakReference;

 class WeakHandler extends Handler {
	public final WeakReference mActivityRef;

	public WeakHandler(NewMainMenu_Activity activity) {
		mActivityRef = new WeakReference(activity);
	}
}
