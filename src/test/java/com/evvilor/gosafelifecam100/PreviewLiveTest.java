/*
 * Exercises ClientPreviewActivity's live view through the helpers it inherits. Each test opens a
 * session with open or openLive, then drives buttons, touches, lifecycle steps and configuration
 * changes through the activity and its controller. It polls with waitFor until the activity's
 * worker threads have acted. ShadowWifiClientJNI holds the camera's state (stub values, open
 * sessions, talk samples) and also injects faults through dropLink. Several fields of
 * ClientPreviewActivity are static and are read directly, so counters such as p2pAttemptId are
 * taken relative to their value when the test starts.
 */
package com.evvilor.gosafelifecam100;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evvilor.gosafelifecam100.ui.mainmenu.CameraEntry;
import com.evvilor.gosafelifecam100.ui.mainmenu.NewMainMenu_Activity;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

/** The live view of ClientPreviewActivity against the stand-in camera. */
public class PreviewLiveTest extends PreviewBaseTest {

	/**
	 * Reads the current text of a TextView by id; the cast throws if the id names another kind of
	 * view.
	 */
	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the resource id that the ImageButton's current drawable was created from, so icons
	 * can be compared with R.drawable values.
	 */
	private int icon(int id) {
		return shadowOf(((ImageButton) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Reads the mute state of the music stream, where the volume button is expected to act besides
	 * setting the static flag.
	 */
	private boolean mutedStream() {
		return ((AudioManager) activity.getSystemService(AudioManager.class)).isStreamMute(AudioManager.STREAM_MUSIC);
	}

	@Test
	public void opensTheCameraAndLeavingHandsTheThumbnailToTheMainMenu() {
		// The main menu is set up and given the entry first, because leaving the live view writes
		// the thumbnail into the entry stored under this serial.
		ActivityController<NewMainMenu_Activity> menu = Robolectric.buildActivity(NewMainMenu_Activity.class).setup();
		CameraEntry entry = new CameraEntry();
		entry.serialNumber = stub("serial");
		entry.displayName = "Front door";
		menu.get().cameras.put(entry.serialNumber, entry);

		// Before the first frame the settings button is disabled and the spinner shows; a drawn
		// frame flips both.
		assertFalse(open(stub("online_password"), false).findViewById(R.id.setting_button).isEnabled());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.spin_progress).getVisibility());
		waitFor("first frame", () -> activity.findViewById(R.id.setting_button).isEnabled());
		assertEquals(View.GONE, activity.findViewById(R.id.spin_progress).getVisibility());
		assertEquals("Front door", text(R.id.tvIPCamName));
		// An opaque black pixel at (1,1) would mean video never reached the frame bitmap.
		assertNotEquals(0xFF000000, activity.videoView.frameBitmap.getPixel(1, 1));
		waitFor("viewer count", () -> text(R.id.tv_viewers).equals("viewer: 1"));

		back();
		// The thumbnail arrives after back on another thread, hence the poll; only its width of
		// 160 is checked.
		waitFor("thumbnail", () -> entry.thumbnail != null);
		assertEquals(160, entry.thumbnail.getWidth());
		menu.destroy();
	}

	@Test
	public void wrongPasswordKeepsRetryingAndBackQuits() {
		open("not-the-password", false);
		// p2pAttemptId is static and carries over from earlier tests, so the start value is kept:
		// starting at 5, the wait ends once it reaches 8.
		int attempts = ClientPreviewActivity.p2pAttemptId;
		waitFor("three attempts", () -> ClientPreviewActivity.p2pAttemptId >= attempts + 3);
		// A rejected password leaves socketId at -1 and no session open, while the activity keeps
		// retrying instead of finishing.
		assertEquals(-1, activity.socketId);
		assertEquals(0, ShadowWifiClientJNI.openSessions());
		assertFalse(activity.findViewById(R.id.playback_list_button).isEnabled());
		assertFalse(activity.isFinishing());

		back();
		waitFor("finish", activity::isFinishing);
	}

	@Test
	public void muteAndUnmute() {
		openLive();
		activity.findViewById(R.id.volume_button).performClick();
		assertTrue(ClientPreviewActivity.isMuted);
		assertTrue(mutedStream());
		assertEquals(R.drawable.volume02, icon(R.id.volume_button));

		activity.findViewById(R.id.volume_button).performClick();
		assertFalse(ClientPreviewActivity.isMuted);
		assertFalse(mutedStream());
		assertEquals(R.drawable.volume01, icon(R.id.volume_button));
	}

	@Test
	public void holdingTheSpeakerButtonSendsTheMicrophoneToTheCamera() {
		// Read n is all n. The convert thread is held until the third read, so the first two
		// buffers wait in its queue while the recorder reads on.
		CountDownLatch held = new CountDownLatch(1);
		// A one-element array lets the anonymous source count reads; read n fills its whole buffer
		// with the value n.
		int[] reads = { 0 };
		AtomicInteger readSize = new AtomicInteger();
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
				// Only the first read posts a blocking task to each thread named convert_thread,
				// which the cast assumes is a HandlerThread.
				if (reads[0] == 0) {
					for (Thread t : Thread.getAllStackTraces().keySet()) {
						if (t.getName().equals("convert_thread")) {
							new Handler(((HandlerThread) t).getLooper()).post(() -> {
								try {
									held.await();
								} catch (InterruptedException e) {
								}
							});
						}
					}
				}
				// With a size of 320, read 1 gives 320 samples of 1 and read 2 gives 320 samples
				// of 2.
				Arrays.fill(buffer, offset, offset + size, (short) ++reads[0]);
				readSize.set(size);
				// Releasing the convert thread only at the third read leaves buffers 1 and 2
				// queued, so they must come out in order.
				if (reads[0] == 3) {
					held.countDown();
				}
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
				}
				return size;
			}
		});
		openLive();
		View speaker = activity.findViewById(R.id.buttonSpeaker);
		waitFor("speaker session", speaker::isEnabled);
		speaker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		// readSize > 0 keeps the check from passing on a zero product before any read has
		// happened.
		waitFor("samples at the camera", () -> readSize.get() > 0 && ShadowWifiClientJNI.talkSamples().length >= 2 * readSize.get());
		short[] samples = ShadowWifiClientJNI.talkSamples();
		for (int i = 0; i < 2 * readSize.get(); i++) {
			// Sample i must equal 1 + i / size: with 320, indexes 0–319 hold 1 and indexes 320–639
			// hold 2, which shows order and no loss across the queue.
			assertEquals(1 + i / readSize.get(), samples[i]);
		}

		speaker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		// Once the button is released the recorder is nulled, and after idling the count must not
		// grow, so nothing is sent after release.
		waitFor("recorder released", () -> activity.audioCapture.recorder == null);
		int sent = ShadowWifiClientJNI.talkSamples().length;
		idle();
		assertEquals(sent, ShadowWifiClientJNI.talkSamples().length);
	}

	@Test
	public void snapshotWritesAJpegOfTheFrame() throws Exception {
		openLive();
		File folder = new File(Environment.getExternalStorageDirectory(), "CameraViewer/Front door");
		activity.findViewById(R.id.playback_snap_button).performClick();
		// The file can exist before its bytes are written, so the poll also requires exactly one
		// file with a non-zero length.
		waitFor("snapshot", () -> folder.listFiles() != null && folder.listFiles().length == 1
				&& folder.listFiles()[0].length() > 0);
		File[] files = folder.listFiles();
		assertTrue(files[0].getName().endsWith(".jpg"));
		byte[] jpeg = Files.readAllBytes(files[0].toPath());
		// 0xFF 0xD8 is the JPEG start-of-image marker.
		assertEquals((byte) 0xFF, jpeg[0]);
		assertEquals((byte) 0xD8, jpeg[1]);
	}

	@Test
	public void settingButtonOpensTheSettingsOnTheSession() {
		openLive();
		activity.findViewById(R.id.setting_button).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(LiveCamSettingActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.socketId > 0);
		// The default of -2 makes a missing "socket id" extra fail against the positive socketId.
		assertEquals(activity.socketId, next.getIntExtra("socket id", -2));
		// After the live view stops, the mode reads 8 and the handed-over session still answers
		// JNI_P2P_SettingInit with 0.
		controller.pause().stop();
		idle();
		assertEquals(8, mode());
		assertEquals(0, WifiClientJNI.JNI_P2P_SettingInit(next.getIntExtra("socket id", -2)));

		int session = activity.socketId;
		// Resuming opens a new session, so socketId must exceed the saved one, and the mode
		// returns to 0.
		controller.start().resume();
		waitFor("live again", () -> activity.socketId > session
				&& activity.findViewById(R.id.spin_progress).getVisibility() == View.GONE);
		assertEquals(0, mode());
	}

	@Test
	public void lostConnectionReconnects() {
		openLive();
		int first = activity.socketId;
		ShadowWifiClientJNI.dropLink();
		waitFor("new session", () -> activity.socketId > first);

		activity.findViewById(R.id.playback_list_button).performClick();
		waitFor("playback list", () -> activity.normalRecordAdapter.getCount() == 3);
		int second = activity.socketId;
		// A drop while the playback list is shown raises the lost-connection toast, sets the mode
		// to 0, and reconnects with a single session.
		ShadowWifiClientJNI.dropLink();
		idle();
		assertEquals(activity.getString(R.string.notify_p2p_lost_connect), ShadowToast.getTextOfLatestToast());
		assertEquals(0, mode());
		waitFor("live again", () -> activity.socketId > second
				&& activity.findViewById(R.id.spin_progress).getVisibility() == View.GONE);
		assertEquals(1, ShadowWifiClientJNI.openSessions());
	}

	@Test
	public void directConnectionShowsTheLiveView() {
		// true selects the direct connection; the mode then reads 4. The frameBitmap null check
		// comes before the pixel read.
		open(stub("online_password"), true);
		waitFor("direct session and frame", () -> activity.socketId > 0 && activity.videoView.frameBitmap != null
				&& activity.videoView.frameBitmap.getPixel(1, 1) != 0xFF000000);
		assertEquals(4, mode());
		assertEquals(1, ShadowWifiClientJNI.openSessions());
	}

	@Test
	public void rotatingMovesTheViewAndBackQuits() {
		openLive();
		RuntimeEnvironment.setQualifiers("+land");
		// setQualifiers only changes the resources; configurationChange delivers them, moving the
		// video view and viewer count into full_screen_play.
		controller.configurationChange(new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration()));
		assertEquals(R.id.full_screen_play, ((View) activity.videoView.getParent()).getId());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.fl_fullscreen_preview).getVisibility());
		assertEquals(R.id.full_screen_play, ((View) activity.findViewById(R.id.tv_viewers).getParent()).getId());

		RuntimeEnvironment.setQualifiers("+port");
		controller.configurationChange(new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration()));
		assertEquals(R.id.llIPCamPanel, ((View) activity.videoView.getParent()).getId());
		// In portrait the full-screen frame is INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.fl_fullscreen_preview).getVisibility());

		back();
		// back sets MODE_QUITTING at once, while the loopers end later and null workHandler and
		// audioHandler.
		assertEquals(ClientPreviewActivity.MODE_QUITTING, mode());
		waitFor("loopers quit", () -> ClientPreviewActivity.workHandler == null && activity.audioHandler == null);
		assertTrue(activity.isFinishing());
	}
}
