/*
 * Base of the dash-camera Robolectric tests: the application, an ActivityController for
 * MainViewActivity, and helpers that run the main looper or wait for the receive thread. startMain
 * marks Wi-Fi enabled before building the home screen and sets the RSSI afterwards. startConnected
 * waits until the status text reads the connected string. await advances the looper while sleeping
 * in real time; awaitThread only sleeps. sent reads the command counters that ShadowWifiClientJNI
 * keeps.
 */
package com.evvilor.gosafelifecam100;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWifiInfo;

/** Shared steps of the dash-camera tests: the home screen connected to the stand-in dash camera. */
@RunWith(RobolectricTestRunner.class)
public abstract class DashBaseTest {
	final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Set by startMain; tests use it to pause, resume or change the configuration.
	 */
	ActivityController<MainViewActivity> main;

	@Before
	public void clearStreamingFlag() {
		MainViewActivity.streaming = 0; // static: a previous test's home screen leaves it set
	}

	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Wi-Fi on (the system's sticky broadcast) and the given RSSI, then the home screen is shown. */
	MainViewActivity startMain(int rssi) {
		// Broadcast before the activity is built, so its receiver sees Wi-Fi on as soon as it
		// registers.
		app.sendStickyBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
		main = Robolectric.buildActivity(MainViewActivity.class).setup();
		setRssi(main.get(), rssi);
		return main.get();
	}

	static void setRssi(Context a, int rssi) {
		// A fresh WifiInfo replaces the whole connection info, and only its RSSI is set.
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setRssi(rssi);
		shadowOf((WifiManager) a.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
	}

	static String status(MainViewActivity a) {
		return ((TextView) a.findViewById(R.id.tvBtnDevice)).getText().toString();
	}

	/** Runs the main looper in 300 ms steps, giving the receive thread real time, until cond holds. */
	static void await(BooleanSupplier cond) throws InterruptedException {
		// At most 100 rounds, which is 2 s of sleep and 30 s of looper time. It never fails on its
		// own, so callers assert afterwards.
		for (int i = 0; i < 100 && !cond.getAsBoolean(); i++) {
			Thread.sleep(20);
			idle(300);
		}
	}

	/** Waits (real time only, the looper stays still) for the receive thread to reach cond. */
	static void awaitThread(BooleanSupplier cond) throws InterruptedException {
		// At most 200 × 10 ms, about 2 s; then the condition must hold.
		for (int i = 0; i < 200 && !cond.getAsBoolean(); i++) {
			Thread.sleep(10);
		}
		assertTrue(cond.getAsBoolean());
	}

	static void awaitStatus(MainViewActivity a, int res) throws InterruptedException {
		// Compares the resource string with the device button's text, first waiting for a match
		// and then asserting it.
		await(() -> a.getString(res).equals(status(a)));
		assertEquals(a.getString(res), status(a));
	}

	MainViewActivity startConnected() throws InterruptedException {
		MainViewActivity a = startMain(-60);
		awaitStatus(a, R.string.title_activity_camera_ok);
		return a;
	}

	/** How many times the stand-in dash camera received command id. */
	static int sent(int id) {
		String n = ShadowWifiClientJNI.get("command." + id);
		// A command that was never received has no counter and counts as 0.
		return n == null ? 0 : Integer.parseInt(n);
	}
}
