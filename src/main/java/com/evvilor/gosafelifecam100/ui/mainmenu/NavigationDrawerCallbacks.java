/*
 * Callback the hosting activity implements to learn which drawer row was selected.
 */
package com.evvilor.gosafelifecam100.ui.mainmenu;

public interface NavigationDrawerCallbacks {
	void onNavigationDrawerItemSelected(int position);
}
