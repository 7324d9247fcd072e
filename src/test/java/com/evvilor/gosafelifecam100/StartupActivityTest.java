/*
 * Checks the timed hand-off of StartupActivity: the logo shows at once, and the main menu is
 * started only after a delay, by which time the logo is gone. NewMainMenu_Activity.isActive is
 * static, so it is cleared before the activity is built.
 */
package com.evvilor.gosafelifecam100;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.evvilor.gosafelifecam100.ui.mainmenu.NewMainMenu_Activity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartupActivityTest {

	@Test
	public void showsTheLogoThenOpensTheMainMenu() {
		NewMainMenu_Activity.isActive = false;
		StartupActivity activity = Robolectric.buildActivity(StartupActivity.class).setup().get();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ivStartup).getVisibility());

		// Nothing has started at 1400 ms of virtual time, and 100 ms more brings the intent, so
		// the delay falls between 1400 and 1500 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
		assertNull(shadowOf(activity).getNextStartedActivity());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewMainMenu_Activity.class.getName(), next.getComponent().getClassName());
		assertEquals(View.GONE, activity.findViewById(R.id.ivStartup).getVisibility());
	}
}
