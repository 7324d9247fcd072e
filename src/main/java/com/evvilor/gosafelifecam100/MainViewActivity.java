/*
 * Main screen. It creates the shared static WifiClientJNI and shows the camera link state on a
 * device button with three looks: scanning, connected and unavailable. onCreate initialises the
 * client. If the native library loaded, it starts the periodic StateCheckTask; otherwise it shows
 * a "Not supported!" dialog. onResume polls signal strength, starts the status-update command and
 * schedules the SMS check. onPause undoes the command and the pending SMS work. refreshStatus
 * turns the service and connection status into a UI state. The connect and disconnect helpers keep
 * the connected, connectAttempt and timeout bookkeeping in step. Back kills the whole process.
 */
package com.evvilor.gosafelifecam100;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class MainViewActivity extends GoSafeBaseActivity {

	/**
	 * Each Handler is created during construction on the main thread, so every task posted through
	 * them runs on the UI thread.
	 */
	Handler uiHandler = new Handler();
	Handler pollHandler = new Handler();
	private Handler timeoutHandler = new Handler();
	private Handler dispatchHandler = new Handler();
	private Handler idleHandler = new Handler();
	Handler pendingHandler = new Handler();


	/**
	 * Static so other classes can reach the client. onResume and onPause dereference it without a
	 * null check, so they rely on onCreate having set it.
	 */
	public static WifiClientJNI wifiClient = null;

	/**
	 * Static guard that makes repeated startStreaming or stopStreaming calls do nothing.
	 */
	public static int streaming = 0;
	/* WiFi settings */
	IntentFilter wifiFilter;

	/* Layouts */
	LinearLayout deviceLayout = null;

	/* Text labels */
	TextView deviceText = null;

	/**
	 * Set on create and cleared the first time refreshStatus sees a working connection.
	 */
	private int initialState = 1;
	int ipCamMode = 0;

	private int infoLoaded = 0;

	public static int absRssi = 0;
	private int pendingMode = 0;
	/**
	 * Zero makes refreshStatus show the unavailable state whatever the client reports.
	 */
	int serviceState = 0;
	int connected = 0;
	/**
	 * Set to 1 while a connection is pending. setServiceState restarts the timeout only in that
	 * case, and cancelTimeout resets it to 0.
	 */
	int connectAttempt = 0;
	/**
	 * Starts at 0, which setUiState never uses as a state, so the first setUiState call always
	 * applies its look.
	 */
	private int uiState = 0;
	/* To avoid being clicked multiple times */
	boolean clickLocked = false;

	/* SMS Support */
	int smsEnabled;
	int smsSent;

	/**
	 * Each task holds this activity. smsCheck runs on pendingHandler, updateRunnable on uiHandler,
	 * timeoutRunnable on timeoutHandler and pollRunnable on pollHandler; disconnectRunnable is
	 * only removed from dispatchHandler here.
	 */
	final Runnable smsCheck = new SmsRepeatTask(this);
	private final Runnable updateRunnable = new StateCheckTask(this);
	private final Runnable timeoutRunnable = new ConnectionCheckTask(this);
	private final Runnable pollRunnable = new SignalStrengthTask(this);
	private final Runnable dispatchRunnable = new ActiveDispatchTask(this);
	private final Runnable disconnectRunnable = new DisconnectTask(this);
	private BroadcastReceiver wifiReceiver = new WifiStateReceiver(this);


	@Override
	public void onCreate(Bundle b) {
		super.onCreate(b);

		setContentView(R.layout.gosafe_main);

		PackageInfo pInfo;
		try {
			// The label shows "versionName - versionCode". If the package lookup fails, the error
			// is only printed and the label is left as it is.
			pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			TextView view = (TextView) findViewById(R.id.tvMain_AppVer);
			String show_version = pInfo.versionName + " - " + String.valueOf(pInfo.versionCode);
			view.setText(String.format(getString(R.string.app_version_message), show_version));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		/* Wi-Fi network */
		wifiFilter = new IntentFilter();
		wifiFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		registerReceiver(wifiReceiver, wifiFilter);

		deviceLayout = (LinearLayout) findViewById(R.id.llBtnDevice);
		deviceText = (TextView) findViewById(R.id.tvBtnDevice);

		ipCamMode = 0;
		initialState = 1;

		// mInitLib is read only after Init, and onResume and onPause skip all client work when it
		// is false.
		MainViewActivity.wifiClient = new WifiClientJNI(this);
		MainViewActivity.wifiClient.Init();

		if (MainViewActivity.wifiClient.mInitLib) {
			setUpdateActive(1);
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(MainViewActivity.this);
			builder.setTitle(R.string.app_name);
			builder.setMessage("Not supported!");
			builder.setNeutralButton(R.string.dialog_yes,
					new MainViewExitClickListener(this));
			builder.show();
		}
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		unregisterReceiver(wifiReceiver);
	}

	@Override
	public void onLeaveApp() {
		// Both disconnect paths use wifiClient before it is nulled. killProcess then ends the
		// process immediately.
		disconnectIfConnected();
		disconnect();
		if (wifiClient != null) {
			wifiClient = null;
		}
		System.gc();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	public void onResume() {
		super.onResume();

		// Click handlers set the lock and never clear it, so each resume re-enables one click.
		clickLocked = false;
		ipCamMode = 0;

		if (MainViewActivity.wifiClient.mInitLib) {
			setUiState(1, false);

			pollHandler.postDelayed(pollRunnable, 1000);

			MainViewActivity.wifiClient.SendCommand(SwProtocolCodes.SWDev_UpdateStatus, true, 3.0f);

			/* Check for SMS options */
			SharedPreferences sharedPreference = getSharedPreferences("EmgRec_SMS", Activity.MODE_PRIVATE);
			smsEnabled = sharedPreference.getInt("sms_enabled", 0);
			// smsSent is reset to 255 on every resume, and the SMS check runs 5 s later.
			smsSent = 255;

			pendingHandler.postDelayed(smsCheck, 5000);
		}

	}

	@Override
	public void onPause() {
		super.onPause();

		if (MainViewActivity.wifiClient.mInitLib) {
			// Pairs with the SWDev_UpdateStatus start in onResume.
			MainViewActivity.wifiClient.RemoveCommand(SwProtocolCodes.SWDev_UpdateStatus);
			// Removes every pending callback and message on pendingHandler, including smsCheck.
			// The poll and update tasks on their own handlers are not touched here.
			pendingHandler.removeCallbacksAndMessages(null);
		}
	}

	public void onQRCodeClick(View v) {
		if (clickLocked == false) {
			clickLocked = true;
		}
	}



	public void onIPCamClick(View v) {
		if (clickLocked == false) {
			clickLocked = true;
			// ipCamMode is set to 1 here and put back to 0 on the next resume.
			ipCamMode = 1;
		}
	}


	public void onDeviceClick(View v) {
		if (clickLocked == false) {
			clickLocked = true;
			// Sends the command at most once until the next resume unlocks clicks.
			MainViewActivity.wifiClient.SendCommand(SwProtocolCodes.SWDevCtrl_STDTIME);
        } 
	}


	@Override
	protected Dialog onCreateDialog(int id) {
		return null;
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;

		// Back leaves the app through onLeaveApp, which ends the process, instead of just
		// finishing the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onLeaveApp();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}


	/**
	 * The look changes only when the state differs: 1 is scan, 2 is ok and 3 is no, as the string
	 * resources show. Other values are stored without a visible change. The enabled flag is
	 * applied separately on every call.
	 */
	public void setUiState(int state, boolean isEnabled) {
		if (state != uiState) {
			uiState = state;

			switch (state) {
				case 1:
					deviceLayout.setBackgroundResource(R.drawable.line_re_selector);
					deviceText.setText(R.string.title_activity_camera_scan);
					break;

				case 2:
					deviceLayout.setBackgroundResource(R.drawable.line_ok_selector);
					deviceText.setText(R.string.title_activity_camera_ok);
					break;

				case 3:
					deviceLayout.setBackgroundResource(R.drawable.line_no_selector);
					deviceText.setText(R.string.title_activity_camera_no);
					break;
			}
		}

		if (isEnabled != deviceLayout.isEnabled()) {
			deviceLayout.setEnabled(isEnabled);
		}
	}


	void sendSms(String phoneNumber, String message) {
		try {
			// With a number, an ACTION_SENDTO smsto: intent carries the body. With a null or empty
			// number, the generic messaging screen opens with no address. Any exception from
			// startActivity shows a toast instead.
			if (phoneNumber != null && phoneNumber.length() != 0) {
				Uri uri = Uri.parse("smsto:" + phoneNumber);
				Intent it =  new Intent(Intent.ACTION_SENDTO, uri);
				it.addCategory(Intent.CATEGORY_DEFAULT);
				it.putExtra("sms_body", message );
				startActivity(it);
			} else {
		        Intent intent = new Intent(Intent.ACTION_VIEW);
		        intent.setType("vnd.android-dir/mms-sms");
		        intent.putExtra("address", phoneNumber);
		        intent.putExtra("sms_body", message);
		        startActivity(intent);
			}
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "SMS faild, please try again later!", Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
	}

	void refreshStatus() {
		// If either service flag is off, the state is 3 and the button is disabled. If there is no
		// connection or no recognised device, the state is 1 and disabled. Otherwise the pending
		// timeout is cancelled and the state is 2 and enabled.
		if (serviceState == 0 || MainViewActivity.wifiClient.GetServiceStatus() == 0) {
			setUiState(3, false);
		} else {
			if (MainViewActivity.wifiClient.GetConnStatus() == 0 || MainViewActivity.wifiClient.IsGoSafeDevice() == 0) {
				setUiState(1, false);
			} else {
				cancelTimeout();
				setUiState(2, true);
				if (initialState == 1) {
					initialState = 0;
				}

				if (infoLoaded == 0) {
					// The serial is fetched on each refresh until a non-empty one arrives.
					final String serialNumber = MainViewActivity.wifiClient.GetInfo(SwProtocolCodes.SWDevIS_DevSN);
					if (serialNumber.length() != 0) {
						infoLoaded = 1;
					}
				}
			}
		}
	}


	void scheduleTimeout() {
		// Cancelling first keeps at most one timeout pending, but it also resets connectAttempt to
		// 0.
		cancelTimeout();
		timeoutHandler.postDelayed(timeoutRunnable, 10 * 1000);
	}


	void cancelTimeout() {
		connectAttempt = 0;
		timeoutHandler.removeCallbacks(timeoutRunnable);
	}


	public void setServiceState(int state) {
		serviceState = state;
		if (connectAttempt == 1) {
			scheduleTimeout();
			// Restores the flag that scheduleTimeout cleared through cancelTimeout.
			connectAttempt = 1;
		}
	}


	public void cancelDisconnect() {
		dispatchHandler.removeCallbacks(disconnectRunnable);
	}


	public void setUpdateActive(int active) {
		// Any pending disconnect is cancelled, whether updates are being started or stopped.
		cancelDisconnect();
		if (active == 0) {
			uiHandler.removeCallbacks(updateRunnable);
		} else {
			// Nothing is removed before posting, so each call with a non-zero value queues its own
			// run.
			uiHandler.postDelayed(updateRunnable, 300);
		}
	}

	public void disconnect() {
		// Unlike disconnectIfConnected, this always calls the client and also cancels the timeout.
		MainViewActivity.wifiClient.disconnect();
		cancelTimeout();
		connected = 0;
	}


	public void disconnectIfConnected() {
		if (connected != 0) {
			MainViewActivity.wifiClient.disconnect();
			connected = 0;
		}
	}


	public void connectCamera() {
		MainViewActivity.wifiClient.connect("192.168.42.1", 10.0f);
		// A 10 s timeout is scheduled. connectAttempt is set after it, because scheduleTimeout
		// resets the flag to 0.
		scheduleTimeout();
		connectAttempt = 1;
		connected = 1;
	}

	public void startStreaming() {
		if (streaming == 0) {
			// Marking the service active also restarts the timeout if a connection attempt is
			// pending.
			streaming = 1;
			setServiceState(1);
		}
	}

	public void  stopStreaming() {
		if (streaming != 0) {
			streaming = 0;
			// Marking the service inactive makes refreshStatus show the unavailable state, and any
			// open connection is dropped.
			setServiceState(0);
			disconnectIfConnected();
		}
	}


}
