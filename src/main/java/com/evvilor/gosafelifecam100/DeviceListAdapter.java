/*
 * Adapter that feeds the device list view from a shared ArrayList of DeviceInfo and reuses rows
 * through DeviceViewHolder. getView fills in the thumbnail, the display name and a status line.
 * The status line marks the device whose name matches the activity's connected device.
 */
package com.evvilor.gosafelifecam100;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

class DeviceListAdapter extends BaseAdapter {

	final MainListActivity activity;
	private int itemLayoutId = 0;
	ArrayList devices;
	Context context = null;

	private LayoutInflater inflater;

	@Override
	public Object getItem(int position) {
		// getItem and getDevice both cast entries from the raw list, so the list must hold only
		// DeviceInfo.
		return getDevice(position);
	}

	public DeviceListAdapter(MainListActivity activity, Context context,
			ArrayList devices, int itemLayoutId) {
		this.activity = activity;
		this.itemLayoutId = itemLayoutId;
		this.devices = devices;
		this.context = context;
		inflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		return devices.size();
	}

	public DeviceInfo getDevice(int position) {
		return (DeviceInfo) devices.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they change whenever the list is re-sorted.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final DeviceInfo info = (DeviceInfo) devices.get(position);

		DeviceViewHolder holder;
		// A row is inflated only when no recycled view is offered; its child views are looked up
		// once and stored in the tag.
		if (convertView == null) {
			convertView = inflater.inflate(itemLayoutId, null);
			holder = new DeviceViewHolder(this);
			holder.thumbnail = (ImageView) convertView
					.findViewById(R.id.thubmnail);
			holder.nameText = (TextView) convertView.findViewById(R.id.dev_name);
			holder.ssidText = (TextView) convertView.findViewById(R.id.dev_ssid);
			holder.statusText = (TextView) convertView
					.findViewById(R.id.dev_status);
			convertView.setTag(holder);
		} else {
			// Recycled rows keep their holder, so each field is set again below rather than only
			// on new rows.
			holder = (DeviceViewHolder) convertView.getTag();
		}

		holder.thumbnail.setImageBitmap(info.thumbnail);
		holder.nameText.setText(info.displayName);
		// Cleared each time so that a recycled row shows no leftover text.
		holder.ssidText.setText("");
		// The name match ignores case; a null connectedDeviceName means no device is connected,
		// and every row shows --.
		if (activity.connectedDeviceName != null && info.deviceName.equalsIgnoreCase(activity.connectedDeviceName)) {
			holder.statusText.setText("wifi模式連線中");
		} else {
			holder.statusText.setText("--");
		}
		return convertView;
	}
}
