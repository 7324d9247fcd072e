/*
 * Drives NewMainMenu_Activity under Robolectric through its camera-list jobs: listing, live view,
 * device info, rename, delete, sharing, QR scanning, drawer pages, thumbnails and network changes.
 * Each test builds the activity with start(), sends cameras and thumbnails as messages to the
 * activity's static work handler, and waits with drainWork() until the work looper and then the
 * main looper have handled them. Views are checked through listView rows and the latest
 * AlertDialog. Saving is checked by stop() then start(), where a fresh activity must read back
 * what the first one stored. tearDown stops any activity still running, so every test also checks
 * that the work thread ends.
 */
package com.evvilor.gosafelifecam100.ui.mainmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvilor.gosafelifecam100.CameraController;
import com.evvilor.gosafelifecam100.ClientPreviewActivity;
import com.evvilor.gosafelifecam100.QrCodeUtil;
import com.evvilor.gosafelifecam100.R;
import com.evvilor.gosafelifecam100.ui.adddevice.AddDevice_Step_Activity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * The h2000dp qualifier gives a screen tall enough to lay out every row the tests reach, since
 * ListView.getChildAt only returns rows that have views on screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MainMenuActivityTest {
	/**
	 * Non-null exactly while an activity built by start() has not been stopped; tearDown relies on
	 * this to decide whether to stop.
	 */
	private ActivityController<NewMainMenu_Activity> controller;
	private NewMainMenu_Activity activity;

	private NewMainMenu_Activity start() {
		// setup() runs create, start, post-create and resume and makes the activity visible;
		// idle() then runs what the activity posted to the main looper.
		controller = Robolectric.buildActivity(NewMainMenu_Activity.class).setup();
		activity = controller.get();
		idle();
		return activity;
	}

	/** Destroys the activity; its work looper has ended then. */
	private void stop() {
		// The worker thread is read before destroy because afterwards getWorkHandler() gives null,
		// as the last assertion checks.
		Thread worker = NewMainMenu_Activity.getWorkHandler().getLooper().getThread();
		controller.pause().stop().destroy();
		assertFalse(worker.isAlive());
		assertNull(NewMainMenu_Activity.getWorkHandler());
		// Cleared so that tearDown does not stop the same activity a second time; a later start()
		// sets it again.
		controller = null;
	}

	@After
	public void tearDown() throws Exception {
		// A test that leaves its activity running still gets the thread and handler checks of
		// stop().
		if (controller != null)
			stop();
	}

	private static void idle() {
		// The main looper is paused under Robolectric: idleFor moves its clock 100 ms ahead and
		// runs every message due by then, so messages delayed further stay queued.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** Lets the work looper handle what was posted to it, then the UI messages it posted. */
	private static void drainWork() throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		// The work looper handles messages in the order they were sent, so countDown runs only
		// after everything sent before it; the 5 s limit turns a stuck worker into a failure
		// rather than a hang.
		NewMainMenu_Activity.getWorkHandler().post(done::countDown);
		assertTrue(done.await(5, TimeUnit.SECONDS));
		idle();
	}

	/**
	 * Password and model follow from the serial, e.g. camera("SN1", "Door") gets password pwSN1,
	 * which later checks compare with intents, QR text and saved entries.
	 */
	private static CameraEntry camera(String serial, String name) {
		CameraEntry entry = new CameraEntry();
		entry.serialNumber = serial;
		entry.displayName = name;
		entry.onlinePassword = "pw" + serial;
		entry.deviceModel = "LifeCAM 100";
		return entry;
	}

	/** As the wizard adds a camera. */
	private static void add(CameraEntry... entries) throws Exception {
		for (CameraEntry entry : entries)
			NewMainMenu_Activity.getWorkHandler().obtainMessage(R.id.main_add_ipcam, entry).sendToTarget();
		drainWork();
	}

	private View row(int i) {
		// getChildAt counts from the first row on screen; the tests never scroll, so child i is
		// list row i.
		return activity.listView.getChildAt(i);
	}

	private String rowName(int i) {
		return ((TextView) row(i).findViewById(R.id.dev_name)).getText().toString();
	}

	private AlertDialog openDeviceInfo(int i) {
		// The row's setting button opens the info dialog, taken here as the latest AlertDialog, so
		// no other dialog may open in between.
		row(i).findViewById(R.id.ipcam_setting_button).performClick();
		idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		idle();
	}

	private static void setWifiIp(byte[] ip) throws Exception {
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setInetAddress(InetAddress.getByAddress(ip));
		Application app = RuntimeEnvironment.getApplication();
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
	}

	private static void broadcastNetwork(int type, boolean connected) {
		// One flag sets both the state and the detailed state, with subtype 0 and available true;
		// networkInfo is the value of ConnectivityManager.EXTRA_NETWORK_INFO, the key receivers
		// read.
		NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra("networkInfo", info));
		idle();
	}

	private static String decode(Bitmap bitmap) throws Exception {
		// getPixels with stride w fills the array row by row as ARGB ints; the binarizer turns
		// their luminance into black and white, and decode throws when it finds no code, which
		// fails the test.
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
	}

	// Job 1: the guide page without cameras; an added camera is listed, also by a new activity.
	@Test
	public void guidePageThenAddedCameraIsListedAndKept() throws Exception {
		start();
		// instance and isActive are static; after stop() instance is null again.
		assertSame(activity, NewMainMenu_Activity.instance);
		assertTrue(NewMainMenu_Activity.isActive);
		View guide = activity.findViewById(R.id.main_guide_layout);
		assertEquals(View.VISIBLE, guide.getVisibility());
		activity.findViewById(R.id.main_guide_add_button).performClick();
		// getNextStartedActivity also takes the intent off the queue, so later checks see only
		// newer starts.
		assertEquals(AddDevice_Step_Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		add(camera("SN1", "Door"));
		assertEquals(View.GONE, guide.getVisibility());
		assertEquals(1, activity.listView.getCount());
		assertEquals("Door", rowName(0));

		stop();
		assertNull(NewMainMenu_Activity.instance);
		// A new activity holds no cameras in memory, so seeing Door with its password and model
		// shows the add was saved and read back.
		start();
		assertEquals(View.GONE, activity.findViewById(R.id.main_guide_layout).getVisibility());
		assertEquals("Door", rowName(0));
		CameraEntry kept = (CameraEntry) activity.cameraList.get(0);
		assertEquals("pwSN1", kept.onlinePassword);
		assertEquals("LifeCAM 100", kept.deviceModel);
	}

	// Job 2: a tap opens the live view with the camera's values; without Wi-Fi only the notice shows.
	@Test
	public void tapOpensLiveViewOnlyWithWifi() throws Exception {
		start();
		add(camera("SN1", "Door"));
		assertNull(activity.wifiAddress);
		row(0).findViewById(R.id.thubmnail).performClick();
		idle();
		// Without an address the thumbnail tap starts nothing and the notice dialog shows; an item
		// click on the list also starts nothing.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(activity.dialog.isShowing());
		activity.listView.performItemClick(row(0), 0, 0);
		assertNull(shadowOf(activity).getNextStartedActivity());

		setWifiIp(new byte[] { 10, 0, 0, 7 });
		broadcastNetwork(ConnectivityManager.TYPE_WIFI, true);
		assertEquals("10.0.0.7", activity.wifiAddress);
		// Connecting Wi-Fi both sets the address from WifiManager and dismisses the notice,
		// leaving dialog null.
		assertNull(activity.dialog);

		row(0).findViewById(R.id.thubmnail).performClick();
		// The preview intent carries the display name as display, the serial as name, the password
		// and the model.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ClientPreviewActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("Door", intent.getStringExtra("display"));
		assertEquals("SN1", intent.getStringExtra("name"));
		assertEquals("pwSN1", intent.getStringExtra("password"));
		assertEquals("LifeCAM 100", intent.getStringExtra("device"));
		// 0 is the value pendingActivity takes for the live view; starting the wizard from the
		// menu gives 1.
		assertEquals(0, activity.pendingActivity);

		activity.listView.performItemClick(row(0), 0, 0);
		assertEquals("SN1", shadowOf(activity).getNextStartedActivity().getStringExtra("name"));
	}

	// Job 3: the setting button shows the camera's details, or the shared panel.
	@Test
	public void deviceInfoShowsDetailsOrSharedPanel() throws Exception {
		start();
		CameraEntry detailed = camera("SN1", "Door");
		// detailsLoaded selects the detail panel; SN2, added without it, gets the shared panel
		// instead.
		detailed.detailsLoaded = true;
		detailed.firmwareVersion = "1.2";
		// An empty firmware date is shown as N/A.
		detailed.firmwareDate = "";
		detailed.clientSsid = "HomeNet";
		detailed.sdCardInfo = "1024 MB";
		add(detailed, camera("SN2", "Yard"));

		AlertDialog info = openDeviceInfo(0);
		assertEquals("Door", shadowOf(info).getTitle());
		assertEquals(View.VISIBLE, info.findViewById(R.id.device_info_detail).getVisibility());
		assertEquals(View.INVISIBLE, info.findViewById(R.id.device_info_shared).getVisibility());
		assertEquals("SN1", ((TextView) info.findViewById(R.id.device_sn)).getText().toString());
		assertEquals("N/A", ((TextView) info.findViewById(R.id.device_date)).getText().toString());
		assertEquals("HomeNet", ((TextView) info.findViewById(R.id.device_ap)).getText().toString());
		assertEquals("1024 MB", ((TextView) info.findViewById(R.id.device_sd_card_size)).getText().toString());
		info.dismiss();

		info = openDeviceInfo(1);
		assertEquals("Yard", shadowOf(info).getTitle());
		assertEquals(View.INVISIBLE, info.findViewById(R.id.device_info_detail).getVisibility());
		assertEquals(View.VISIBLE, info.findViewById(R.id.device_info_shared).getVisibility());
	}

	// Job 4: rename; OK is disabled while the text is empty; the new name is saved.
	@Test
	public void renameNeedsTextAndIsSaved() throws Exception {
		start();
		add(camera("SN1", "Door"));
		// The info dialog's neutral button opens rename, whose view is an EditText prefilled with
		// the current name.
		click(openDeviceInfo(0), AlertDialog.BUTTON_NEUTRAL);
		AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
		EditText input = (EditText) shadowOf(rename).getView();
		assertEquals("Door", input.getText().toString());
		View ok = rename.getButton(AlertDialog.BUTTON_POSITIVE);
		// OK starts disabled with the prefilled name, stays disabled when the text is emptied, and
		// is enabled once a new non-empty name is typed.
		assertFalse(ok.isEnabled());
		input.setText("");
		assertFalse(ok.isEnabled());
		input.setText("Garage");
		assertTrue(ok.isEnabled());
		click(rename, AlertDialog.BUTTON_POSITIVE);
		assertEquals("Garage", rowName(0));

		stop();
		start();
		// getCameraName is static; after a restart it finds the name the renamed entry was saved
		// with.
		assertEquals("Garage", NewMainMenu_Activity.getCameraName("SN1"));
	}

	// Job 5: delete after confirmation; the others keep orders 0..n-1, saved.
	@Test
	public void deleteAsksThenRenumbersAndSaves() throws Exception {
		start();
		add(camera("SN1", "Door"), camera("SN2", "Yard"), camera("SN3", "Gate"));
		// The info dialog's negative button asks before deleting; the question names the camera,
		// and its own negative button cancels, so all three rows remain.
		click(openDeviceInfo(1), AlertDialog.BUTTON_NEGATIVE);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Delete Yard ?", shadowOf(confirm).getTitle());
		click(confirm, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(3, activity.listView.getCount());

		click(openDeviceInfo(1), AlertDialog.BUTTON_NEGATIVE);
		// Confirming removes Yard, so Gate moves up from row 2 to row 1.
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(2, activity.listView.getCount());
		assertEquals("Gate", rowName(1));

		stop();
		start();
		assertEquals(2, activity.cameraList.size());
		assertEquals("SN1", ((CameraEntry) activity.cameraList.get(0)).serialNumber);
		// Orders are renumbered without gaps: SN1 keeps 0 and SN3 goes from 2 to 1, as a restart
		// reads them back.
		assertEquals(0, ((CameraEntry) activity.cameraList.get(0)).order);
		assertEquals("SN3", ((CameraEntry) activity.cameraList.get(1)).serialNumber);
		assertEquals(1, ((CameraEntry) activity.cameraList.get(1)).order);
	}

	// Job 6: the shared QR code decodes to tag, name, serial and password; back returns to the list.
	@Test
	public void shareShowsDecodableQrCode() throws Exception {
		start();
		add(camera("SN1", "Door"));
		// The info dialog's positive button shares: the QR page shows and the drawer layout is
		// only made invisible.
		click(openDeviceInfo(0), AlertDialog.BUTTON_POSITIVE);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.qr_code_layout).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.drawer_layout).getVisibility());
		assertEquals("Door", ((TextView) activity.findViewById(R.id.qr_code_text)).getText().toString());
		Bitmap qr = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.qr_code_bitmap)).getDrawable()).getBitmap();
		// The payload is four tab-separated fields: tag, display name, serial and password.
		// Decoding the shown bitmap proves that the image itself is readable.
		assertEquals("LifeCAM100\tDoor\tSN1\tpwSN1", decode(qr));

		// Back on the QR page returns to the list instead of asking to exit.
		activity.onBackPressed();
		idle();
		assertEquals(View.GONE, activity.findViewById(R.id.qr_code_layout).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.drawer_layout).getVisibility());
	}

	// Job 7: scanning a camera's QR code adds the camera and closes the preview.
	@Test
	public void scanningQrCodeAddsCamera() throws Exception {
		// The package manager reports a camera and ShadowCamera has a back-facing one at id 0, so
		// the scanner has a camera to open.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, back);
		start();
		shadowOf(activity).clickMenuItem(R.id.main_menu_scan_qr);
		idle();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.camera_frame).getVisibility());
		assertSame(activity.cameraController, NewMainMenu_Activity.getCameraController());
		// The controller keeps its Camera in a private field; reflection reads it so the shadow
		// can check focus and feed frames.
		Field field = CameraController.class.getDeclaredField("camera");
		field.setAccessible(true);
		Camera camera = (Camera) field.get(activity.cameraController);
		assertTrue(shadowOf(camera).hasRequestedAutoFocus());

		// An NV21 frame with a code made by QrCodeUtil in its middle; its password is empty.
		Camera.Size size = camera.getParameters().getPreviewSize();
		// An NV21 frame holds one luminance byte per pixel followed by half as many chroma bytes,
		// e.g. 640x480 needs 307200 + 153600 = 460800 bytes.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		// 0xff makes every luminance byte white, which gives the code its light background and
		// quiet zone.
		java.util.Arrays.fill(frame, (byte) 0xff);
		Bitmap code = QrCodeUtil.generateQrBitmap("LifeCAM110\tPorch\tSN9\t", Math.min(size.width, size.height) / 2);
		// Half the shorter side leaves a white margin; left and top centre the code, e.g. a 240 px
		// code in 640x480 starts at 200, 120.
		int left = (size.width - code.getWidth()) / 2, top = (size.height - code.getHeight()) / 2;
		for (int y = 0; y < code.getHeight(); y++)
			for (int x = 0; x < code.getWidth(); x++)
				if (code.getPixel(x, y) == 0xff000000)
					frame[(top + y) * size.width + left + x] = 0;
		// A successful autofocus callback comes first, then a single preview frame that carries
		// the code.
		shadowOf(camera).invokeAutoFocusCallback(true, camera);
		shadowOf(camera).invokePreviewCallback(frame);

		// The scanned camera may appear only after several main-looper passes, so the loop polls
		// for up to 10 s of real time, running the main looper every 20 ms.
		long end = System.currentTimeMillis() + 10000;
		while (activity.cameras.get("SN9") == null && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			idle();
		}
		// The add itself goes through the work looper, so it is drained before the entry and rows
		// are checked.
		drainWork();
		CameraEntry added = (CameraEntry) activity.cameras.get("SN9");
		assertNotNull(added);
		assertEquals("Porch", added.displayName);
		assertEquals("LifeCAM 110", added.deviceModel);
		// The code carried an empty password, yet the added camera gets 12345678; tag LifeCAM110
		// gives model LifeCAM 110.
		assertEquals("12345678", added.onlinePassword);
		assertEquals("Porch", rowName(0));
		// After a successful scan the camera frame is hidden, the static controller is cleared and
		// the Camera is released.
		assertEquals(View.GONE, activity.findViewById(R.id.camera_frame).getVisibility());
		assertNull(NewMainMenu_Activity.getCameraController());
		assertTrue(shadowOf(camera).isReleased());
	}

	// Job 8: the drawer's about page; help and the list sizes from the menu.
	@Test
	public void drawerAboutAndMenuPages() throws Exception {
		start();
		add(camera("SN1", "Door"));
		NavigationDrawerFragment drawer = (NavigationDrawerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_navigation_drawer);
		// the first start shows the drawer; closed, it leaves the action bar its menu
		assertTrue(drawer.isDrawerOpen());
		((DrawerLayout) activity.findViewById(R.id.drawer_layout)).closeDrawer(Gravity.START, false);
		idle();
		Menu menu = new RoboMenu(activity);
		assertTrue(activity.onCreateOptionsMenu(menu));
		assertEquals(5, menu.size());
		ListView drawerList = (ListView) drawer.getView();
		assertEquals(2, drawerList.getCount());
		// Position 1 of the two drawer sections is the about page: currentSection becomes 1 and
		// the list is made invisible.
		drawerList.performItemClick(drawerList.getChildAt(1), 1, 1);
		idle();
		assertEquals(1, activity.currentSection);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.about_layout).getVisibility());
		assertEquals(View.INVISIBLE, activity.listView.getVisibility());

		// The help item shows help and hides about.
		shadowOf(activity).clickMenuItem(R.id.main_help_page);
		idle();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.help_layout).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.about_layout).getVisibility());

		drawerList.performItemClick(drawerList.getChildAt(0), 0, 0);
		idle();
		assertEquals(0, activity.currentSection);
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.help_layout).getVisibility());
		assertEquals(View.VISIBLE, activity.listView.getVisibility());

		shadowOf(activity).clickMenuItem(R.id.main_small_list);
		idle();
		// Rows are rebuilt for each size, so row(0) is read again: dev_name sits two levels below
		// the row in the small layout and three in the large one.
		assertSame(row(0), row(0).findViewById(R.id.dev_name).getParent().getParent());
		shadowOf(activity).clickMenuItem(R.id.main_large_list);
		idle();
		assertSame(row(0), row(0).findViewById(R.id.dev_name).getParent().getParent().getParent());
	}

	// Job 9: after a live view the camera's thumbnail is replaced and the old one recycled.
	@Test
	public void liveViewUpdatesThumbnail() throws Exception {
		start();
		add(camera("SN1", "Door"));
		Bitmap first = Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888);
		Bitmap second = Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888);
		for (Bitmap bitmap : new Bitmap[] { first, second }) {
			CameraEntry thumb = new CameraEntry();
			thumb.serialNumber = "SN1";
			thumb.thumbnail = bitmap;
			// Each thumbnail goes as a message with R.id.main_update_thumbnail and an entry
			// holding only the serial and the bitmap; draining after each one stores the first
			// before the second replaces it.
			NewMainMenu_Activity.getWorkHandler().obtainMessage(R.id.main_update_thumbnail, thumb).sendToTarget();
			drainWork();
		}
		assertSame(second, ((CameraEntry) activity.cameras.get("SN1")).thumbnail);
		assertSame(second, ((BitmapDrawable) ((ImageView) row(0).findViewById(R.id.thubmnail)).getDrawable()).getBitmap());
		// The replaced bitmap is recycled; the one now shown is not.
		assertTrue(first.isRecycled());
		assertFalse(second.isRecycled());
	}

	// A stored serial takes the new values but keeps its order and thumbnail; new ones are appended.
	@Test
	public void addOrUpdateKeepsOrderAndThumbnail() throws Exception {
		start();
		add(camera("SN1", "Door"), camera("SN2", "Yard"));
		Bitmap thumbnail = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		((CameraEntry) activity.cameras.get("SN1")).thumbnail = thumbnail;
		CameraEntry again = camera("SN1", "Door");
		again.onlinePassword = "newPassword1";
		add(again, camera("SN3", "Gate"));
		// The new object for SN1 takes the stored order 0 and thumbnail, while SN3 is appended at
		// order 2 after SN1 and SN2.
		assertEquals(0, again.order);
		assertSame(thumbnail, again.thumbnail);
		assertEquals(2, ((CameraEntry) activity.cameras.get("SN3")).order);
		assertEquals("Door", rowName(0));
		assertEquals("Gate", rowName(2));
		assertEquals("newPassword1", ((CameraEntry) activity.cameraList.get(0)).onlinePassword);
	}

	// refreshCameraList orders by order (CameraOrderComparator); getCameraName reads the stored name.
	@Test
	public void cameraListFollowsOrderAndNamesAreLookedUp() throws Exception {
		// With no activity started the lookup finds nothing.
		assertNull(NewMainMenu_Activity.getCameraName("SN1"));
		start();
		String[] names = { "Gate", "Door", "Yard" };
		int[] orders = { 2, 0, 1 };
		for (int i = 0; i < 3; i++) {
			CameraEntry entry = camera("SN" + i, names[i]);
			entry.order = orders[i];
			// Put straight into the cameras map without the work looper, so refreshCameraList has
			// to be called by hand.
			activity.cameras.put(entry.serialNumber, entry);
		}
		activity.refreshCameraList();
		// Sorting by order 0, 1, 2 gives Door, Yard, Gate, whatever the map's own order is.
		assertEquals("Door", ((CameraEntry) activity.cameraList.get(0)).displayName);
		assertEquals("Yard", ((CameraEntry) activity.cameraList.get(1)).displayName);
		assertEquals("Gate", ((CameraEntry) activity.cameraList.get(2)).displayName);
		// SN0 got names[0] with order 2; an unknown serial gives null.
		assertEquals("Gate", NewMainMenu_Activity.getCameraName("SN0"));
		assertNull(NewMainMenu_Activity.getCameraName("SN7"));
	}

	// The camera settings' password change: a stored serial takes it, an unknown one is added; saved.
	@Test
	public void updateDeviceChangesPasswordOrAddsCamera() throws Exception {
		start();
		add(camera("SN1", "Door"));
		// A started activity is MainListActivity's static deviceManager, with a wifiClient set
		// there.
		assertSame(activity, com.evvilor.gosafelifecam100.MainListActivity.deviceManager);
		assertNotNull(com.evvilor.gosafelifecam100.MainListActivity.wifiClient);
		// For a stored serial only the password changes: the name argument is not used, so the row
		// still reads Door. An unknown serial is added after it.
		activity.updateDevice("SN1", "ignored", "changed123");
		activity.updateDevice("SN5", "Shed", "shed12345");
		idle();
		assertEquals("Door", rowName(0));
		assertEquals("Shed", rowName(1));
		// A restart reads both passwords back, so both changes were saved.
		stop();
		start();
		assertEquals("changed123", ((CameraEntry) activity.cameras.get("SN1")).onlinePassword);
		assertEquals("shed12345", ((CameraEntry) activity.cameras.get("SN5")).onlinePassword);
	}

	// Losing Wi-Fi clears the address with a notice; a mobile network then latches an address.
	@Test
	public void networkChangesSetTheAddress() throws Exception {
		// Set before start so that the address is read as the activity comes up.
		setWifiIp(new byte[] { 10, 0, 0, 7 });
		start();
		assertEquals("10.0.0.7", activity.wifiAddress);
		// Losing Wi-Fi clears the address and shows the no-network toast.
		broadcastNetwork(ConnectivityManager.TYPE_WIFI, false);
		assertNull(activity.wifiAddress);
		assertEquals(activity.getString(R.string.notify_no_network), ShadowToast.getTextOfLatestToast());
		// A connected mobile network sets mobileConnected and reads the address again from
		// WifiManager, whose info still holds 10.0.0.7.
		broadcastNetwork(ConnectivityManager.TYPE_MOBILE, true);
		assertTrue(activity.mobileConnected);
		assertEquals("10.0.0.7", activity.wifiAddress);
		ShadowToast.reset();
		// While the mobile network stays connected, a Wi-Fi loss keeps the address and shows no
		// toast.
		broadcastNetwork(ConnectivityManager.TYPE_WIFI, false);
		assertEquals("10.0.0.7", activity.wifiAddress);
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	// Back on the list asks before leaving; the menu's add item opens the wizard.
	@Test
	public void backAsksToExitAndMenuAddsCamera() throws Exception {
		start();
		// Back on the list opens an exit question instead of finishing.
		activity.onBackPressed();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.main_exit_ask), shadowOf(exit).getMessage());
		click(exit, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(exit.isShowing());
		assertFalse(activity.isFinishing());
		shadowOf(activity).clickMenuItem(R.id.main_menu_add_camera);
		assertEquals(AddDevice_Step_Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Starting the wizard sets pendingActivity to 1, unlike the live view's 0.
		assertEquals(1, activity.pendingActivity);
	}
}
