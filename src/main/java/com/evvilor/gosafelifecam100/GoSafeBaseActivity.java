/*
 * Base for plain activities. It keeps the screen on, has a ScreenEventReceiverRegistrar with a
 * ScreenEventAdapter listener register its receivers in onCreate, and unregisters them in
 * onDestroy. The remaining lifecycle callbacks only request garbage collection after calling the
 * superclass.
 */
package com.evvilor.gosafelifecam100;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.WindowManager;

public class GoSafeBaseActivity extends Activity
{
	private ScreenEventReceiverRegistrar helper = new ScreenEventReceiverRegistrar(this);

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		System.gc();

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		helper.setListener(new ScreenEventAdapter(this));
		helper.registerReceivers();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		helper.unregisterReceivers();
		// The registrar is released here, so nothing after onDestroy may use it.
		helper = null;
		
		System.gc();
	}	

	/**
	 * Hook for subclasses to override; nothing in this class calls it.
	 */
	public void onLeaveApp()
	{
		// Default does nothing.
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
}
