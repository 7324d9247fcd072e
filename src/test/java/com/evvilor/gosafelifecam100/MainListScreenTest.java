/*
 * Robolectric tests of MainListActivity's saved device list, driven through the activity's own
 * listeners, key handler and a simulated connectivity broadcast. Each test builds the activity,
 * acts on it through the helpers below, and checks the rows the adapter draws, the dialogs shown,
 * the intents started, and what a freshly started list reads back. Saved devices outlive an
 * activity instance: startWithSaved saves two devices in one instance and destroys it before
 * starting the list under test. SERIAL and PASSWORD come from ShadowWifiClientJNI's settings, so
 * they match what the camera session reports once the phone joins the camera's access point.
 */
package com.evvilor.gosafelifecam100;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.net.InetAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/** Older device list with the stand-in camera behind the camera's access point. */
@RunWith(RobolectricTestRunner.class)
public class MainListScreenTest {
	final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The serial the camera session reports; tests use it both as the row key (deviceName) and as
	 * the expected connectedDeviceName.
	 */
	final String SERIAL = ShadowWifiClientJNI.get("serial");
	final String PASSWORD = ShadowWifiClientJNI.get("online_password");

	static void idle() {
		// Runs everything queued on the main looper, so broadcasts, posted list updates and dialog
		// clicks have taken effect before a test asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static MainListActivity start() {
		// setup() drives create, start and resume; the idle afterwards lets anything those steps
		// posted finish before the test touches the list.
		MainListActivity a = Robolectric.buildActivity(MainListActivity.class).setup().get();
		idle();
		return a;
	}

	/** A list whose store already holds two devices (saved by an earlier list). */
	static MainListActivity startWithSaved() {
		ActivityController<MainListActivity> first = Robolectric.buildActivity(MainListActivity.class).setup();
		first.get().updateDevice("SN-FRONT", "Front door", "front_pw1");
		first.get().updateDevice("SN-BACK", "Back yard", "back_pw22");
		// The first instance is fully torn down, so the list returned by start() must show the two
		// devices after a fresh start.
		first.pause().stop().destroy();
		return start();
	}

