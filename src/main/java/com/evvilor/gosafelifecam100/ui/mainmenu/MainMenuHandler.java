/*
 * Handler on a worker looper that applies camera results to the activity: new or updated entries,
 * refreshed thumbnails, and a quit request.
 */
package com.evvilor.gosafelifecam100.ui.mainmenu;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evvilor.gosafelifecam100.R;

class MainMenuHandler extends Handler {
	final NewMainMenu_Activity mActivity;

	MainMenuHandler(NewMainMenu_Activity activity, Looper looper) {
		super(looper);
		mActivity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// While workerStarted is false, every message is dropped, including quit.
		if (mActivity.workerStarted) {
			switch (msg.what) {
			case R.id.main_add_ipcam:
				CameraEntry entry = (CameraEntry) msg.obj;
				mActivity.addOrUpdateCamera(entry);
				break;
			case R.id.main_update_thumbnail:
				CameraEntry updated = (CameraEntry) msg.obj;
				mActivity.updateBitmap(updated.serialNumber, updated.thumbnail);
				break;
			case R.id.main_quit:
				// Quitting stops this looper's loop; clearing the flag and the static handler
				// reference marks the worker as stopped.
				Looper.myLooper().quit();
				mActivity.workerStarted = false;
				NewMainMenu_Activity.workHandler = null;
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	}

}
