/*
 * Drives LiveCamSettingActivity the way the live view opens it: a session is started with
 * JNI_P2P_Start and its id is passed as the "socket id" extra. The screen does camera I/O on
 * workHandler's thread and updates views on the main looper, so every action is followed by
 * settle. Values are checked on both sides, in the preference summaries and in the camera's state
 * through ShadowWifiClientJNI.get, so each change is shown reaching the screen and the camera.
 * close runs after every test so no activity or work thread is carried into the next one.
 */
package com.evvilor.gosafelifecam100;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.evvilor.gosafelifecam100.ui.mainmenu.CameraEntry;
import com.evvilor.gosafelifecam100.ui.mainmenu.NewMainMenu_Activity;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Camera settings screen, opened as the live view opens it, on the stand-in camera. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
	/**
	 * Read when each test instance is built; the test that changes the online password reads the
	 * new value directly instead of PASSWORD.
	 */
	final String SERIAL = ShadowWifiClientJNI.get("serial");
	final String PASSWORD = ShadowWifiClientJNI.get("online_password");
	int session;
	ActivityController<LiveCamSettingActivity> controller;

	/** Closes the screen, so its static instance does not outlive the test. */
	@After
	public void close() {
		// controller is null when open was never called, and a test that already closed the screen
		// sets it to null so it is not destroyed twice.
		if (controller != null)
			controller.pause().stop().destroy();
	}

	/** Opens the screen on a session of the stand-in camera; the statics come from the older list. */
	LiveCamSettingActivity open(boolean withList) throws Exception {
		// With withList, MainListActivity is set up first so its statics, such as deviceManager,
		// exist before the screen uses them.
		if (withList)
			Robolectric.buildActivity(MainListActivity.class).setup();
		session = WifiClientJNI.JNI_P2P_Start(SERIAL, PASSWORD, "LifeCAM 100");
		// A negative id means no session; zero counts as valid.
		assertTrue(session >= 0);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveCamSettingActivity.class)
				.putExtra("socket id", session);
		controller = Robolectric.buildActivity(LiveCamSettingActivity.class, intent).setup();
		LiveCamSettingActivity a = controller.get();
		// The camera values are loaded on the work thread after setup, so no summary holds them
		// before settling.
		settle(a);
		return a;
	}

	/** Lets the work thread and the main looper run until both are idle. */
	static void settle(LiveCamSettingActivity a) throws Exception {
		// Each round idles the main looper, then posts a countdown to the work handler and waits
		// up to 5 s. Because a looper runs posts in order, this proves every earlier work task is
		// done. Three rounds cover changes that pass from main to work and back more than once,
		// and the final idle delivers what the last work task posted.
		for (int i = 0; i < 3; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			CountDownLatch done = new CountDownLatch(1);
			a.workHandler.post(done::countDown);
			assertTrue(done.await(5, TimeUnit.SECONDS));
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String summary(LiveCamSettingActivity a, String key) {
		CharSequence s = a.findPreference(key).getSummary();
		// A preference without a summary returns null, which is passed on as null.
		return s == null ? null : s.toString();
	}

	/** Clicks the preference in the screen's list, as a tap does. */
	static void click(LiveCamSettingActivity a, String key) throws Exception {
		// Positions are matched by identity with findPreference, and a null view in
		// performItemClick reaches the same handler as a tap. A key missing from the list fails
		// with an AssertionError.
		ListView list = a.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) == a.findPreference(key)) {
				list.performItemClick(null, i, i);
				settle(a);
				return;
			}
		}
		throw new AssertionError("no preference " + key);
	}

	static EditText findEdit(View v) {
		// Depth-first search that returns the first EditText in the tree, or null if there is
		// none.
		if (v instanceof EditText)
			return (EditText) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				EditText e = findEdit(((ViewGroup) v).getChildAt(i));
				if (e != null)
					return e;
			}
		return null;
	}

	/** Types into the shown input dialog and presses OK. */
	static void enter(LiveCamSettingActivity a, String text) throws Exception {
		// currentDialog is the screen's own last dialog; a missing EditText makes setText throw.
		AlertDialog d = a.currentDialog;
		assertTrue(d.isShowing());
		findEdit(d.getWindow().getDecorView()).setText(text);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle(a);
	}

	/**
	 * Uses Robolectric's record of the last dialog shown, for list dialogs that are not kept in
	 * currentDialog.
	 */
	static AlertDialog latest() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void opensWithTheCameraValuesBehindTheProgressDialog() throws Exception {
		LiveCamSettingActivity a = open(true);
		// The progress dialog was shown while loading and dismissed once the values arrived.
		assertTrue(ShadowDialog.getShownDialogs().contains(a.progressDialog));
		assertFalse(a.progressDialog.isShowing());
		assertEquals("LifeCAM 100", summary(a, "hardware_name"));
		assertEquals(SERIAL, summary(a, "hardware_device_uid"));
		assertEquals(ShadowWifiClientJNI.get("ap_ssid"), summary(a, "wifi_ssid"));
		assertEquals("1024 MB", summary(a, "memory_size"));
		assertEquals("512 MB", summary(a, "memory_available"));
		assertEquals(ShadowWifiClientJNI.get("client_ssid"), summary(a, "client_select_network"));
		assertEquals(ShadowWifiClientJNI.get("client_key"), summary(a, "client_password"));
		assertEquals(PASSWORD, summary(a, "wifi_password"));
	}

	@Test
	public void onlinePasswordChangeReachesCameraAndMainMenu() throws Exception {
		// A main-menu entry for the serial lets the change be seen reaching the menu; open(false)
		// skips the older list.
		NewMainMenu_Activity menu = Robolectric.buildActivity(NewMainMenu_Activity.class).setup().get();
		CameraEntry entry = new CameraEntry();
		entry.serialNumber = SERIAL;
		entry.displayName = "Porch";
		entry.onlinePassword = PASSWORD;
		menu.cameras.put(SERIAL, entry);
		LiveCamSettingActivity a = open(false);

		click(a, "wifi_password");
		AlertDialog d = a.currentDialog;
		EditText input = findEdit(d.getWindow().getDecorView());
		// OK is enabled only while the input is non-empty and follows every text change.
		assertFalse(d.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
		input.setText("x");
		assertTrue(d.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
		input.setText("");
		assertFalse(d.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
		enter(a, "New_pass 99");

		assertEquals("New_pass 99", ShadowWifiClientJNI.get("online_password"));
		assertEquals("New_pass 99", summary(a, "wifi_password"));
		// Only onlinePassword changes, and displayName stays as it was.
		assertEquals("New_pass 99", ((CameraEntry) menu.cameras.get(SERIAL)).onlinePassword);
		assertEquals("Porch", ((CameraEntry) menu.cameras.get(SERIAL)).displayName);
		// A new session with the new password shows the camera accepted it.
		assertTrue(WifiClientJNI.JNI_P2P_Start(SERIAL, "New_pass 99", "LifeCAM 100") >= 0);
	}

	@Test
	public void passwordRuleRejectsShortOrOtherCharacters() throws Exception {
		LiveCamSettingActivity a = open(true);
		String error = a.getString(R.string.error_pw_format);
		String[] bad = { "abc_123", "abcd-1234", "pass word!" };
		for (String pw : bad) {
			click(a, "wifi_password");
			enter(a, pw);
			// Each rejected password labels its own failure, and the toast is reset so the next
			// loop cannot pass on an earlier message.
			assertEquals(pw, error, ShadowToast.getTextOfLatestToast());
			ShadowToast.reset();
		}
		click(a, "client_password");
		enter(a, "short");
		assertEquals(error, ShadowToast.getTextOfLatestToast());
		// Nothing was applied: the camera, both summaries, and the older list's deviceMap are
		// unchanged.
		assertEquals(PASSWORD, ShadowWifiClientJNI.get("online_password"));
		assertEquals(PASSWORD, summary(a, "wifi_password"));
		assertEquals(ShadowWifiClientJNI.get("client_key"), summary(a, "client_password"));
		assertEquals(0, ((MainListActivity) MainListActivity.deviceManager).deviceMap.size());
	}

	@Test
	public void clientNetworkFromTheCameraListOrTypedAndClientPassword() throws Exception {
		LiveCamSettingActivity a = open(true);
		click(a, "client_select_network");
		ListView items = a.currentDialog.getListView();
		String[] seen = ShadowWifiClientJNI.get("wifi_list").split(",");
		// The list dialog mirrors wifi_list split on commas, in order.
		assertEquals(seen.length, items.getAdapter().getCount());
		assertEquals(seen[1], items.getAdapter().getItem(1));
		items.performItemClick(null, 1, 1);
		settle(a);
		assertEquals(seen[1], ShadowWifiClientJNI.get("client_ssid"));
		assertEquals(seen[1], summary(a, "client_select_network"));

		click(a, "client_select_network");
		// The list's negative button leads to a text dialog, so a network that is not listed can
		// be typed.
		a.currentDialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		settle(a);
		enter(a, "Garden net");
		assertEquals("Garden net", ShadowWifiClientJNI.get("client_ssid"));
		assertEquals("Garden net", summary(a, "client_select_network"));

		click(a, "client_password");
		enter(a, "garden_key1");
		assertEquals("garden_key1", ShadowWifiClientJNI.get("client_key"));
		assertEquals("garden_key1", summary(a, "client_password"));
	}

	static int commands4() {
		String n = ShadowWifiClientJNI.get("command.4");
		// Reads the count stored under command.4 and treats a missing key as 0.
		return n == null ? 0 : Integer.parseInt(n);
	}

	@Test
	public void mirrorRotationAndRecordModeSetCameraParameters() throws Exception {
		LiveCamSettingActivity a = open(true);
		click(a, "video_mirror");
		AlertDialog d = latest();
		assertEquals(2, d.getListView().getAdapter().getCount());
		assertEquals("Mirrored", d.getListView().getAdapter().getItem(1));
		d.getListView().performItemClick(null, 1, 1);
		settle(a);
		assertEquals("1", ShadowWifiClientJNI.get("param.1103"));
		// One command per change: the count goes 1, 2, 3 over the three choices.
		assertEquals(1, commands4());
		assertFalse(d.isShowing());
		assertFalse(a.progressDialog.isShowing());

		click(a, "video_rotate");
		d = latest();
		assertEquals("Upside down", d.getListView().getAdapter().getItem(1));
		d.getListView().performItemClick(null, 1, 1);
		settle(a);
		assertEquals("1", ShadowWifiClientJNI.get("param.1104"));
		assertEquals(2, commands4());

		click(a, "videorecordmode");
		d = latest();
		// Index 2 of the record mode list stores "5" and shows "5 minutes".
		d.getListView().performItemClick(null, 2, 2);
		settle(a);
		assertEquals("5", ShadowWifiClientJNI.get("param.1102"));
		assertEquals("5 minutes", summary(a, "videorecordmode"));
		assertEquals(3, commands4());
		assertFalse(a.progressDialog.isShowing());
	}

	@Test
	public void resetAndFormatAskFirstAndNoCloses() throws Exception {
		LiveCamSettingActivity a = open(true);
		int[] asks = { R.string.device_ask_reset, R.string.device_ask_format };
		String[] keys = { "device_reset", "memory_format" };
		for (int i = 0; i < 2; i++) {
			click(a, keys[i]);
			AlertDialog d = latest();
			assertTrue(d.isShowing());
			assertEquals(a.getString(asks[i]), shadowOf(d).getMessage().toString());
			// Declining either question must leave the camera untouched, with the password
			// unchanged and still one session.
			d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
			settle(a);
			assertFalse(d.isShowing());
		}
		assertEquals(PASSWORD, ShadowWifiClientJNI.get("online_password"));
		assertEquals(1, ShadowWifiClientJNI.openSessions());
	}

	@Test
	public void closesWhenTheCameraDropsTheSession() throws Exception {
		LiveCamSettingActivity a = open(true);
		assertFalse(a.isFinishing());
		// One pass of the main looper is enough for the dropped link to finish the screen.
		ShadowWifiClientJNI.dropLink();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());

		// the closed screen leaves no work thread behind
		Thread work = a.workHandler.getLooper().getThread();
		// The thread was taken before closing; controller is cleared so teardown does not close
		// again, and join waits up to 5 s for the thread to end.
		close();
		controller = null;
		work.join(5000);
		assertFalse(work.isAlive());
	}
}
