/*
 * Device-list activity that keeps the saved cameras in a HashMap keyed by name, mirrors them into
 * the "MainList" preferences under indexed keys and shows a sorted copy in a ListView. A
 * connectivity receiver registered in onCreate and removed in onDestroy watches the network, and
 * connectToCameraAp opens the fixed direct session, reads the serial and password and stores them.
 * Every change to the map is saved, re-sorted and then announced to MainListHandler with message
 * 7.
 */
package com.evvilor.gosafelifecam100;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * The older device list: the saved devices with their connection state. It notices when the phone
 * joins a camera's own access point and opens a direct session to that camera.
 */
public class MainListActivity extends Activity implements DeviceManager {
	/**
	 * Set in onCreate so other classes can reach the newest instance; a second instance overwrites
	 * all three.
	 */
	public static Context context = null;
	public static WifiClientJNI wifiClient = null;
	public static DeviceManager deviceManager = null;

	AlertDialog alertDialog = null;
	/**
	 * Keyed by device name; the map owns the entries, and deviceList only holds them in display
	 * order.
	 */
	HashMap deviceMap = new HashMap();
	/**
	 * Rebuilt by sortDevices; list positions, such as n in showRenameDialog, index this list.
	 */
	ArrayList deviceList = new ArrayList();
	DeviceListAdapter deviceAdapter = null;
	ListView deviceListView = null;
	MainListHandler mainHandler = null;
	/** 0 list, 1 camera preview, 2 QR code. */
	int viewMode = 0;
	String connectedDeviceName = null;
	/**
	 * -1 while no direct session is open.
	 */
	int socketHandle = -1;
	boolean directConnect = false;
	String selectedDevice = null;
	CameraController cameraController = null;
	AutoFocusHandler autoFocusHandler = null;
	String myIp = "0.0.0.0";
	boolean wifiConnected = false;
	boolean threeGConnected = false;
	NetworkChangeReceiver networkReceiver = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_list);
		context = this;
		wifiClient = new WifiClientJNI(this);
		deviceManager = this;
		mainHandler = new MainListHandler(this);

		// Devices are read back by index from 0 to count-1; if a name repeats, only the last entry
		// read with it is kept.
		SharedPreferences prefs = getSharedPreferences("MainList", Context.MODE_PRIVATE);
		int count = prefs.getInt("count", 0);
		for (int i = 0; i < count; i++) {
			DeviceInfo device = new DeviceInfo(this);
			device.deviceName = prefs.getString("deviceName" + i, "");
			device.displayName = prefs.getString("displayName" + i, "");
			device.password = prefs.getString("password" + i, "");
			device.lastSeen = prefs.getInt("lastSeen" + i, 0);
			deviceMap.put(device.deviceName, device);
		}
		// The sorted list is built before the adapter is created, so the adapter starts with it.
		sortDevices();

		deviceAdapter = new DeviceListAdapter(this, this, deviceList, R.layout.livecam_device_listview);
		deviceListView = (ListView) findViewById(R.id.device_list);
		deviceListView.setAdapter(deviceAdapter);
		deviceListView.setOnItemClickListener(new DeviceItemClickListener(this));
		deviceListView.setOnItemLongClickListener(new DeviceItemLongClickListener(this));
		findViewById(R.id.main_title).setOnLongClickListener(new OrientationLongClickListener(this));

		networkReceiver = new NetworkChangeReceiver(this);
		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		// Both the connectivity action and the Wi-Fi access point state change reach
		// networkReceiver.
		filter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED");
		registerReceiver(networkReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in onCreate; the session socket is closed and the handle
		// reset to -1.
		unregisterReceiver(networkReceiver);
		WifiClientJNI.JNI_CloseSocket(socketHandle);
		socketHandle = -1;
		super.onDestroy();
	}

	/** Stores every field of each device but the thumbnail. */
	void saveDevices() {
		SharedPreferences.Editor editor = getSharedPreferences("MainList", Context.MODE_PRIVATE).edit();
		// clear comes first: with fewer devices than last time, stale higher indices would
		// otherwise stay. The index order follows HashMap iteration, not the sort; sortDevices
		// restores the order after loading.
		editor.clear();
		int i = 0;
		for (Object o : deviceMap.values()) {
			DeviceInfo device = (DeviceInfo) o;
			editor.putString("deviceName" + i, device.deviceName);
			editor.putString("displayName" + i, device.displayName);
			editor.putString("password" + i, device.password);
			editor.putInt("lastSeen" + i, device.lastSeen);
			i++;
		}
		editor.putInt("count", i);
		// commit writes synchronously, so the data is stored when the method returns.
		editor.commit();
	}

	/** Rebuilds deviceList from deviceMap, ordered by DeviceComparator. */
	void sortDevices() {
		deviceList.clear();
		deviceList.addAll(deviceMap.values());
		// Collections.sort is stable, so entries the comparator ranks equal keep the map's
		// iteration order.
		Collections.sort(deviceList, new DeviceComparator(this));
	}

	void showRenameDialog(int n) {
		// n is a position in the sorted deviceList, not an index into the preferences.
		DeviceInfo device = (DeviceInfo) deviceList.get(n);
		EditText input = new EditText(this);
		input.setText(device.displayName);
		alertDialog = new AlertDialog.Builder(this)
				.setTitle(R.string.ipcam_rename)
				.setView(input)
				.setPositiveButton(R.string.dialog_yes, new RenameDeviceClickListener(this, n, input))
				.setNegativeButton(R.string.dialog_no, new CloseDialogClickListener(this))
				.create();
		alertDialog.setOnShowListener(new InputDialogShowListener(this, input));
		alertDialog.setOnCancelListener(new MainListDialogCancelListener(this));
		// The watcher gets the dialog itself, so OK is enabled only while the field holds text.
		input.addTextChangedListener(new InputTextWatcher(alertDialog));
		alertDialog.show();
	}

	/** The phone's Wi-Fi IPv4 address in dotted form, 0.0.0.0 when there is none. */
	String getMyIp() {
		WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		int ip = wifi.getConnectionInfo().getIpAddress();
		return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >> 24) & 0xff);
	}

	/** Opens the direct session to the camera whose access point the phone joined. */
	void connectToCameraAp() {
		// The previous handle is closed before it is overwritten.
		WifiClientJNI.JNI_CloseSocket(socketHandle);
		socketHandle = WifiClientJNI.JNI_P2P_Direct_Connect("192.168.42.1", "12345");
		// On a failed connect or settings init nothing is stored; the || keeps SettingInit from
		// running on a negative handle.
		if (socketHandle < 0 || WifiClientJNI.JNI_P2P_SettingInit(socketHandle) < 0)
			return;
		String serial = WifiClientJNI.JNI_P2P_SettingGetDevSN(socketHandle);
		String password = WifiClientJNI.JNI_P2P_SettingGetOnlinePassword(socketHandle);
		// Both values are needed; a null from either leaves the stored devices unchanged.
		if (serial == null || password == null)
			return;
		// A known serial keeps its displayName; a new one shows the serial as its name until it is
		// renamed.
		DeviceInfo device = (DeviceInfo) deviceMap.get(serial);
		if (device == null) {
			device = new DeviceInfo(this);
			device.deviceName = serial;
			device.displayName = serial;
		}
		device.password = password;
		// Seconds since the epoch, narrowed to int.
		device.lastSeen = (int) (System.currentTimeMillis() / 1000);
		deviceMap.put(serial, device);
		connectedDeviceName = serial;
		// The map is saved and re-sorted before the handler messages are queued, so the handler
		// sees the updated list.
		saveDevices();
		sortDevices();
		// directConnect is set only after the serial and password were both read.
		directConnect = true;
		// Messages 0 and then 7 are queued on mainHandler in that order.
		mainHandler.sendEmptyMessage(0);
		mainHandler.sendEmptyMessage(7);
	}

	/** The stored device with that serial takes the new password; an unknown one is added. */
	@Override
	public void updateDevice(String deviceName, String displayName, String password) {
		// Only a new device takes displayName and a lastSeen; an existing one keeps both and gets
		// only the new password.
		DeviceInfo device = (DeviceInfo) deviceMap.get(deviceName);
		if (device == null) {
			device = new DeviceInfo(this);
			device.deviceName = deviceName;
			device.displayName = displayName;
			device.lastSeen = (int) (System.currentTimeMillis() / 1000);
			deviceMap.put(deviceName, device);
		}
		device.password = password;
		saveDevices();
		sortDevices();
		mainHandler.sendEmptyMessage(7);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item id 2 matches the check in onOptionsItemSelected, which forwards it as handler
		// message 2.
		menu.add(Menu.NONE, 2, Menu.NONE, R.string.mainlist_camera_preview);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == 2) {
			mainHandler.sendEmptyMessage(2);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// In modes 1 and 2 back goes to the handler as message 3; in mode 0 the user is asked
			// before the app exits.
			if (viewMode == 1 || viewMode == 2) {
				mainHandler.sendEmptyMessage(3);
			} else {
				alertDialog = new AlertDialog.Builder(this)
						.setTitle(R.string.app_name)
						.setMessage(R.string.mainlist_ask_exit)
						.setPositiveButton(R.string.dialog_yes, new ExitClickListener(this))
						.setNegativeButton(R.string.dialog_no, new CloseDialogClickListener(this))
						.create();
				alertDialog.show();
			}
			// true consumes back in every mode, so the activity is never finished by the default
			// back handling.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
