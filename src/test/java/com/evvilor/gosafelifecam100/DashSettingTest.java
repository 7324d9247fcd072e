/*
 * Tests app_setting, the preference screen, opened over a connected home screen and driven through
 * its list rows and dialogs. Camera state lives in ShadowWifiClientJNI's param and info values. A
 * test seeds them, opens the screen, taps a row and answers the dialog. It then checks the written
 * value, the command counter and, after the 1.1 s refresh, the summary. busyShowing watches the
 * ProgressDialog that stays up while a change or a camera command runs.
 */
package com.evvilor.gosafelifecam100;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.preference.CheckBoxPreference;
import android.text.InputType;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;

public class DashSettingTest extends DashBaseTest {

	/** The settings screen opened from the connected home screen, after its first refresh. */
	private app_setting open() throws Exception {
		// The home screen must be connected first; the settings screen then reads the camera
		// through it.
		startConnected();
		app_setting s = Robolectric.buildActivity(app_setting.class).setup().get();
		// 1.1 s covers the first refresh of the summaries.
		idle(1100);
		return s;
	}

	private static String summary(app_setting s, String key) {
		// String.valueOf turns a missing summary into "null" instead of throwing.
		return String.valueOf(s.findPreference(key).getSummary());
	}

	/** Taps the preference's row in the screen's list. */
	private static void click(app_setting s, String key) {
		ListView list = s.getListView();
		ListAdapter rows = list.getAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			// Rows are matched by the identical Preference object; a key with no row clicks
			// nothing.
			if (rows.getItem(i) == s.findPreference(key)) {
				list.performItemClick(null, i, rows.getItemId(i));
			}
		}
		// Runs what the click posted to the main looper.
		idle(0);
	}

	private static AlertDialog choose(app_setting s, String key, int position) {
		click(s, key);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// position counts the rows of the option list as shown.
		shadowOf(d).clickOnItem(position);
		idle(0);
		return d;
	}

	private static boolean busyShowing() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Only the latest dialog is checked, so an AlertDialog shown after the ProgressDialog
		// makes this false.
		return d instanceof ProgressDialog && d.isShowing();
	}

	private static void confirm(String key, app_setting s) {
		click(s, key);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
	}

	@Test
	public void summariesShowTheCameraValues() throws Exception {
		ShadowWifiClientJNI.set("param.203", "30436");
		ShadowWifiClientJNI.set("param.204", "700");
		ShadowWifiClientJNI.set("param.1108", "1");
		ShadowWifiClientJNI.set("param.1103", "1");
		ShadowWifiClientJNI.set("param.1102", "3");
		app_setting s = open();
		assertEquals(ShadowWifiClientJNI.get("info.100"), summary(s, "hardware_name"));
		assertEquals(ShadowWifiClientJNI.get("info.1202"), summary(s, "client_select_network"));
		// 30436 MB / 1024 = 29.72, shown in GB; 700 stays below 1024 and is shown in MB.
		assertEquals("29.72 GB", summary(s, "memory_size"));
		assertEquals("700 MB", summary(s, "memory_available"));
		// The stored values 1, 1 and 3 map to these option labels.
		assertEquals("Low", summary(s, "device_shock_sensor"));
		assertEquals("Mirrored", summary(s, "video_mirror"));
		assertEquals("3 minutes", summary(s, "videorecorddtime"));
		// After the first refresh no busy dialog remains.
		assertFalse(busyShowing());
	}

	@Test
	public void formatMemorySizeSwitchesToGigabytesAt1024() {
		app_setting s = new app_setting();
		assertEquals("1023 MB", s.formatMemorySize(1023));
		// 1024 MB is the first value shown in GB, with two decimals; 1536 / 1024 = 1.50.
		assertEquals("1.00 GB", s.formatMemorySize(1024));
		assertEquals("1.50 GB", s.formatMemorySize(1536));
	}

	@Test
	public void changeWritesItsParameterAndRefreshesBehindTheBusyDialog() throws Exception {
		ShadowWifiClientJNI.set("param.1105", "0");
		app_setting s = open();
		click(s, "device_record_sound");
		// The click flips the stored 0 to 1 and sends command 4 once.
		assertEquals("1", ShadowWifiClientJNI.get("param.1105"));
		assertEquals(1, sent(4));
		assertTrue(busyShowing());
		// Changed on the camera while the busy dialog shows, so the summary below proves that the
		// refresh re-read the values.
		ShadowWifiClientJNI.set("info.1201", "changed on the camera");
		idle(1100);
		assertFalse(busyShowing());
		assertEquals("changed on the camera", summary(s, "wifi_password"));
		assertTrue(((CheckBoxPreference) s.findPreference("device_record_sound")).isChecked());

		choose(s, "videorecorddtime", 2);
		// Position 2 in the recording-time list writes 5.
		assertEquals("5", ShadowWifiClientJNI.get("param.1102"));
		idle(1100);
		assertEquals("5 minutes", summary(s, "videorecorddtime"));
	}

	@Test
	public void optionDialogsSetMirrorOrientationAndReversedSensor() throws Exception {
		app_setting s = open();
		choose(s, "video_mirror", 1);
		assertEquals("1", ShadowWifiClientJNI.get("param.1103"));
		choose(s, "video_rotate", 1);
		assertEquals("1", ShadowWifiClientJNI.get("param.1104"));
		choose(s, "device_shock_sensor", 1);
		// The sensor list runs against the stored value: position 1 writes 3 and position 3 writes
		// 1, which the summary shows as Low.
		assertEquals("3", ShadowWifiClientJNI.get("param.1108"));
		choose(s, "device_shock_sensor", 3);
		assertEquals("1", ShadowWifiClientJNI.get("param.1108"));
		idle(1100);
		assertEquals("Mirrored", summary(s, "video_mirror"));
		assertEquals("Upside down", summary(s, "video_rotate"));
		assertEquals("Low", summary(s, "device_shock_sensor"));
	}

	@Test
	public void passwordNeedsEightLettersDigitsUnderscoresOrSpaces() throws Exception {
		app_setting s = open();
		String before = ShadowWifiClientJNI.get("info.1201");
		// "abc_123" has only seven characters; "pass-word1" contains a hyphen.
		for (String bad : new String[] {"abc_123", "pass-word1"}) {
			enterPassword(s, bad);
			assertEquals(s.getString(R.string.error_pw_format), ShadowToast.getTextOfLatestToast());
			assertEquals(before, ShadowWifiClientJNI.get("info.1201"));
		}
		// No rejected password sends command 4.
		assertEquals(0, sent(4));

		// Eleven characters with a space and an underscore are accepted.
		enterPassword(s, "good pass_1");
		assertEquals(s.getString(R.string.change_password_reboot), ShadowToast.getTextOfLatestToast());
		assertEquals("good pass_1", ShadowWifiClientJNI.get("info.1201"));
		idle(1100);
		assertEquals("good pass_1", summary(s, "wifi_password"));
	}

	@Test
	public void emailIsTypedAsAnAddressAndSent() throws Exception {
		app_setting s = open();
		click(s, "email");
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		EditText field = (EditText) shadowOf(d).getView();
		// The field is typed as an email address.
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, field.getInputType());
		field.setText("me@example.com");
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
		assertEquals("me@example.com", ShadowWifiClientJNI.get("info.1204"));
	}

	private static void enterPassword(app_setting s, String text) {
		click(s, "wifi_password");
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		Button ok = d.getButton(DialogInterface.BUTTON_POSITIVE);
		// OK stays disabled while the field is empty and is enabled by typed text.
		assertFalse(ok.isEnabled());
		((EditText) shadowOf(d).getView()).setText(text);
		assertTrue(ok.isEnabled());
		ok.performClick();
		idle(0);
	}

	@Test
	public void networkPickerListsThePhonesScanResults() throws Exception {
		app_setting s = open();
		// Two scan results are set on the phone's WifiManager; the dialog lists exactly these.
		shadowOf((WifiManager) s.getSystemService(Context.WIFI_SERVICE)).setScanResults(Arrays.asList(
				ShadowScanResult.newInstance("HomeNet", "02:00:00:00:00:01", "", -50, 2412),
				ShadowScanResult.newInstance("Office", "02:00:00:00:00:02", "", -60, 2437)));
		AlertDialog d = choose(s, "client_select_network", 1);
		assertEquals(2, d.getListView().getAdapter().getCount());
		// Position 1 picks the second network, which is stored as info.1202.
		assertEquals("Office", ShadowWifiClientJNI.get("info.1202"));
		idle(1100);
		assertEquals("Office", summary(s, "client_select_network"));
	}

	@Test
	public void resetClearsSmsRestoresTheCameraAndReturnsHome() throws Exception {
		SharedPreferences sms = app.getSharedPreferences("EmgRec_SMS", 0);
		sms.edit().putInt("sms_enabled", 1).putString("sms_phonenum", "5550100").commit();
		String start = ShadowWifiClientJNI.get("param.1102");
		// Sets the recording time to a value other than the starting one, so the reset's restore
		// is visible.
		ShadowWifiClientJNI.set("param.1102", "5".equals(start) ? "1" : "5");
		app_setting s = open();
		confirm("device_reset", s);
		// The reset also turns SMS off and empties the number.
		assertEquals(0, sms.getInt("sms_enabled", -1));
		assertEquals("", sms.getString("sms_phonenum", null));
		assertEquals(1, sent(2001));
		// Command 2001 brings param.1102 back to its starting value.
		assertEquals(start, ShadowWifiClientJNI.get("param.1102"));
		assertTrue(busyShowing());

		idle(1000); // the camera is still busy
		assertNull(shadowOf(s).getNextStartedActivity());
		Intent home = null;
		// Polls in one-second steps, at most ten, for the start of the home screen.
		for (int i = 0; i < 10 && home == null; i++) {
			idle(1000);
			home = shadowOf(s).getNextStartedActivity();
		}
		assertEquals(MainViewActivity.class.getName(), home.getComponent().getClassName());
		// The home intent carries FLAG_ACTIVITY_CLEAR_TOP and no other flag.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
		assertFalse(busyShowing());
	}

	@Test
	public void formatRunsItsCommandAndShowsTheFreedSpace() throws Exception {
		ShadowWifiClientJNI.set("param.203", "2048");
		ShadowWifiClientJNI.set("param.204", "100");
		app_setting s = open();
		assertEquals("100 MB", summary(s, "memory_available"));
		confirm("memory_format", s);
		// Format sends command 2006 once.
		assertEquals(1, sent(2006));
		// Waits at most ten seconds for the busy dialog to close.
		for (int i = 0; i < 10 && busyShowing(); i++) {
			idle(1000);
		}
		// After formatting, all 2048 MB are free: 2048 / 1024 = 2.00 GB.
		assertEquals("2.00 GB", summary(s, "memory_available"));
	}

	@Test
	public void changedParkingModeIsSentOnBack() throws Exception {
		ShadowWifiClientJNI.set("param.414", "1");
		app_setting s = open();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		s.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		// Back without a change sends no command 2012.
		assertEquals(0, sent(2012));

		click(s, "parkingmode");
		// A stored 1 shows as unchecked; the click checks the box but sends nothing yet.
		assertTrue(((CheckBoxPreference) s.findPreference("parkingmode")).isChecked());
		assertEquals(0, sent(2012));
		s.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		// Only back sends the change: command 2012 once, with param.414 set to 2.
		assertEquals(1, sent(2012));
		assertEquals("2", ShadowWifiClientJNI.get("param.414"));
	}
}
