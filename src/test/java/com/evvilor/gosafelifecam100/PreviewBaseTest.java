/*
 * Base of the live-view and playback tests. open() starts ClientPreviewActivity with the extras
 * the device list sends, either for a direct session or a device name, and openLive waits until
 * the first frame enables the setting and list buttons. waitFor keeps Robolectric's simulated
 * clock in step with real time while the app's worker threads run, so delayed messages fire as on
 * a phone. After each test, quitPreview stops the workers before destroying the activity and
 * resets static state.
 */
package com.evvilor.gosafelifecam100;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Shared steps of the live-view and playback tests: open ClientPreviewActivity as the main menu
 * does, wait for the real worker threads with bounded polls, and quit it after each test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PreviewBaseTest.PreviewSurfaceShadow.class)
public abstract class PreviewBaseTest {

	/** Robolectric's surface holder has no Surface; a device has one that is not valid yet. */
	@Implements(SurfaceView.class)
	public static class PreviewSurfaceShadow extends ShadowSurfaceView {
		/**
		 * The holder belongs to the shadow, so a SurfaceView returns the same holder on every
		 * call.
		 */
		private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
			@Override
			public Surface getSurface() {
				return new Surface();
			}
		};

		@Implementation
		protected SurfaceHolder getHolder() {
			return holder;
		}
	}

	protected ActivityController<ClientPreviewActivity> controller;
	protected ClientPreviewActivity activity;

	protected static String stub(String key) {
		return ShadowWifiClientJNI.get(key);
	}

	protected ClientPreviewActivity open(String password, boolean direct) {
		// The display name also names the download folder that PlaybackTest checks.
		Intent intent = new Intent().putExtra("display", "Front door").putExtra("name", stub("serial"))
				.putExtra("password", password);
		if (direct) {
			intent.putExtra("direct_connect", true);
		} else {
			intent.putExtra("device", stub("device_name"));
		}
		controller = Robolectric.buildActivity(ClientPreviewActivity.class, intent).setup();
		activity = controller.get();
		return activity;
	}

	/** Opens the camera with its password and waits for the first live frame. */
	protected ClientPreviewActivity openLive() {
		open(stub("online_password"), false);
		waitFor("live frame", () -> activity.findViewById(R.id.setting_button).isEnabled()
				&& activity.findViewById(R.id.playback_list_button).isEnabled());
		return activity;
	}

	protected static void idle() {
		// Runs main-looper work due within the next 50 ms of simulated time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	/**
	 * Lets the main looper run until cond holds (at most 20 s real time), moving the simulated clock as
	 * far as real time moves, so that the app's delayed messages and clock readings keep a phone's pace.
	 */
	protected static void waitFor(String what, BooleanSupplier cond) {
		long start = System.nanoTime(), at = start;
		while (System.nanoTime() - start < 20000000000L) {
			long now = System.nanoTime();
			// Each pass moves the simulated clock by the real time since the last pass, then
			// checks cond.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - at));
			at = now;
			if (cond.getAsBoolean()) {
				return;
			}
			try {
				// The 20 ms sleep gives the worker threads real time to progress between checks.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				break;
			}
		}
		// On timeout or interruption, cond is checked once more so that the failure names what was
		// awaited.
		assertTrue("timed out waiting for " + what, cond.getAsBoolean());
	}

	protected void back() {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
	}

	protected int mode() {
		return ClientPreviewActivity.getMode();
	}

	@After
	public void quitPreview() {
		if (ClientPreviewActivity.instance != null) {
			// The workers are stopped first; the activity is destroyed only once the work handler
			// is gone.
			ClientPreviewActivity.setMode(ClientPreviewActivity.MODE_QUITTING);
			waitFor("preview quit", () -> ClientPreviewActivity.workHandler == null);
			controller.destroy();
		}
		// isMuted and the audio source are static, so they are reset for the next test.
		ClientPreviewActivity.isMuted = false;
		ShadowAudioRecord.clearSource();
	}
}
