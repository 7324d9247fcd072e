/*
 * Hosts the add-device wizard: a ViewPager of step pages fed by StepPagerAdapter, a UiHandler on
 * the main thread and a P2pHandler on its own HandlerThread. onCreate builds both handlers before
 * the adapter, which is given them, and publishes the activity in the static instance, which the
 * fragments read for the current page and getDeviceInfo. The fields from serialNumber to
 * sdCardInfo are copied into a CameraEntry by getDeviceInfo. The wizard runs only while
 * NewMainMenu_Activity.instance is set; otherwise it redirects there and finishes.
 */
package com.evvilor.gosafelifecam100.ui.adddevice;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.evvilor.gosafelifecam100.R;
import com.evvilor.gosafelifecam100.ScreenEventReceiverRegistrar;
import com.evvilor.gosafelifecam100.ui.mainmenu.CameraEntry;
import com.evvilor.gosafelifecam100.ui.mainmenu.NewMainMenu_Activity;

public class AddDevice_Step_Activity extends FragmentActivity {
	/**
	 * True from onResume until the back key or onDestroy; onPause does not clear it.
	 */
	public static boolean isResumed = false;
	/**
	 * Set in onCreate only when the main menu exists; onDestroy does not clear it.
	 */
	public static AddDevice_Step_Activity instance = null;
	ViewPager pager;
	private StepPagerAdapter pagerAdapter;
	/**
	 * Page positions of the wizard; AddDevice_Step5_Fragment compares getCurrentPage with step5.
	 */
	public final int step0 = 0;
	public final int step1 = 1;
	public final int step2 = 2;
	public final int step3 = 3;
	public final int step4 = 4;
	public final int step5 = 5;
	int wifiIndex;
	String serialNumber;
	String onlinePassword;
	String clientSsid;
	String clientKey;
	String displayName;
	boolean detailsLoaded;
	String deviceModel;
	String firmwareVersion;
	String firmwareDate;
	String sdCardInfo;
	public Handler workHandler;
	public Handler uiHandler;
	boolean workerStarted;
	boolean uiHandlerStarted;
	NewMainMenu_Activity mainMenu;
	private ScreenEventReceiverRegistrar wizardHelper;

	public AddDevice_Step_Activity() {
		wifiIndex = -1;
		serialNumber = null;
		onlinePassword = null;
		clientSsid = null;
		clientKey = null;
		displayName = null;
		detailsLoaded = false;
		deviceModel = null;
		// firmwareVersion and firmwareDate hold the text "unknow" until set.
		firmwareVersion = "unknow";
		firmwareDate = "unknow";
		sdCardInfo = null;
		workHandler = null;
		uiHandler = null;
		workerStarted = false;
		uiHandlerStarted = false;
		mainMenu = null;
		// Created with the activity, but its listener and receivers are set up only on the normal
		// onCreate path.
		wizardHelper = new ScreenEventReceiverRegistrar(this);
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		isResumed = false;
		// Without the main menu the wizard cannot run; go back to it
		if (NewMainMenu_Activity.instance == null) {
			startActivity((new Intent()).setClass(this,
					NewMainMenu_Activity.class));
			finish();
		} else {
			setContentView(R.layout.adddevice_step_page);
			// instance is set before the handlers and adapter are built, so pages created from
			// here on can already reach this activity.
			instance = this;
			initUiHandler();
			initWorkThread();
			pager = (ViewPager) findViewById(R.id.pager);
			// Both handlers exist by this point, and the adapter is given both of them.
			pagerAdapter = new StepPagerAdapter(this,
					getSupportFragmentManager(), pager, workHandler, uiHandler);
			pager.setAdapter(pagerAdapter);
			pager
					.setOnPageChangeListener(new PageChangeListener(this));
			mainMenu = NewMainMenu_Activity.instance;
			wizardHelper.setListener(new HomeKeyListener(this));
			wizardHelper.registerReceivers();
			getActionBar().setTitle(R.string.ipcam_addipcam);
			// The message is queued, so the UiHandler handles it only after onCreate has returned.
			uiHandler.sendEmptyMessage(R.id.add_device_hide_spin);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		isResumed = true;
		// The check is repeated on each resume, because the main menu may have gone since
		// onCreate.
		if (NewMainMenu_Activity.instance == null) {
			startActivity((new Intent()).setClass(this,
					NewMainMenu_Activity.class));
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isResumed = false;
		if (uiHandler != null) {
			// uiHandler is null when onCreate took the redirect path, so no quit message is sent
			// then.
			uiHandler.sendEmptyMessage(R.id.add_device_quit);
		}
		wizardHelper.unregisterReceivers();
		wizardHelper = null;
	}

	@Override
	protected void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
	}

	@Override
	protected void onRestoreInstanceState(Bundle bundle) {
		super.onRestoreInstanceState(bundle);
	}

	private void initWorkThread() {
		workerStarted = true;
		// A separate looper thread, so messages sent to workHandler are handled off the main
		// thread.
		HandlerThread handlerthread = new HandlerThread("add_device_work");
		handlerthread.start();
		workHandler = new P2pHandler(this, handlerthread.getLooper());
	}

	private void initUiHandler() {
		uiHandlerStarted = true;
		uiHandler = new UiHandler(this);
	}

	/**
	 * Builds a new entry with no session (sessionId -1). displayName, serialNumber and
	 * onlinePassword come from instance; the other fields come from this object. Returns null
	 * when instance is null.
	 */
	CameraEntry getDeviceInfo() {
		if (instance != null) {
			CameraEntry cameraentry = new CameraEntry();
			cameraentry.displayName = instance.displayName;
			cameraentry.serialNumber = instance.serialNumber;
			cameraentry.onlinePassword = instance.onlinePassword;
			cameraentry.connection = null;
			cameraentry.connectionId = -1;
			cameraentry.detailsLoaded = detailsLoaded;
			cameraentry.clientSsid = clientSsid;
			cameraentry.clientKey = clientKey;
			cameraentry.deviceModel = deviceModel;
			cameraentry.firmwareVersion = firmwareVersion;
			cameraentry.firmwareDate = firmwareDate;
			cameraentry.sdCardInfo = sdCardInfo;
			return cameraentry;
		}
		return null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// isResumed is cleared before the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			isResumed = false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Appends the unit to the SD card text kept in sdCardInfo, e.g. "1024" becomes "1024 MB".
	 */
	static void appendUnit(AddDevice_Step_Activity activity, String unit) {
		// A null sdCardInfo gives the text "null MB", because string concatenation writes null as
		// that word.
		activity.sdCardInfo = activity.sdCardInfo + " " + unit;
	}

	public int getCurrentPage() {
		// Returns -1 before the pager is set, for example when onCreate sent the user back to the
		// main menu.
		return pager != null ? pager.getCurrentItem() : -1;
	}
}
