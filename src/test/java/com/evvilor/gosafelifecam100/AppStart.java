/*
 * Boots the app under Robolectric the way a launcher would and reports the screen it ends on. It
 * marks Wi-Fi enabled with a sticky broadcast and a -60 RSSI, builds the launcher activity and
 * runs the main looper for 1.5 s. It then builds every activity the app has started, each from its
 * own intent, until none is left. A MainViewActivity at the end gets DashBaseTest.await to enable
 * its device button. The last screen's visible texts are printed, and its drawn window is saved as
 * a PNG.
 */
package com.evvilor.gosafelifecam100;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as its host would: the launcher activity named by -Dlauncher (StartupActivity when
 * none is named) with the phone's Wi-Fi on near the camera, past StartupActivity's 1.5 s logo, then
 * each activity the app asks for; the dash camera's home (MainViewActivity) is given the time the
 * dash tests give it to connect. Prints what the top screen shows and writes its picture to target/app-start.png.
 * Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false [-Dlauncher=MainViewActivity]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Sticky, so a receiver the activity registers later still gets the enabled state.
		app.sendStickyBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
		DashBaseTest.setRssi(app, -60);
		// Only a simple class name is read; it is prefixed with this test's package.
		String launcher = AppStart.class.getPackage().getName() + "." + System.getProperty("launcher", "StartupActivity");
		Activity top = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class)).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		Intent next;
		// Each pass takes one recorded start. A screen started while this one is set up and idled
		// is picked up by the next pass, and the loop ends when nothing more was started.
		while ((next = shadowOf(app).getNextStartedActivity()) != null) {
			Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			top = Robolectric.buildActivity(screen, next).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
		}
		// await gives up after at most 100 rounds without failing, so the picture may still show
		// the unconnected state.
		if (top instanceof MainViewActivity) {
			DashBaseTest.await(top.findViewById(R.id.llBtnDevice)::isEnabled);
		}

		View root = top.getWindow().getDecorView();
		System.out.println("Screen: " + top.getClass().getSimpleName() + " - " + top.getTitle());
		printTexts(root);

		// Drawn at the decor view's laid-out size; NATIVE graphics mode makes the canvas hold real
		// pixels.
		Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		File file = new File("target/app-start.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: " + file.getAbsolutePath());
	}

	private static void printTexts(View view) {
		// A hidden view is skipped together with all its children.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
