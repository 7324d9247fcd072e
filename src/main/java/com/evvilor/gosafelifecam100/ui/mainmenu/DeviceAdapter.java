/*
 * List adapter that shows one row per camera entry from the list it is given. It inflates the
 * given row layout and caches the row's views in a DeviceViewHolder stored as the row tag. On each
 * bind, the thumbnail gets a new DeviceClickListener and the settings button a new
 * DeviceInfoClickListener, both keyed by row position. The adapter keeps the caller's list rather
 * than a copy, so later changes to it appear on the next redraw.
 */
package com.evvilor.gosafelifecam100.ui.mainmenu;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvilor.gosafelifecam100.R;

import java.util.ArrayList;

class DeviceAdapter extends BaseAdapter {
	final NewMainMenu_Activity mActivity;
	private int mItemLayoutResId = 0;
	Context mContext = null;
	ArrayList mItems;
	private LayoutInflater mInflater;

	public  Object getItem(int position) {
		return getDevice(position);
	}

	public DeviceAdapter(NewMainMenu_Activity activity, Context context, ArrayList deviceList, int layoutId) {
		mActivity = activity;
		mItemLayoutResId = layoutId;
		mItems = deviceList;
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * getCount and getView dereference mItems, so the adapter must not be used after this.
	 */
	public void release() {
		mItems = null;
		mInflater = null;
		mContext = null;
	}

	public int getCount() {
		return mItems.size();
	}

	public CameraEntry getDevice(int position) {
		return (CameraEntry) mItems.get(position);
	}

	/**
	 * Row ids are plain positions, so they shift when an entry is removed.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		DeviceViewHolder holder;
		// Default 16:9 height for a 960-pixel-wide thumbnail: 960 * 9 / 16 = 540.
		int thumbHeight = 960 * 9 / 16;
		CameraEntry item = (CameraEntry) mItems.get(position);
		if (convertView == null) {
			convertView = mInflater.inflate(mItemLayoutResId, null);
			DisplayMetrics metrics = mActivity.getApplicationContext().getResources().getDisplayMetrics();
			// thumbnail size in a 16:9 ratio
			int thumbWidth;
			// Screens at least 960 px wide keep the 540 px height unless they are shorter than
			// that, in which case a third of the height is used. Narrower screens take the full
			// width, so 720 px wide gives 720 * 9 / 16 = 405 px high.
			if (metrics.widthPixels >= 960) {
				if (metrics.heightPixels < thumbHeight)
					thumbHeight = metrics.heightPixels / 3;
				thumbWidth = (thumbHeight * 16) / 9;
			} else {
				thumbWidth = metrics.widthPixels;
				thumbHeight = (thumbWidth * 9) / 16;
			}
			holder = new DeviceViewHolder(DeviceAdapter.this);
			holder.thumbnail = (ImageView) convertView.findViewById(R.id.thubmnail);
			holder.nameView = (TextView) convertView.findViewById(R.id.dev_name);
			holder.ssidView = (TextView) convertView.findViewById(R.id.dev_ssid);
			holder.statusView = (TextView) convertView.findViewById(R.id.dev_status);
			holder.settingButton = (ImageButton) convertView.findViewById(R.id.ipcam_setting_button);
			holder.thumbnail.setMinimumHeight(thumbWidth);
			holder.thumbnail.setMinimumHeight(thumbHeight);
			convertView.setTag(holder);
		} else {
			holder = (DeviceViewHolder) convertView.getTag();
		}
		// Listeners are replaced on every bind because a recycled row may now show a different
		// position.
		if (holder.thumbnail != null) {
			holder.thumbnail.setOnClickListener(new DeviceClickListener(mActivity, position));
		}
		if (holder.settingButton != null) {
			holder.settingButton.setOnClickListener(new DeviceInfoClickListener(mActivity, position));
		}
		holder.thumbnail.setImageBitmap(item.thumbnail);
		holder.nameView.setText(item.displayName);
		return convertView;
	}
}
