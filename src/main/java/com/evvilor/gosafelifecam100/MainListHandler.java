/*
 * Message handler that drives MainListActivity's views by message code. Code 0 shows a
 * connected-device notice, 1 the per-device action dialog, 2 and 3 open and close the camera scan
 * preview, 4 repeats autofocus, 5 shows a toast, 6 switches to the QR view and 7 refreshes the
 * list. Listeners and the network receiver send these codes so that view changes run on this
 * handler's looper thread. activity.viewMode records the current view (0 list, 1 camera, 2 QR),
 * and the list listeners check it.
 */
package com.evvilor.gosafelifecam100;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

class MainListHandler extends Handler {

	final MainListActivity activity;

	MainListHandler(MainListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		DialogInterface.OnClickListener listener;
		switch (msg.what) {
			case 0 /* connect */ :
				// Only one dialog is tracked in alertDialog, so any open one is dismissed before a
				// new one replaces it.
				if (activity.alertDialog != null) {
					activity.alertDialog.dismiss();
					activity.alertDialog = null;
				}
				// Message 0 expects connectedDeviceName to be a key in deviceMap.
				final DeviceInfo device = (DeviceInfo) activity.deviceMap.get(activity.connectedDeviceName);
				listener = new DismissDialogClickListener(this);
				activity.alertDialog = new AlertDialog.Builder(MainListActivity.context)
						.setTitle(R.string.app_name)
						.setMessage("偵測到與 " + device.displayName + " 連線中").setNeutralButton(R.string.dialog_yes, listener)
						.create();
				activity.alertDialog.show();
				break;
			case 1 /* long-click */ :
				// arg1 is the list position from the long press; all three listeners keep it and
				// read deviceList at that index when tapped.
				final int position = msg.arg1;
				if (activity.alertDialog != null) {
					activity.alertDialog.dismiss();
					activity.alertDialog = null;
				}
				final DialogInterface.OnClickListener previewListener = new PreviewClickListener(this, position);
				final DialogInterface.OnClickListener renameListener = new RenameClickListener(this, position);
				final DialogInterface.OnClickListener deleteListener = new DeleteClickListener(this, position);
				activity.alertDialog = new AlertDialog.Builder(MainListActivity.context)
						.setIcon(R.drawable.wifi_icon)
						.setTitle(((DeviceInfo) activity.deviceList.get(position)).displayName)
						.setCancelable(true)
						.setPositiveButton(R.string.ipcam_preview, previewListener)
						.setNeutralButton(R.string.ipcam_rename, renameListener)
						.setNegativeButton(R.string.ipcam_delete, deleteListener)
						.create();
				activity.alertDialog.show();
				break;
			case 2 /* create preview window */ :
				activity.viewMode = 1;
				// Any earlier camera is released first, so only one CameraController holds the
				// camera.
				if (activity.cameraController != null) {
					activity.cameraController.release();
					activity.cameraController = null;
				}

				if (activity.autoFocusHandler != null)
					activity.autoFocusHandler = null;

				// Each new controller and preview view gets a fresh focus handler.
				activity.autoFocusHandler = new AutoFocusHandler();
				activity.cameraController = new CameraController(activity.getApplication());
				activity.cameraController.openCamera();
				LinearLayout layout = (LinearLayout) activity.findViewById(R.id.camera_preview);
				// The preview view goes into the camera_preview container, and message 3 removes
				// it again.
				layout.addView(new Livecam_CameraPreview(activity.getApplication(), activity.cameraController, activity.autoFocusHandler));
				activity.findViewById(R.id.main_list_layout).setVisibility(View.INVISIBLE);
				activity.findViewById(R.id.camera_frame).setVisibility(View.VISIBLE);
				WifiClientJNI.LOGE("tvMain_Title onLongClick !");
				break;
			case 3 /* destroy preview window */ :
				activity.viewMode = 0;
				LinearLayout preview = (LinearLayout) activity.findViewById(R.id.camera_preview);
				// A child view means the camera preview is up; only then is the camera released
				// and portrait orientation requested.
				if (preview.getChildCount() != 0) {
					preview.removeAllViews();
					if (activity.cameraController != null) {
						activity.cameraController.release();
						activity.cameraController = null;
					}
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}

				activity.findViewById(R.id.camera_frame).setVisibility(View.GONE);
				// Hides both the camera and the QR views, so message 3 also returns from the QR
				// display shown by message 6.
				activity.findViewById(R.id.qr_code_layout).setVisibility(View.GONE);
				activity.findViewById(R.id.main_list_layout).setVisibility(View.VISIBLE);
				break;
			case 4/* time to next auto focus */ :
				if (activity.cameraController != null) {
					// Does nothing if message 3 has already released the camera.
					activity.cameraController.autoFocus(activity.autoFocusHandler);
				}
				break;
			case 5:
				// msg.obj must carry the toast text as a String.
				String text = (String) msg.obj;
				Toast.makeText(MainListActivity.context, text, Toast.LENGTH_SHORT).show();
				break;
			case 6:
				// PreviewClickListener fills in the QR image and its caption before sending this
				// message.
				activity.viewMode = 2;
				activity.findViewById(R.id.qr_code_layout).setVisibility(View.VISIBLE);
				activity.findViewById(R.id.main_list_layout).setVisibility(View.INVISIBLE);
				activity.findViewById(R.id.camera_frame).setVisibility(View.GONE);
				break;
			case 7 :
				// Redraws from the adapter's list; senders update and sort the data first.
				activity.deviceAdapter.notifyDataSetChanged();
				break;
		}
	}
}
