/*
 * Forwards taps on a drawer row to the fragment's selectItem, which checks the row, closes the
 * drawer and notifies the activity.
 */
package com.evvilor.gosafelifecam100.ui.mainmenu;

import android.view.View;
import android.widget.AdapterView;

class DrawerItemClickListener implements AdapterView.OnItemClickListener {
	final NavigationDrawerFragment mFragment;

	DrawerItemClickListener(NavigationDrawerFragment fragment) {
		mFragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		mFragment.selectItem(position);
	}

}
