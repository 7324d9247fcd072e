/*
 * Walks AddDevice_Step_Activity from the main menu's add button through its pages. The phone's
 * network is set through Robolectric's ConnectivityManager and WifiManager shadows, and the camera
 * is read and changed through ShadowWifiClientJNI. The wizard does camera work on workHandler's
 * thread and switches pages through uiHandler. Tests therefore mix idle, which advances the main
 * looper by 100 ms of virtual time, with waitFor, which polls in real time while that thread runs.
 * tearDown sends the quit message and joins the thread, so no looper or session outlives a test.
 */
package com.evvilor.gosafelifecam100.ui.adddevice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evvilor.gosafelifecam100.ClientPreviewActivity;
import com.evvilor.gosafelifecam100.R;
import com.evvilor.gosafelifecam100.ShadowWifiClientJNI;
import com.evvilor.gosafelifecam100.ui.mainmenu.CameraEntry;
import com.evvilor.gosafelifecam100.ui.mainmenu.NewMainMenu_Activity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * The add-camera wizard against the stand-in camera, with Robolectric's Wi-Fi and connectivity
 * shadows as the phone's network. The wizard is opened from the main menu's add button.
 */
@RunWith(RobolectricTestRunner.class)
public class WizardFlowTest {
	private ActivityController<NewMainMenu_Activity> menuController;
	private NewMainMenu_Activity menu;
	private ActivityController<AddDevice_Step_Activity> controller;
	private AddDevice_Step_Activity wizard;
	/**
	 * Kept from start because quitting nulls workHandler, after which the thread could no longer
	 * be reached to join.
	 */
	private Thread worker;

