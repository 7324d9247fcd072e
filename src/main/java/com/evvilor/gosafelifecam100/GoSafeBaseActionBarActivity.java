/*
 * Base activity for the action-bar screens. On creation it keeps the screen on, goes fullscreen,
 * applies the Sherlock theme and hides the home icon in the action bar. Each lifecycle callback it
 * overrides ends with a System.gc() request after the superclass call. The menu key is
 * intercepted: once a subclass has stored menu and subMenu, a press schedules subMenuItemTask on
 * the handler instead of the default menu behavior.
 */
package com.evvilor.gosafelifecam100;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.SubMenu;

public class GoSafeBaseActionBarActivity extends SherlockActivity
{
	protected Menu menu = null;
	protected SubMenu subMenu = null;
	/**
	 * Created with the activity, so it is bound to the looper of the thread that constructs the
	 * activity, and posted tasks run there.
	 */
	public Handler handler = new Handler();

	/**
	 * Built once per activity with a reference back to it, so repeated menu presses repost the
	 * same Runnable.
	 */
	private final Runnable subMenuItemTask = new MenuItemPerformer(this);

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		System.gc();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Passing the flag as both value and mask sets only the fullscreen bit and leaves the
		// other window flags unchanged.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setTheme(R.style.Theme_Sherlock);
		this.getSupportActionBar().setDisplayShowHomeEnabled(false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.gc();
	}	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		System.gc();
	}	

	@Override
	public void onResume() 
	{
		super.onResume();
		System.gc();
	}

	@Override
	public void onLowMemory()
	{
		super.onLowMemory();
		System.gc();
	}
	
	@Override
	protected void onStop()
	{		
		super.onStop();
		System.gc();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The menu key is always consumed here. The submenu item task is posted 50 ms later, and only once
		// both menu and subMenu are set.
		if (keyCode == KeyEvent.KEYCODE_MENU) 
		{
			if (menu != null && subMenu != null) 
			{
				handler.postDelayed(subMenuItemTask, 50);
			}
			return true;
		}
		else 
		{
			return super.onKeyDown(keyCode, event);
		}
	}
}
