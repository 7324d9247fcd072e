/*
 * Drawer toggle that rebuilds the options menu whenever the drawer opens or closes. It also
 * records in the default shared preferences the first time the user opens the drawer.
 */
package com.evvilor.gosafelifecam100.ui.mainmenu;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

 class DrawerToggle extends ActionBarDrawerToggle {

	final NavigationDrawerFragment mFragment;
	DrawerToggle(NavigationDrawerFragment fragment, Activity activity, DrawerLayout drawerLayout, int drawerImageRes, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
		super(activity, drawerLayout, drawerImageRes, openDrawerContentDescRes, closeDrawerContentDescRes);
		mFragment = fragment;
	}

	@Override
	public void onDrawerClosed(View drawerView) {
		super.onDrawerClosed(drawerView);
		// The menu is rebuilt only while the fragment is attached, since getActivity would
		// otherwise return null.
		if (mFragment.isAdded()) {
			mFragment.getActivity().invalidateOptionsMenu();
		}
	}
	
	@Override
	public void onDrawerOpened(View drawerView) {
		super.onDrawerOpened(drawerView);
		if (mFragment.isAdded()) {
			// The first time through, the learned flag is set and saved, so setUp skips openDrawer
			// on later launches.
			if (!mFragment.mUserLearnedDrawer) {

				mFragment.mUserLearnedDrawer = true;
				// apply writes the flag asynchronously; the in-memory field already holds true for
				// this session.
				PreferenceManager.getDefaultSharedPreferences(mFragment.getActivity()).edit().putBoolean("navigation_drawer_learned", true).apply();
			}
			mFragment.getActivity().invalidateOptionsMenu();
		}
	}

}
