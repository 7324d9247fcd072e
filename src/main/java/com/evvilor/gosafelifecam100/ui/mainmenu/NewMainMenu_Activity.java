/*
 * Keeps the user's cameras in a ConcurrentHashMap keyed by serial number, saves them to the
 * "cameras" SharedPreferences file and shows them sorted in a ListView. The same window also holds
 * a navigation drawer, an exit dialog and a QR scan preview. onCreate wires everything in a fixed
 * order: the UI handler, the native Wi-Fi client, a HandlerThread with its MainMenuHandler, the
 * stored cameras, the list listeners, the drawer and a connectivity receiver. addOrUpdateCamera,
 * updateBitmap and updateDevice write the map, save it and post main_refresh to uiHandler. Static
 * fields expose the live instance, its work handler and its camera controller, and onDestroy
 * clears them.
 */
package com.evvilor.gosafelifecam100.ui.mainmenu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.evvilor.gosafelifecam100.AutoFocusHandler;
import com.evvilor.gosafelifecam100.CameraController;
import com.evvilor.gosafelifecam100.DeviceManager;
import com.evvilor.gosafelifecam100.InputTextWatcher;
import com.evvilor.gosafelifecam100.Livecam_CameraPreview;
import com.evvilor.gosafelifecam100.MainListActivity;
import com.evvilor.gosafelifecam100.R;
import com.evvilor.gosafelifecam100.WifiClientJNI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's main screen: the user's cameras (kept in SharedPreferences, keyed by serial number),
 * the drawer with the list and about pages, the QR code share and scan views.
 */
public class NewMainMenu_Activity extends FragmentActivity implements NavigationDrawerCallbacks, DeviceManager {
	/**
	 * Set in onCreate and cleared at the end of onDestroy; the static getters return null while it
	 * is null.
	 */
	public static NewMainMenu_Activity instance = null;
	/**
	 * True only between onResume and onPause.
	 */
	public static boolean isActive = false;
	/**
	 * Static so other classes can post work through getWorkHandler; null until the first onCreate
	 * has run.
	 */
	static Handler workHandler = null;

	/** serial number → CameraEntry; written on the work looper and the UI thread. */
	public final Map cameras = new ConcurrentHashMap();
	/** The entries of cameras in their order, rebuilt by refreshCameraList. */
	public final ArrayList cameraList = new ArrayList();
	/**
	 * Must exist before the layout is inflated, because the drawer's first selection calls
	 * onNavigationDrawerItemSelected, which posts to it.
	 */
	MainMenuUiHandler uiHandler;
	boolean workerStarted = false;
	ListView listView;
	DeviceAdapter adapter;
	/**
	 * The last drawer position passed to onNavigationDrawerItemSelected.
	 */
	int currentSection = 0;
	/**
	 * The dotted Wi-Fi address from getLocalIp, or null when that returned 0.0.0.0.
	 */
	String wifiAddress = null;
	/** 0 after starting a live view, 1 after starting the add-camera wizard. */
	public int pendingActivity = -1;
	int selectedIndex = -1;
	boolean wifiConnected = false;
	boolean mobileConnected = false;
	/**
	 * The one no-network dialog; while it is non-null, notifyNoNetwork shows nothing new.
	 */
	AlertDialog dialog = null;
	/**
	 * Non-null only while a QR scan holds the camera; hideCameraPreview releases it and sets it
	 * back to null.
	 */
	CameraController cameraController = null;
	/**
	 * Given uiHandler, and later passed to the scan preview as its decoder.
	 */
	AutoFocusHandler qrDecoder;
	private HandlerThread workThread;
	private NavigationDrawerFragment navigationDrawer;
	private NetworkStateReceiver networkReceiver;

	public static Handler getWorkHandler() {
		return workHandler;
	}

	public static CameraController getCameraController() {
		// Null when no activity is alive or no scan has opened the camera.
		return instance == null ? null : instance.cameraController;
	}

