/*
 * Drives MainViewActivity through its connection states and actions against the values
 * ShadowWifiClientJNI holds. Each test starts from startMain or startConnected and then advances
 * the looper with idle. It uses awaitThread where the receive thread must stop before the next
 * poll. The tests cover loss of Wi-Fi and of signal, the one-shot time command, rotation, the
 * emergency SMS, back, a camera that never answers, a different device and the about text.
 */
package com.evvilor.gosafelifecam100;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.wifi.WifiManager;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

public class DashMainViewTest extends DashBaseTest {

	@Test
	public void connectsAndStopsWithoutWifiOrSignal() throws Exception {
		MainViewActivity a = startMain(-60);
		View device = a.findViewById(R.id.llBtnDevice);
		assertEquals("Version 1.0 - 1", ((TextView) a.findViewById(R.id.tvMain_AppVer)).getText().toString());
		// Right after setup the status reads the searching text and the device button is disabled.
		assertEquals(a.getString(R.string.title_activity_camera_scan), status(a));
		assertFalse(device.isEnabled());

		awaitStatus(a, R.string.title_activity_camera_ok);
		assertTrue(device.isEnabled());
		assertEquals(1, MainViewActivity.wifiClient.GetServiceStatus());

		// Wi-Fi switched off: the receive loop ends and the next poll shows no service.
		app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
		// idle(0) delivers the broadcast; the thread's status is then awaited in real time before
		// the looper polls again.
		idle(0);
		awaitThread(() -> MainViewActivity.wifiClient.GetServiceStatus() == 0);
		idle(1000);
		assertEquals(a.getString(R.string.title_activity_camera_no), status(a));
		assertFalse(device.isEnabled());

		// The usable signal brings it back; a signal of 150 stops it for good.
		awaitStatus(a, R.string.title_activity_camera_ok);
		setRssi(a, 150);
		idle(1000);
		assertEquals(a.getString(R.string.title_activity_camera_no), status(a));
		awaitThread(() -> MainViewActivity.wifiClient.GetServiceStatus() == 0);
		// Three more seconds leave the service down, so it does not start again on its own.
		idle(3000);
		assertEquals(0, MainViewActivity.wifiClient.GetServiceStatus());
		assertEquals(a.getString(R.string.title_activity_camera_no), status(a));
	}

	@Test
	public void deviceButtonSetsTheTimeOnceUntilResume() throws Exception {
		MainViewActivity a = startConnected();
		View device = a.findViewById(R.id.llBtnDevice);
		device.performClick();
		device.performClick();
		// The second click sends nothing more, so command 2013 counts 1.
		assertEquals(1, sent(2013));
		assertFalse(ShadowWifiClientJNI.get("dash_time").isEmpty());

		// Pausing and resuming lets the button send command 2013 once more.
		main.pause().resume();
		device.performClick();
		assertEquals(2, sent(2013));
	}

	@Test
	public void turningThePhoneKeepsTheConnectedCamera() throws Exception {
		startConnected();
		RuntimeEnvironment.setQualifiers("+land");
		// The controller recreates the activity; main.get() then returns the new one.
		main.configurationChange(new Configuration(app.getResources().getConfiguration()));
		MainViewActivity turned = main.get();
		idle(1000);
		assertEquals(turned.getString(R.string.title_activity_camera_ok), status(turned));
		turned.findViewById(R.id.llBtnDevice).performClick();
		// A count of 1 shows that the recreated screen kept the connection and sent command 2013
		// only for this click.
		assertEquals(1, sent(2013));
	}

	@Test
	public void emergencySmsOncePerAlarm() throws Exception {
		app.getSharedPreferences("EmgRec_SMS", 0).edit().putInt("sms_enabled", 0)
				.putString("sms_phonenum", "5550100").commit();
		MainViewActivity a = startMain(-60);
		assertNull(alarm(a, "0"));
		assertNull(alarm(a, "1")); // SMS off

		app.getSharedPreferences("EmgRec_SMS", 0).edit().putInt("sms_enabled", 1).commit();
		// The resume reads the newly enabled flag.
		main.pause().resume();
		assertNull(alarm(a, "1")); // an alarm already on at resume is not reported
		assertNull(alarm(a, "0"));
		// Only a change from "0" to "1" starts the SMS intent.
		Intent sms = alarm(a, "1");
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:5550100", sms.getDataString());
		// The body is the value of info.420, a colon and the sms_body string.
		assertEquals(ShadowWifiClientJNI.get("info.420") + ":" + a.getString(R.string.sms_body),
				sms.getStringExtra("sms_body"));
		// While the value stays "1" nothing more is sent; after a "0", the next "1" sends again.
		assertNull(alarm(a, "1"));
		assertNull(alarm(a, "0"));
		assertEquals(Intent.ACTION_SENDTO, alarm(a, "1").getAction());
	}

	/** The camera sets parameter 404 to value; one SMS check later, the SMS intent started, if any. */
	private static Intent alarm(MainViewActivity a, String value) {
		ShadowWifiClientJNI.set("param.404", value);
		idle(5000);
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void backDisconnectsAndEndsTheApp() throws Exception {
		MainViewActivity a = startConnected();
		WifiClientJNI client = MainViewActivity.wifiClient;
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		// The static client is cleared and Robolectric records that this process was killed; the
		// held reference is used to see its thread stop.
		assertNull(MainViewActivity.wifiClient);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		awaitThread(() -> client.GetServiceStatus() == 0);
	}

	@Test
	public void silentCameraShowsSearchingThenNoServiceAfterTimeout() throws Exception {
		ShadowWifiClientJNI.set("dash_host", "192.168.42.99"); // nothing answers at the fixed address
		MainViewActivity a = startMain(-60);
		// The client reaches status 1, but the screen keeps searching because nothing answers.
		await(() -> MainViewActivity.wifiClient.GetServiceStatus() == 1);
		idle(1000);
		assertEquals(a.getString(R.string.title_activity_camera_scan), status(a));
		assertFalse(a.findViewById(R.id.llBtnDevice).isEnabled());

		// Ten more seconds pass the timeout: the status turns to no service and the thread stops.
		idle(10000);
		assertEquals(a.getString(R.string.title_activity_camera_no), status(a));
		awaitThread(() -> MainViewActivity.wifiClient.GetServiceStatus() == 0);
	}

	@Test
	public void otherDeviceShowsSearching() throws Exception {
		MainViewActivity a = startConnected();
		// An empty info.100 makes the connected screen fall back to searching, with the button
		// disabled.
		ShadowWifiClientJNI.set("info.100", "");
		idle(1000);
		assertEquals(a.getString(R.string.title_activity_camera_scan), status(a));
		assertFalse(a.findViewById(R.id.llBtnDevice).isEnabled());
	}

	@Test
	public void aboutShowsTheVersion() {
		AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals("Camera Viewer\nVersion 1.0 - 1",
				((TextView) a.findViewById(R.id.tvAboutMessage)).getText().toString());
	}
}