	/** The phone's network changes: Wi-Fi address (null for none) and the connectivity broadcast. */
	void network(int type, boolean connected, String ip) throws Exception {
		WifiInfo info = ShadowWifiInfo.newInstance();
		if (ip != null)
			shadowOf(info).setInetAddress(InetAddress.getByName(ip));
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		// Both the detailed state and the state follow connected; the subtype is 0 and the network
		// is marked available.
		NetworkInfo ni = ShadowNetworkInfo.newInstance(
				connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, type, 0,
				true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		// The NetworkInfo travels as the broadcast's extra, which is what the activity's receiver
		// inspects; idle() then lets the receiver's work run.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
				.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, ni));
		idle();
	}

	void joinCameraAp() throws Exception {
		// Joining this Wi-Fi address is what makes the activity open a direct session to the
		// camera in the tests below.
		network(ConnectivityManager.TYPE_WIFI, true, "192.168.42.10");
	}

	static int position(MainListActivity a, String serial) {
		// Linear search on deviceName, which holds the serial; returns -1 when no row has it.
		for (int i = 0; i < a.deviceList.size(); i++)
			if (((DeviceInfo) a.deviceList.get(i)).deviceName.equals(serial))
				return i;
		return -1;
	}

	/** The name and status texts of a row, as the list's adapter draws it. */
	static String row(MainListActivity a, String serial) {
		// A null convertView makes the adapter build a fresh row, so the text reflects the current
		// state. A saved device that is not connected gives "Front door|--".
		View v = a.deviceAdapter.getView(position(a, serial), null, a.deviceListView);
		return ((TextView) v.findViewById(R.id.dev_name)).getText() + "|"
				+ ((TextView) v.findViewById(R.id.dev_status)).getText();
	}

	/** Long press on a row, then one of the options dialog's buttons. */
	static void option(MainListActivity a, String serial, int button) {
		int pos = position(a, serial);
		// Calls the long-click listener directly, with a null view and the position doubling as
		// the id; this opens the options dialog kept in alertDialog.
		a.deviceListView.getOnItemLongClickListener().onItemLongClick(a.deviceListView, null, pos, pos);
		idle();
		// As the tests below use it, the positive button shows the QR code, the neutral one
		// renames and the negative one deletes.
		a.alertDialog.getButton(button).performClick();
		idle();
	}

	@Test
	public void savedDevicesShowWithTheirConnectionState() throws Exception {
		MainListActivity a = startWithSaved();
		assertEquals(2, a.deviceListView.getCount());
		// "--" is the status text of a device that has no open connection.
		assertEquals("Front door|--", row(a, "SN-FRONT"));
		assertEquals("Back yard|--", row(a, "SN-BACK"));
		// Saving the camera's own serial before joining gives its row a name, so after joining
		// only that row changes to the connected status text.
		a.updateDevice(SERIAL, "Garage", PASSWORD);
		joinCameraAp();
		assertEquals("Garage|wifi模式連線中", row(a, SERIAL));
		assertEquals("Back yard|--", row(a, "SN-BACK"));
	}

	@Test
	public void joiningTheCameraApConnectsAndAddsIt() throws Exception {
		MainListActivity a = startWithSaved();
		joinCameraAp();
		// A non-negative handle means the list holds an open session to the camera.
		assertTrue(a.socketHandle >= 0);
		assertTrue(a.directConnect);
		assertEquals(SERIAL, a.connectedDeviceName);
		assertEquals(SERIAL, WifiClientJNI.JNI_P2P_SettingGetDevSN(a.socketHandle));
		AlertDialog d = a.alertDialog;
		assertTrue(d.isShowing());
		// The notice names the newly found camera; its neutral button only dismisses it.
		assertTrue(shadowOf(d).getMessage().toString().contains(SERIAL));
		d.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		idle();
		assertFalse(d.isShowing());

		// A new instance reloads the store: the two saved devices plus the camera make 3. The
		// camera was added without a name, so its displayName is its serial.
		MainListActivity again = start();
		assertEquals(3, again.deviceList.size());
		DeviceInfo camera = (DeviceInfo) again.deviceMap.get(SERIAL);
		assertEquals(SERIAL, camera.displayName);
		assertEquals(PASSWORD, camera.password);
		assertTrue(camera.lastSeen > 0);
	}

	@Test
	public void tapOpensLiveViewDirectOnlyForTheConnectedDevice() throws Exception {
		MainListActivity a = startWithSaved();
		joinCameraAp();
		int old = a.socketHandle;
		int pos = position(a, SERIAL);
		a.deviceListView.performItemClick(null, pos, pos);
		Intent live = shadowOf(app).getNextStartedActivity();
		assertEquals(ClientPreviewActivity.class.getName(), live.getComponent().getClassName());
		assertTrue(live.getBooleanExtra("direct_connect", false));
		assertEquals(SERIAL, live.getStringExtra("name"));
		assertEquals(PASSWORD, live.getStringExtra("password"));
		// Tapping the connected device closes the list's own session before live view opens: the
		// old handle no longer reports a serial and no session is left open.
		assertNull(WifiClientJNI.JNI_P2P_SettingGetDevSN(old));
		assertEquals(0, ShadowWifiClientJNI.openSessions());

		pos = position(a, "SN-BACK");
		a.deviceListView.performItemClick(null, pos, pos);
		live = shadowOf(app).getNextStartedActivity();
		// Any other device opens live view without direct_connect and passes its display name and
		// saved password.
		assertFalse(live.hasExtra("direct_connect"));
		assertEquals("Back yard", live.getStringExtra("display"));
		assertEquals("back_pw22", live.getStringExtra("password"));
	}

	@Test
	public void longPressOffersQrCodeRenameAndDelete() throws Exception {
		MainListActivity a = startWithSaved();
		option(a, "SN-BACK", AlertDialog.BUTTON_POSITIVE);
		assertEquals(View.VISIBLE, a.findViewById(R.id.qr_code_layout).getVisibility());
		assertEquals("Back yard", ((TextView) a.findViewById(R.id.qr_code_text)).getText().toString());
		Bitmap qr = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.qr_code_bitmap)).getDrawable()).getBitmap();
		int[] px = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		// Decoding the drawn bitmap with ZXing gives tab-separated fields: a fixed tag, the
		// display name, the serial and the password.
		String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)))).getText();
		assertEquals("livecam100\tBack yard\tSN-BACK\tback_pw22", text);
		// Back while the QR code is shown hides it and brings the list back rather than leaving
		// the screen.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
		assertEquals(View.GONE, a.findViewById(R.id.qr_code_layout).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.main_list_layout).getVisibility());

		option(a, "SN-BACK", AlertDialog.BUTTON_NEUTRAL);
		AlertDialog rename = a.alertDialog;
		EditText input = (EditText) shadowOf(rename).getView();
		assertEquals("Back yard", input.getText().toString());
		// The rename box starts with the current name, and OK stays disabled while the text is
		// unchanged or empty.
		assertFalse(rename.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
		input.setText("");
		assertFalse(rename.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
		input.setText("Patio");
		assertTrue(rename.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
		rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("Patio|--", row(a, "SN-BACK"));

		option(a, "SN-FRONT", AlertDialog.BUTTON_NEGATIVE);
		// The deletion is saved: a freshly started list holds only the renamed device.
		assertEquals(1, a.deviceListView.getCount());
		MainListActivity again = start();
		assertEquals(1, again.deviceList.size());
		assertEquals("Patio", ((DeviceInfo) again.deviceList.get(0)).displayName);
	}

	@Test
	public void leavingTheApOrMobileOnlyResetsTheConnection() throws Exception {
		MainListActivity a = startWithSaved();
		joinCameraAp();
		network(ConnectivityManager.TYPE_WIFI, false, null);
		// With no Wi-Fi address the phone's IP reads as all zeros.
		assertEquals("0.0.0.0", a.myIp);
		// Joining a network other than the camera's opens no session; the camera's row, named by
		// its serial, falls back to "--".
		network(ConnectivityManager.TYPE_WIFI, true, "192.168.1.20");
		assertFalse(a.directConnect);
		assertNull(a.connectedDeviceName);
		assertEquals(0, ShadowWifiClientJNI.openSessions());
		assertEquals(SERIAL + "|--", row(a, SERIAL));

		network(ConnectivityManager.TYPE_WIFI, false, null);
		joinCameraAp();
		assertTrue(a.directConnect);
		// A mobile connection while on the camera's access point also drops the session and resets
		// the handle to -1.
		network(ConnectivityManager.TYPE_MOBILE, true, null);
		assertFalse(a.directConnect);
		assertNull(a.connectedDeviceName);
		assertEquals(-1, a.socketHandle);
		assertEquals(0, ShadowWifiClientJNI.openSessions());
	}

	@Test
	public void updateDeviceOnKnownAndUnknownSerial() throws Exception {
		MainListActivity a = startWithSaved();
		// Updating a known serial with a name equal to the serial keeps the saved display name but
		// takes the new password; an unknown serial is added under its serial.
		a.updateDevice("SN-FRONT", "SN-FRONT", "changed_pw1");
		a.updateDevice("SN-NEW", "SN-NEW", "new_pw123");
		idle();
		assertEquals("Front door|--", row(a, "SN-FRONT"));
		assertEquals("SN-NEW|--", row(a, "SN-NEW"));
		MainListActivity again = start();
		assertEquals(3, again.deviceList.size());
		assertEquals("changed_pw1", ((DeviceInfo) again.deviceMap.get("SN-FRONT")).password);
		assertEquals("Front door", ((DeviceInfo) again.deviceMap.get("SN-FRONT")).displayName);
		assertEquals("new_pw123", ((DeviceInfo) again.deviceMap.get("SN-NEW")).password);
		// The newest started instance becomes the static deviceManager.
		assertEquals(again, MainListActivity.deviceManager);
	}

	@Test
	public void menuOpensCameraPreviewBackClosesItThenAsksToExit() throws Exception {
		// The camera feature and one back-facing camera are registered so that the preview has a
		// camera to open.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, back);
		MainListActivity a = start();
		a.findViewById(R.id.main_title).performLongClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
		// Menu item 2 opens the phone-camera preview: viewMode becomes 1, the frame shows and one
		// preview view is added.
		assertTrue(shadowOf(a).clickMenuItem(2));
		idle();
		assertEquals(1, a.viewMode);
		assertEquals(View.VISIBLE, a.findViewById(R.id.camera_frame).getVisibility());
		assertEquals(1, ((ViewGroup) a.findViewById(R.id.camera_preview)).getChildCount());
		assertTrue(a.cameraController != null);

		// The first back closes the preview, releases the controller and returns to portrait and
		// the list.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
		assertEquals(0, a.viewMode);
		assertEquals(View.GONE, a.findViewById(R.id.camera_frame).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.main_list_layout).getVisibility());
		assertNull(a.cameraController);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());

		// The second back, now at the list, asks before exiting; its negative button keeps the
		// activity running.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(a.getString(R.string.mainlist_ask_exit), shadowOf(exit).getMessage().toString());
		exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(exit.isShowing());
		assertFalse(a.isFinishing());
	}
}
