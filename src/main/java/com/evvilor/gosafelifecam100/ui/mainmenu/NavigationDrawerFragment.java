/*
 * Fragment that owns the navigation drawer's list and its action bar toggle. onCreate restores the
 * selected row and the learned-drawer flag, and onCreateView builds the two-item list. The
 * activity must then call setUp with the drawer layout; the toggle exists only after that.
 * selectItem records the position, checks the row, closes the drawer and reports to the activity,
 * which onAttach requires to implement NavigationDrawerCallbacks. While the drawer is open, the
 * menu and title switch to the main menu and app name.
 */
package com.evvilor.gosafelifecam100.ui.mainmenu;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evvilor.gosafelifecam100.R;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class NavigationDrawerFragment extends Fragment  {
	/**
	 * Set in onAttach and cleared in onDetach, so selections outside that window are not reported.
	 */
	private NavigationDrawerCallbacks mCallbacks;
	ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerListView;
    private View mFragmentContainerView;
    private int mCurrentSelectedPosition = 0;
	/**
	 * Action bar title saved when the drawer opens and restored after it closes.
	 */
	private String mTitle = null;
    /**
     * Package-visible so DrawerToggle can set it on the first open.
     */
    boolean mUserLearnedDrawer;
    /**
     * True when onCreate found saved state; setUp then keeps the drawer closed.
     */
    private boolean mFromSavedInstanceState;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUserLearnedDrawer = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean(
                "navigation_drawer_learned", false);
		if (savedInstanceState != null) {
            mCurrentSelectedPosition = savedInstanceState.getInt("selected_navigation_drawer_position");
            mFromSavedInstanceState = true;
        }
        // Runs before onCreateView and setUp, so only the callback acts here; the list and layout
        // are still null.
        selectItem(mCurrentSelectedPosition);
	}
	@Override
	public void onResume() {
		super.onResume();

	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
	}
	@SuppressLint("NewApi")
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		mDrawerListView = (ListView) inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
		mDrawerListView.setOnItemClickListener(new DrawerItemClickListener(this));
        ArrayList drawerMenuItems = new ArrayList();
		drawerMenuItems.add(getString(R.string.ids_function_menu_0));
		drawerMenuItems.add(getString(R.string.ids_function_menu_2));
        // The adapter gets two labels in this order, matching its position-based icons; the action
        // bar's themed context styles the rows.
        mDrawerListView.setAdapter(new DrawerMenuAdapter(this, getActionBar().getThemedContext(), drawerMenuItems, R.layout.mainmenu_drawer_listview));
        // Re-applies the check for the row restored in onCreate, since selectItem ran before this
        // list existed.
        mDrawerListView.setItemChecked(mCurrentSelectedPosition, true);

        return mDrawerListView;
    }
	public boolean isDrawerOpen() {
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }
	/**
	 * fragmentId is looked up among the activity's views to find the drawer container.
	 */
	public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, android.view.Gravity.START);
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        mDrawerToggle = new DrawerToggle(this, getActivity(), mDrawerLayout, R.drawable.ic_menu_black_24dp, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The openDrawer call happens only on a fresh start, not a restore, and only before the user has
        // ever opened the drawer.
        if (!mUserLearnedDrawer && !mFromSavedInstanceState) {
            mDrawerLayout.openDrawer(mFragmentContainerView);
        } else {
            mDrawerLayout.closeDrawer(mFragmentContainerView);
        }
        // Posting defers syncState to a later turn of the UI thread, after the open or close
        // request above.
        mDrawerLayout.post(new DrawerSyncTask(this));
        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }
	final void selectItem(int position) {
        mCurrentSelectedPosition = position;
        // The list and layout may still be null when this runs from onCreate, hence the checks.
        if (mDrawerListView != null) {
            mDrawerListView.setItemChecked(position, true);
        }
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawer(mFragmentContainerView);
        }
        if (mCallbacks != null) {
            mCallbacks.onNavigationDrawerItemSelected(position);
        }
    }
	@Override
	public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mCallbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            // Rethrown with a message that names the interface the host activity must implement.
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
	
	}
	@Override
	public void onDetach() {
        super.onDetach();
        mCallbacks = null;
    }
	@Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("selected_navigation_drawer_position", mCurrentSelectedPosition);
    }
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Requires setUp to have created mDrawerToggle.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }
	@Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // With the drawer open, the main menu is shown and the current title is saved before being
        // replaced by the app name.
        if (mDrawerLayout != null && isDrawerOpen()) {
            inflater.inflate(R.menu.main_view, menu);
            mTitle = getActionBar().getTitle().toString();
            showGlobalContextActionBar();
        }
        else if (mTitle != null && getActionBar().getTitle().toString().equals(getResources().getString(R.string.app_name))) {
            getActionBar().setTitle(mTitle);
        }
        super.onCreateOptionsMenu(menu, inflater);
	}
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the home tap that opens or closes the drawer.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    private void showGlobalContextActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setTitle(R.string.app_name);
    }
    private ActionBar getActionBar() {
        return getActivity().getActionBar();
    }
}
