package com.evvilor.gosafelifecam100;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * Stand-in for a phone's SystemClock.sleep under the test host. Robolectric's paused clock only moves
 * the simulated clock on sleep, so the app's worker loops that wait with it (audio, video render, the
 * wizard's SSID poll) would spin. Off the main thread the call waits that long in real time, as on a
 * phone (an interrupt does not end it; the thread's interrupt flag is set again afterwards); on the
 * main thread, where the tests drive the clock, it moves the clock as before. Named in
 * src/test/resources/robolectric.properties.
 */
@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class ShadowSystemClockSleep extends ShadowPausedSystemClock {
	@Implementation
	protected static void sleep(long ms) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			ShadowPausedSystemClock.sleep(ms);
			return;
		}
		// Time left is measured with System.nanoTime, whereas Android's SystemClock.sleep measures
		// it against uptimeMillis, which under Robolectric is the simulated clock.
		long end = System.nanoTime() + ms * 1000000L;
		boolean interrupted = false;
		for (long left = ms * 1000000L; left > 0; left = end - System.nanoTime()) {
			try {
				Thread.sleep(left / 1000000L, (int) (left % 1000000L));
			} catch (InterruptedException e) {
				interrupted = true;
			}
		}
		if (interrupted) {
			Thread.currentThread().interrupt();
		}
	}
}
