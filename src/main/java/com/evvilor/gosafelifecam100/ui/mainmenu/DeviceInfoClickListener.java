/*
 * Settings-button handler that shows a camera's info dialog with Share, Rename and Delete buttons.
 * The three button listeners receive this object and read mActivity and mPosition from it, so they
 * act on the position captured when the row was bound. The dialog body is inflated from a layout
 * and shows either the details panel or the shared panel, depending on whether the entry's details
 * have been loaded.
 */
package com.evvilor.gosafelifecam100.ui.mainmenu;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvilor.gosafelifecam100.R;

class DeviceInfoClickListener implements View.OnClickListener {
	final NewMainMenu_Activity mActivity;
	/**
	 * Index into the activity's camera list; read by the Share, Rename and Delete listeners.
	 */
	int mPosition;
	DeviceInfoClickListener(NewMainMenu_Activity activity, int position) {
		mActivity = activity;
		mPosition = position;
	}
	public void onClick(View view) {
		ShareClickListener share = new ShareClickListener(this);
		RenameClickListener rename = new RenameClickListener(this);
		DeleteClickListener delete = new DeleteClickListener(this);
		// Nothing is shown while no activity instance is registered.
		if (NewMainMenu_Activity.instance != null) {
			CameraEntry device = (CameraEntry) mActivity.cameraList.get(mPosition);
			AlertDialog.Builder builder = new AlertDialog.Builder(NewMainMenu_Activity.instance, R.style.MyAlertDialogTheme)
					.setIcon(R.drawable.icon).setTitle(device.displayName).setCancelable(true)
					.setPositiveButton(R.string.ipcam_share, share).setNeutralButton(R.string.ipcam_rename, rename)
					.setNegativeButton(R.string.ipcam_delete, delete);
			View layout = LayoutInflater.from(NewMainMenu_Activity.instance).inflate(R.layout.livecam_device_info, (ViewGroup) mActivity.findViewById(R.id.device_info), false);
			// With details loaded, the shared panel is hidden and each detail field is filled from
			// the entry; otherwise only the shared panel is visible.
			if (device.detailsLoaded) {
				LinearLayout detail = (LinearLayout) layout.findViewById(R.id.device_info_detail);
				layout.findViewById(R.id.device_info_shared).setVisibility(View.INVISIBLE);
				detail.setVisibility(View.VISIBLE);
				LinearLayout value = (LinearLayout) detail.findViewById(R.id.value);
				((TextView) value.findViewById(R.id.device_name)).setText(device.deviceModel);
				((TextView) value.findViewById(R.id.device_sn)).setText(device.serialNumber);
				((TextView) value.findViewById(R.id.device_version)).setText(device.firmwareVersion);
				// An empty firmware date is shown as N/A.
				if (device.firmwareDate.length() == 0) {
					((TextView) value.findViewById(R.id.device_date)).setText("N/A");
				} else {
					((TextView) value.findViewById(R.id.device_date)).setText(device.firmwareDate);
				}
				((TextView) value.findViewById(R.id.device_ap)).setText(device.clientSsid);
				((TextView) value.findViewById(R.id.device_ap_password)).setText(device.clientKey);
				((TextView) value.findViewById(R.id.device_online_password)).setText(device.onlinePassword);
				((TextView) value.findViewById(R.id.device_sd_card_size)).setText(device.sdCardInfo);
			} else {
				LinearLayout detail = (LinearLayout) layout.findViewById(R.id.device_info_detail);
				LinearLayout shared = (LinearLayout) layout.findViewById(R.id.device_info_shared);
				detail.setVisibility(View.INVISIBLE);
				shared.setVisibility(View.VISIBLE);
			}
			builder.setView(layout);
			builder.create().show();

		}
	}
}