	/** The stored display name of that serial number, null when the camera is not stored. */
	public static String getCameraName(String serial) {
		// Returns null both when no activity is alive and when the serial is unknown.
		CameraEntry entry = instance == null ? null : (CameraEntry) instance.cameras.get(serial);
		return entry == null ? null : entry.displayName;
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Published first so that the static getters work for code run during the rest of
		// onCreate.
		instance = this;
		// The drawer fragment selects its first item while the layout is inflated.
		uiHandler = new MainMenuUiHandler(this, this);
		qrDecoder = new AutoFocusHandler(uiHandler);
		setContentView(R.layout.newmainmenu_activity);
		// Other classes reach the client and this DeviceManager, whose callback is updateDevice,
		// through these static fields of MainListActivity.
		MainListActivity.wifiClient = new WifiClientJNI(this);
		MainListActivity.wifiClient.Init();
		MainListActivity.deviceManager = this;
		// The thread must be started before getLooper, which waits for its looper; MainMenuHandler
		// then runs the work messages off the UI thread.
		workThread = new HandlerThread("main_work");
		workThread.start();
		workHandler = new MainMenuHandler(this, workThread.getLooper());
		workerStarted = true;
		// Filled before the list view is set up, so the first main_refresh already sees the stored
		// cameras.
		loadCameras();
		listView = (ListView) findViewById(R.id.main_camera_list);
		listView.setOnItemClickListener(new ListItemClickListener(this));
		listView.setOnItemLongClickListener(new ListItemLongClickListener(this));
		findViewById(R.id.main_guide_add_button).setOnClickListener(new StartAddDeviceListener(this));
		navigationDrawer = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.main_navigation_drawer);
		navigationDrawer.setUp(R.id.main_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout));
		networkReceiver = new NetworkStateReceiver(this);
		// Listens for connectivity changes and for the hotspot state action; NetworkStateReceiver
		// gets this activity to act on.
		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED");
		registerReceiver(networkReceiver, filter);
		String ip = getLocalIp();
		wifiAddress = ip.equals("0.0.0.0") ? null : ip;
		// The first rebuild of the list.
		uiHandler.sendEmptyMessage(R.id.main_refresh);
	}

	@Override
	protected void onResume() {
		super.onResume();
		isActive = true;
	}

	@Override
	protected void onPause() {
		isActive = false;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// The receiver is unregistered first, so no network broadcast reaches an activity that is
		// shutting down.
		unregisterReceiver(networkReceiver);
		// The quit message is queued behind any work already posted, so that work still runs
		// first.
		workHandler.sendEmptyMessage(R.id.main_quit);
		try {
			// Its quit clears the static workHandler: let it end before a new activity sets one.
			workThread.join(1000);
		} catch (InterruptedException e) {
		}
		// From here on the static getters return null.
		instance = null;
		super.onDestroy();
	}

	@Override
	public void onNavigationDrawerItemSelected(int position) {
		currentSection = position;
		// Position 0 shows the large list; every other position shows the about page.
		uiHandler.sendEmptyMessage(position == 0 ? R.id.main_large_list : R.id.main_about_page);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// With the drawer open its fragment shows the menu; the QR views have none.
		if (!navigationDrawer.isDrawerOpen() && findViewById(R.id.drawer_layout).getVisibility() == View.VISIBLE) {
			getMenuInflater().inflate(R.menu.main_view, menu);
			return true;
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.main_small_list:
		case R.id.main_large_list:
		case R.id.main_help_page:
			// The two list sizes and the help page are handled by uiHandler under their own menu
			// ids.
			uiHandler.sendEmptyMessage(item.getItemId());
			return true;
		case R.id.main_menu_add_camera:
			// Takes the same path as the guide page's add button, with no view.
			new StartAddDeviceListener(this).onClick(null);
			return true;
		case R.id.main_menu_scan_qr:
			// Each scan gets a fresh controller; hideCameraPreview releases it.
			cameraController = new CameraController(getApplication());
			cameraController.openCamera();
			((LinearLayout) findViewById(R.id.camera_preview)).addView(new Livecam_CameraPreview(getApplication(), cameraController, qrDecoder));
			// Hiding drawer_layout makes the invalidateOptionsMenu call below build an empty menu,
			// because onCreateOptionsMenu inflates only while that layout is visible.
			findViewById(R.id.drawer_layout).setVisibility(View.INVISIBLE);
			findViewById(R.id.camera_frame).setVisibility(View.VISIBLE);
			invalidateOptionsMenu();
			uiHandler.sendEmptyMessage(R.id.main_scan_qr_code);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onBackPressed() {
		// Back first closes whichever of the QR code or the scan preview is showing; only from the
		// list does it ask to exit.
		if (findViewById(R.id.qr_code_layout).getVisibility() == View.VISIBLE || findViewById(R.id.camera_frame).getVisibility() == View.VISIBLE) {
			uiHandler.sendEmptyMessage(R.id.main_tear_down_camera);
		} else {
			new AlertDialog.Builder(this, R.style.MyAlertDialogTheme).setIcon(R.drawable.icon).setTitle(R.string.app_name)
					.setMessage(R.string.main_exit_ask).setCancelable(true)
					.setPositiveButton(R.string.dialog_yes, new ExitClickListener(this))
					.setNegativeButton(R.string.dialog_no, new DialogDismissListener(this)).create().show();
		}
	}

	/** Back from the QR code or the scan preview to the list; the camera is released. */
	void hideCameraPreview() {
		((LinearLayout) findViewById(R.id.camera_preview)).removeAllViews();
		// Null when no scan opened the camera.
		if (cameraController != null) {
			cameraController.release();
			cameraController = null;
		}
		findViewById(R.id.camera_frame).setVisibility(View.GONE);
		findViewById(R.id.qr_code_layout).setVisibility(View.GONE);
		findViewById(R.id.drawer_layout).setVisibility(View.VISIBLE);
		// Rebuilds the options menu now that drawer_layout is visible again.
		invalidateOptionsMenu();
	}

	void showGuidePage() {
		findViewById(R.id.main_guide_layout).setVisibility(View.VISIBLE);
	}

	void hideGuidePage() {
		findViewById(R.id.main_guide_layout).setVisibility(View.GONE);
	}

	/**
	 * Work looper. A stored serial takes the new values but keeps its order and thumbnail; a new
	 * one is appended.
	 */
	void addOrUpdateCamera(CameraEntry entry) {
		// Example: with A (order 0) and B (order 1) stored, a new C gets order 2. A new entry for
		// B keeps order 1 and B's thumbnail.
		CameraEntry old = (CameraEntry) cameras.get(entry.serialNumber);
		if (old != null) {
			entry.order = old.order;
			entry.thumbnail = old.thumbnail;
		} else {
			entry.order = cameras.size();
		}
		cameras.put(entry.serialNumber, entry);
		// Every change rewrites the whole preferences file.
		saveAllCameras();
		// The list itself is rebuilt by the refresh message, not here.
		uiHandler.sendEmptyMessage(R.id.main_refresh);
	}

	void updateBitmap(String serial, Bitmap bitmap) {
		CameraEntry entry = (CameraEntry) cameras.get(serial);
		if (entry != null) {
			Bitmap old = entry.thumbnail;
			entry.thumbnail = bitmap;
			// Both messages go to the same handler in this order, so the refresh showing the new
			// bitmap runs before the old bitmap is recycled.
			uiHandler.sendEmptyMessage(R.id.main_refresh);
			// Recycled only after the list no longer shows it.
			if (old != null)
				uiHandler.obtainMessage(R.id.main_recycle_bitmap, old).sendToTarget();
		}
	}

	@Override
	public void updateDevice(String deviceName, String displayName, String password) {
		CameraEntry entry = (CameraEntry) cameras.get(deviceName);
		// Only an unknown serial creates an entry, with the given display name and an empty model.
		// A known serial keeps its name and gets only the new password.
		if (entry == null) {
			entry = new CameraEntry();
			entry.serialNumber = deviceName;
			entry.displayName = displayName;
			entry.deviceModel = "";
			entry.order = cameras.size();
			cameras.put(deviceName, entry);
		}
		entry.onlinePassword = password;
		saveAllCameras();
		uiHandler.sendEmptyMessage(R.id.main_refresh);
	}

	void refreshCameraList() {
		// The list is emptied and refilled from the map each time, so a serial never appears
		// twice.
		cameraList.clear();
		cameraList.addAll(cameras.values());
		// Map values come in no fixed order; sorting with CameraOrderComparator sets the order
		// shown.
		Collections.sort(cameraList, new CameraOrderComparator(this));
	}

	/** Every entry's fields but the thumbnail and the session. */
	synchronized void saveAllCameras() {
		// clear() drops every old key first, so a removed camera or a shorter list leaves no stale
		// groups behind.
		SharedPreferences.Editor editor = getSharedPreferences("cameras", MODE_PRIVATE).edit().clear();
		int i = 0;
		for (Object o : cameras.values()) {
			CameraEntry entry = (CameraEntry) o;
			// Keys run "camera0.displayName", "camera0.serialNumber" and so on, numbered in the
			// map's iteration order. The order shown in the list is kept in the separate order
			// field.
			String key = "camera" + i++ + ".";
			editor.putString(key + "displayName", entry.displayName);
			editor.putString(key + "serialNumber", entry.serialNumber);
			editor.putString(key + "onlinePassword", entry.onlinePassword);
			editor.putString(key + "deviceModel", entry.deviceModel);
			editor.putBoolean(key + "detailsLoaded", entry.detailsLoaded);
			editor.putString(key + "clientSsid", entry.clientSsid);
			editor.putString(key + "clientKey", entry.clientKey);
			editor.putString(key + "firmwareVersion", entry.firmwareVersion);
			editor.putString(key + "firmwareDate", entry.firmwareDate);
			editor.putString(key + "sdCardInfo", entry.sdCardInfo);
			editor.putInt(key + "order", entry.order);
		}
		// count tells loadCameras how many numbered groups to read; commit writes synchronously.
		editor.putInt("count", i).commit();
	}

	private void loadCameras() {
		SharedPreferences prefs = getSharedPreferences("cameras", MODE_PRIVATE);
		// A missing count, or a count of 0, loads nothing.
		for (int i = 0; i < prefs.getInt("count", 0); i++) {
			String key = "camera" + i + ".";
			CameraEntry entry = new CameraEntry();
			entry.displayName = prefs.getString(key + "displayName", null);
			entry.serialNumber = prefs.getString(key + "serialNumber", null);
			entry.onlinePassword = prefs.getString(key + "onlinePassword", null);
			entry.deviceModel = prefs.getString(key + "deviceModel", null);
			entry.detailsLoaded = prefs.getBoolean(key + "detailsLoaded", false);
			entry.clientSsid = prefs.getString(key + "clientSsid", null);
			entry.clientKey = prefs.getString(key + "clientKey", null);
			entry.firmwareVersion = prefs.getString(key + "firmwareVersion", null);
			entry.firmwareDate = prefs.getString(key + "firmwareDate", null);
			entry.sdCardInfo = prefs.getString(key + "sdCardInfo", null);
			// An entry saved without an order falls back to its group number.
			entry.order = prefs.getInt(key + "order", i);
			// ConcurrentHashMap takes no null key, so every saved group needs its serial number.
			cameras.put(entry.serialNumber, entry);
		}
	}

	void showRenameDialog(int position) {
		EditText input = new EditText(this);
		// position indexes cameraList, so it must match the list as last rebuilt.
		input.setText(((CameraEntry) cameraList.get(position)).displayName);
		AlertDialog renameDialog = new AlertDialog.Builder(this, R.style.MyAlertDialogTheme).setIcon(R.drawable.icon)
				.setTitle(R.string.ipcam_rename).setView(input).setCancelable(true)
				.setPositiveButton(R.string.dialog_yes, new RenameConfirmListener(this, position, input))
				.setNegativeButton(R.string.dialog_no, new DialogDismissListener(this)).create();
		renameDialog.setOnShowListener(new RenameDialogShowListener(this, input));
		renameDialog.setOnCancelListener(new DialogCancelListener(this));
		input.addTextChangedListener(new InputTextWatcher(renameDialog));
		renameDialog.show();
	}

	/** The phone's Wi-Fi IPv4 address in dotted form, 0.0.0.0 when there is none. */
	String getLocalIp() {
		// getIpAddress returns the IPv4 address with its first octet in the lowest byte.
		int ip = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getIpAddress();
		return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >> 24) & 0xff);
	}

	void notifyNoNetwork(String text) {
		// A call made while the dialog exists is ignored, so repeated network losses show a single
		// dialog.
		if (dialog == null) {
			// The dialog cannot be cancelled, so only its button, through DialogCloseListener,
			// closes it.
			dialog = new AlertDialog.Builder(this, R.style.MyAlertDialogTheme).setIcon(R.drawable.icon).setTitle(R.string.app_name)
					.setMessage(text).setCancelable(false)
					.setPositiveButton(R.string.dialog_yes, new DialogCloseListener(this)).create();
			dialog.show();
		}
	}

	void dismissDialog() {
		if (dialog != null) {
			dialog.dismiss();
			// Clearing the field lets the next notifyNoNetwork call show a new dialog.
			dialog = null;
		}
	}
}
