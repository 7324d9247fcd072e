/*
 * Runnable posted to the drawer layout that syncs the toggle's indicator with the drawer's current
 * open or closed state.
 */
package com.evvilor.gosafelifecam100.ui.mainmenu;

class DrawerSyncTask implements Runnable {
	final NavigationDrawerFragment mFragment;

	DrawerSyncTask(NavigationDrawerFragment fragment) {
		mFragment = fragment;
	}

	@Override
	public void run() {
		mFragment.mDrawerToggle.syncState();
	}

}
