/*
 * Splash screen that hands off to the next screen through its handler. The instance is kept in a
 * static field so getHandler can reach the handler from elsewhere. On resume, message 0 is sent at
 * once if NewMainMenu_Activity is already active; otherwise the logo is shown and the message is
 * sent after 1.5 s.
 */
package com.evvilor.gosafelifecam100;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.evvilor.gosafelifecam100.ui.mainmenu.NewMainMenu_Activity;

public class StartupActivity extends Activity {
	boolean 		resumed	= false;
	/**
	 * Set in onCreate and never cleared here, so getHandler returns null only before the first
	 * onCreate.
	 */
	private static StartupActivity instance = null;

	public static Handler getHandler() {
		return instance != null ? instance.handler : null;
	}

	private WeakStartupActivityHandler handler = null;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		WifiClientJNI.LOGE("##############################");
		WifiClientJNI.LOGE("# StartupActivity.onCreate()");
		WifiClientJNI.LOGE("##############################");

		instance = this;
		setContentView(R.layout.gosafe_startup);

		// set default ImageView visibility
		ImageView imageView =
				(ImageView) findViewById(R.id.ivStartup);
		if(imageView != null){
			// Hidden at first so that the immediate path skips showing the logo.
			imageView.setVisibility(View.GONE);
		}

		// The handler must exist before onResume sends to it; onCreate always runs first.
		initHandler();

		resumed = false;
    }

    @Override
	protected void onResume() {
		super.onResume();
		// True between onResume and onStop.
		resumed = true;

		WifiClientJNI.LOGE("##############################");
		WifiClientJNI.LOGE("# StartupActivity.onResume()");
		WifiClientJNI.LOGE("##############################");

        // If we are already active, then immediately startup.
        // Otherwise, display the logo, and wait for a delay to startup
		if (NewMainMenu_Activity.isActive) {
			handler.sendEmptyMessage(0);
		} else {
			// set visibility
			ImageView imageView = (ImageView) findViewById(R.id.ivStartup);
			if(imageView != null){
				imageView.setVisibility(View.VISIBLE);
			}

			handler.sendEmptyMessageDelayed(0, 1500); // 1.5 seconds
		}
    }

	@Override
	protected void onStop() {
		super.onStop();
		resumed = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

    private void initHandler() {
		// The activity is passed in both constructor arguments.
		handler = new StartupHandler(this, this);
	}
}
