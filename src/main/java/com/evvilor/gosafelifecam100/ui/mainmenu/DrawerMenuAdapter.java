/*
 * Adapter for the navigation drawer list, built over a list of menu label strings. Each row reuses
 * convertView when one is given and gets an icon chosen by its position, plus its label text.
 */
package com.evvilor.gosafelifecam100.ui.mainmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvilor.gosafelifecam100.R;

import java.util.ArrayList;

class DrawerMenuAdapter extends BaseAdapter {
	final NavigationDrawerFragment mFragment;
	private int mItemLayoutResId = 0;
	Context mContext = null;
	ArrayList mItems;
	private LayoutInflater mInflater;

	public  Object getItem(int position) {
		return getItemName(position);
	}

	public DrawerMenuAdapter(NavigationDrawerFragment fragment, Context context, ArrayList drawerMenuItems, int layoutId) {
		mFragment = fragment;
		mItemLayoutResId = layoutId;
		mItems = drawerMenuItems;
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return mItems.size();
	}

	/**
	 * Items must be Strings; any other element type fails with ClassCastException here and in
	 * getView.
	 */
	public String getItemName(int position) {
		return (String) mItems.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		String str = (String) mItems.get(position);
		if (convertView == null) {
			convertView = mInflater.inflate(mItemLayoutResId, null);
		}
		ImageView icon = (ImageView) convertView.findViewById(R.id.thubmnail);
		TextView desc = (TextView) convertView.findViewById(R.id.desc);
		// Only positions 0 and 1 get an icon and text; a further item would keep whatever the
		// layout or a recycled row already holds.
		switch (position) {
		case 0:
			// The null checks let a row layout without an icon or description view still bind.
			if (icon != null) {
				icon.setImageResource(R.drawable.menu);
			}
			if (desc != null) {
				desc.setText(str);
			}
			break;
			
		case 1:
			if (icon != null) {
				icon.setImageResource(R.drawable.abouticon);
			}
			if (desc != null) {
				desc.setText(str);
			}
			break;
		}
		return convertView;
	}
}