	private static String stub(String key) {
		return ShadowWifiClientJNI.get(key);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/**
	 * Poll for the real threads, bounded at 30 s real time (the SSID poll alone takes 10.5 s); with
	 * idling, the main looper runs between the checks.
	 */
	private static void waitFor(String what, boolean idling, BooleanSupplier cond) throws Exception {
		// 30000000000 ns is 30 s of real time; the condition is checked once more after the loop
		// so a timeout fails with its message.
		for (long end = System.nanoTime() + 30000000000L; System.nanoTime() < end && !cond.getAsBoolean();) {
			if (idling)
				idle();
			Thread.sleep(20);
		}
		assertTrue("timed out waiting for " + what, cond.getAsBoolean());
	}

	/** The phone's Wi-Fi: connected to ssid, or not connected when ssid is null. */
	private static void phoneOn(String ssid) {
		Context app = RuntimeEnvironment.getApplication();
		boolean on = ssid != null;
		// A disconnected Wi-Fi state comes with an empty WifiInfo, and the SSID is set only when
		// connected.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
				ConnectivityManager.TYPE_WIFI,
				ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
						ConnectivityManager.TYPE_WIFI, 0, true, on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
		WifiInfo info = ShadowWifiInfo.newInstance();
		if (on)
			shadowOf(info).setSSID(ssid);
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
	}

	/** Main menu, the phone's network, then the wizard as the main menu's add button opens it. */
	private void start(String ssid) {
		// The main menu is set up and idle before the click, because the wizard reports the new
		// camera back to it.
		menuController = Robolectric.buildActivity(NewMainMenu_Activity.class).setup();
		menu = menuController.get();
		idle();
		phoneOn(ssid);
		menu.findViewById(R.id.main_guide_add_button).performClick();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(AddDevice_Step_Activity.class.getName(), intent.getComponent().getClassName());
		controller = Robolectric.buildActivity(AddDevice_Step_Activity.class, intent).setup();
		wizard = controller.get();
		worker = wizard.workHandler.getLooper().getThread();
		idle();
		assertEquals(0, wizard.getCurrentPage());
	}

	private View page(int i) {
		// Views come from the adapter's fragments because pages reuse ids such as editText1 and
		// button1.
		return ((StepPagerAdapter) wizard.pager.getAdapter()).getItem(i).getView();
	}

	private void click(int pageIndex, int id) {
		page(pageIndex).findViewById(id).performClick();
		// Idling after each click lets a page switch posted to uiHandler take effect before the
		// next check.
		idle();
	}

	private String text(int pageIndex, int id) {
		return ((TextView) page(pageIndex).findViewById(id)).getText().toString();
	}

	private void type(int pageIndex, int id, String s) {
		((EditText) page(pageIndex).findViewById(id)).setText(s);
	}

	/** Page 0's first button on the camera's network: page 1 opens with the list of networks offered. */
	private AlertDialog connect() throws Exception {
		// The dialog from before the click tells a newly shown list apart from a stale one.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		click(0, R.id.bt1);
		waitFor("the networks offered", true, () -> ShadowAlertDialog.getLatestAlertDialog() != before);
		assertEquals(1, wizard.getCurrentPage());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** The wizard has quit: finishing, its work looper ended, the camera session closed. */
	private void assertQuit() throws Exception {
		assertTrue(wizard.isFinishing());
		worker.join(5000);
		assertFalse(worker.isAlive());
		assertNull(wizard.workHandler);
		assertEquals(0, ShadowWifiClientJNI.openSessions());
	}

	@After
	public void tearDown() throws Exception {
		if (wizard != null) {
			if (wizard.uiHandler != null) {
				// A null uiHandler means the wizard already quit; otherwise add_device_quit asks
				// it to stop its looper.
				wizard.uiHandler.sendEmptyMessage(R.id.add_device_quit);
				idle();
			}
			worker.join(5000);
			controller.pause().stop().destroy();
		}
		if (menuController != null)
			menuController.pause().stop().destroy();
	}

	// The whole add flow: camera's network, chosen network and key, name, written settings, main
	// menu entry, reboot, count-down, then the live view of the new camera with its new password.
	@Test
	public void addsCameraToMainMenuAndOpensItsLiveView() throws Exception {
		start(stub("ap_ssid"));
		String serial = stub("serial"), oldPassword = stub("online_password");
		AlertDialog networks = connect();
		// Choosing item 1 fills page 1's SSID field with that name.
		assertArrayEquals(new CharSequence[] { "HomeNet", "Office-2.4G", "CoffeeShop" }, shadowOf(networks).getItems());
		shadowOf(networks).clickOnItem(1);
		idle();
		assertEquals("Office-2.4G", text(1, R.id.editText1));
		type(1, R.id.editText2, "office-key");
		click(1, R.id.button1);
		assertEquals(2, wizard.getCurrentPage());
		assertEquals("ACME CAM", text(2, R.id.editText1));
		type(2, R.id.editText1, "Porch");
		// The work looper is kept busy until the main looper has shown page 5, so it stores the new
		// name and password after page 5 took its copy; the settings are then written.
		CountDownLatch shown = new CountDownLatch(1);
		wizard.workHandler.post(() -> {
			try {
				// The 10 s limit ends the block even if the countdown is never reached.
				shown.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
			}
		});
		page(2).findViewById(R.id.button1).performClick();
		idle();
		// Page 2's button goes straight to page 5.
		assertEquals(5, wizard.getCurrentPage());
		shown.countDown();
		// A changed online password shows the settings were written on the worker, so no idling is
		// needed meanwhile.
		waitFor("the new settings", false, () -> !oldPassword.equals(stub("online_password")));
		assertEquals("Office-2.4G", stub("client_ssid"));
		assertEquals("office-key", stub("client_key"));
		String password = stub("online_password");

		waitFor("the camera in the main menu", true, () -> menu.cameras.containsKey(serial));
		CameraEntry entry = (CameraEntry) menu.cameras.get(serial);
		assertEquals("Porch", entry.displayName);
		assertEquals(password, entry.onlinePassword);
		assertTrue(entry.detailsLoaded);
		assertEquals(stub("device_name"), entry.deviceModel);
		assertEquals(stub("fw_version"), entry.firmwareVersion);
		assertEquals(stub("fw_date"), entry.firmwareDate);
		assertEquals("1024 MB", entry.sdCardInfo);

		// The rebooting camera drops off the link while page 5 counts down from 40.
		waitFor("the reboot's drop", false, () -> wizard.wifiIndex < 0);
		// Counting down from 40, 20.5 s of virtual time leaves 20 on screen, and 21 s more passes
		// zero and starts the live view.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20500));
		assertEquals("20", text(5, R.id.tv_count_down));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
		Intent preview = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ClientPreviewActivity.class.getName(), preview.getComponent().getClassName());
		assertEquals("Porch", preview.getStringExtra("display"));
		assertEquals(serial, preview.getStringExtra("name"));
		assertEquals(password, preview.getStringExtra("password"));
		assertEquals(stub("device_name"), preview.getStringExtra("device"));
		// The main menu's pendingActivity is 0 once the live view has been started.
		assertEquals(0, menu.pendingActivity);
		assertQuit();

		// The live view connects to the camera with its new password.
		ActivityController<ClientPreviewActivity> live = Robolectric.buildActivity(ClientPreviewActivity.class, preview).setup();
		waitFor("the live view's session", true, () -> ShadowWifiClientJNI.openSessions() == 1);
		// Back makes the live view quit, and its static workHandler becomes null when its looper
		// ends.
		live.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		waitFor("the live view's quit", true, () -> ClientPreviewActivity.workHandler == null);
		live.pause().stop().destroy();
	}

	// Not on the camera's network: page 3; the phone joins it in the Wi-Fi settings, and coming back
	// starts the direct connection.
	@Test
	public void notOnCameraNetworkJoinsItThroughWifiSettings() throws Exception {
		start("HomeNet");
		click(0, R.id.bt1);
		// On another network page 0's first button goes to page 3 and opens no session.
		assertEquals(3, wizard.getCurrentPage());
		assertEquals(0, ShadowWifiClientJNI.openSessions());
		click(3, R.id.bt1);
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());

		phoneOn(stub("ap_ssid"));
		// The pause, stop, restart, start and resume sequence is how returning from Wi-Fi settings
		// looks; the new SSID matches, so the wizard connects and offers networks.
		controller.pause().stop().restart().start().resume();
		waitFor("the networks offered", true, () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals(1, wizard.getCurrentPage());
		assertEquals(1, ShadowWifiClientJNI.openSessions());
		assertEquals(View.INVISIBLE, wizard.findViewById(R.id.spin_progress).getVisibility());
	}

	// Page 4 and back; then Wi-Fi settings left without the camera's network: the SSID poll ends in the
	// no-network warning, whose button quits.
	@Test
	public void withoutCameraNetworkTheWarningQuits() throws Exception {
		start(null);
		click(0, R.id.bt2);
		// bt2 goes to page 4, whose bt1 returns to page 0.
		assertEquals(4, wizard.getCurrentPage());
		click(4, R.id.bt1);
		assertEquals(0, wizard.getCurrentPage());

		click(0, R.id.bt1);
		assertEquals(3, wizard.getCurrentPage());
		click(3, R.id.bt1);
		// Coming back still disconnected starts the SSID poll, which runs in real time; the
		// warning's negative button quits.
		controller.pause().stop().restart().start().resume();
		waitFor("the warning", true, () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(wizard.getString(R.string.ids_setup_warning_no_network), shadowOf(warning).getTitle().toString());
		assertFalse(wizard.isFinishing());
		warning.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertQuit();
	}

	// The offered list leaves out names starting with the cameras' access-point prefix; "No" closes it,
	// an empty SSID is not confirmed, and the scan text asks the camera again.
	@Test
	public void offeredNetworksLeaveOutCameraAccessPoints() throws Exception {
		start(stub("ap_ssid"));
		AlertDialog first = connect();
		first.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(first.isShowing());
		click(1, R.id.button1);
		assertEquals(1, wizard.getCurrentPage());

		// Names that begin with the access-point prefix are dropped, while one that only contains
		// it further in is kept.
		ShadowWifiClientJNI.set("wifi_list", "LifeCAM_0A0B0C,Attic,Guest LifeCAM_Ext,LifeCAM_FFFFFF");
		click(1, R.id.ap_scan);
		waitFor("the second list", true, () -> ShadowAlertDialog.getLatestAlertDialog() != first);
		AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
		assertArrayEquals(new CharSequence[] { "Attic", "Guest LifeCAM_Ext" }, shadowOf(second).getItems());
		shadowOf(second).clickOnItem(1);
		idle();
		assertEquals("Guest LifeCAM_Ext", text(1, R.id.editText1));
		// Picking a network moves focus to the key field.
		assertTrue(page(1).findViewById(R.id.editText2).isFocused());
	}

	// The SD card text is "available,size": without a size the camera's details are incomplete and
	// the direct connection is closed on page 0.
	@Test
	public void sdCardTextWithoutSizeClosesTheConnection() throws Exception {
		// Set before start, so the first read of details sees SD text without a size part.
		ShadowWifiClientJNI.set("sd_card", "1024");
		start(stub("ap_ssid"));
		click(0, R.id.bt1);
		// Waiting for the details first shows the session closes after they were read, not before.
		waitFor("the details read", false, () -> stub("fw_date").equals(wizard.firmwareDate));
		waitFor("the closed session", false, () -> ShadowWifiClientJNI.openSessions() == 0 && wizard.wifiIndex < 0);
		idle();
		assertEquals(0, wizard.getCurrentPage());
		assertNull(wizard.sdCardInfo);
		// With sdCardInfo null, no network list appears and the wizard stays on page 0.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	// Page 2's button: the online password is 8 to 16 letters and digits, new each time; an empty name
	// becomes the default name.
	@Test
	public void generatedPasswordsAre8To16LettersAndDigits() throws Exception {
		start(null);
		// Opens the name page directly through uiHandler, without any camera session.
		wizard.uiHandler.obtainMessage(R.id.add_device_show_page, R.id.add_device_page_set_display_name, -1).sendToTarget();
		idle();
		AddDevice_Step2_Fragment step2 = (AddDevice_Step2_Fragment) ((StepPagerAdapter) wizard.pager.getAdapter()).getItem(2);
		List<String> passwords = new ArrayList<String>();
		Set<String> names = new HashSet<String>();
		// The work looper's part is taken by a handler that keeps what the button sends.
		step2.parentHandler = new Handler(Looper.getMainLooper(), m -> {
			if (m.what == R.id.add_device_update_online_password)
				passwords.add((String) m.obj);
			else if (m.what == R.id.add_device_update_display_name)
				names.add((String) m.obj);
			return true;
		});
		step2.stepHandler = null;
		type(2, R.id.editText1, "");
		// 300 clicks must give 300 distinct passwords of 8 to 16 letters and digits. Nine distinct
		// lengths means every length from 8 to 16 occurred, and the joined text must contain a
		// digit, an upper-case letter and a lower-case letter. The empty name always becomes the
		// default name, so names holds just that one.
		for (int i = 0; i < 300; i++)
			page(2).findViewById(R.id.button1).performClick();
		idle();
		assertEquals(300, passwords.size());
		assertEquals(300, new HashSet<String>(passwords).size());
		assertEquals(Set.of(wizard.getString(R.string.ids_setup_step_3_default_cam_name)), names);
		Set<Integer> lengths = new HashSet<Integer>();
		String all = String.join("", passwords);
		for (String p : passwords) {
			assertTrue(p, p.matches("[0-9A-Za-z]{8,16}"));
			lengths.add(p.length());
		}
		assertEquals(9, lengths.size());
		assertTrue(all.matches(".*[0-9].*") && all.matches(".*[A-Z].*") && all.matches(".*[a-z].*"));
	}

	// A camera the main menu knows keeps its name on page 2; a lost connection before page 5 returns
	// to page 0 with the session closed.
	@Test
	public void knownNameThenLostConnectionReturnsToStart() throws Exception {
		start(stub("ap_ssid"));
		CameraEntry known = new CameraEntry();
		known.serialNumber = stub("serial");
		known.displayName = "Garage";
		known.onlinePassword = stub("online_password");
		// The known camera is stored through the main menu's work handler, and waiting for
		// getCameraName makes sure it is there before connecting.
		NewMainMenu_Activity.getWorkHandler().obtainMessage(R.id.main_add_ipcam, known).sendToTarget();
		waitFor("the stored camera", true, () -> "Garage".equals(NewMainMenu_Activity.getCameraName(known.serialNumber)));
		AlertDialog networks = connect();
		shadowOf(networks).clickOnItem(0);
		idle();
		click(1, R.id.button1);
		assertEquals(2, wizard.getCurrentPage());
		assertEquals("Garage", text(2, R.id.editText1));

		// A drop before page 5 returns to page 0, clears wifiIndex and serialNumber, closes the
		// session, and leaves the wizard running.
		ShadowWifiClientJNI.dropLink();
		waitFor("page 0", true, () -> wizard.getCurrentPage() == 0);
		assertTrue(wizard.wifiIndex < 0);
		assertNull(wizard.serialNumber);
		assertEquals(0, ShadowWifiClientJNI.openSessions());
		assertFalse(wizard.isFinishing());
	}

	// The home key quits: the work looper stops and the session closes.
	@Test
	public void homeKeyQuitsAndClosesTheSession() throws Exception {
		start(stub("ap_ssid"));
		connect();
		assertEquals(1, ShadowWifiClientJNI.openSessions());
		// ACTION_CLOSE_SYSTEM_DIALOGS with reason "homekey" is the broadcast the home key sends,
		// and it makes the wizard quit fully.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
		idle();
		assertQuit();
	}
}
