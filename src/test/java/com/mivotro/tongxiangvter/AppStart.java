/*
 * Walks the app screen by screen from its launcher activity, one screen per pass of the loop, and
 * saves a PNG of each. The servers are started and their addresses written into VierApp's static
 * fields before any activity is built. Each pass sets up the activity, runs its pending work,
 * shoots it, then moves the clock forward so its delayed work can start the next screen.
 */
package com.mivotro.tongxiangvter;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.mivotro.tongxiangvter.ui.VierApp;

import stubs.BottleServer;
import stubs.PortalServer;

/**
 * The app's start here (see README): starts the stand-in servers, points VierApp at them and at a
 * data folder under target/, launches the manifest's launcher activity in Robolectric, lets each
 * screen's timers run out, follows the activity it starts, and writes a PNG of each screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		PortalServer portal = PortalServer.start(0);
		BottleServer bottles = BottleServer.start(0);
		VierApp.serviceUrl = portal.serviceUrl();
		VierApp.baseUrl = portal.baseUrl();
		VierApp.interfaceUrl = bottles.interfaceUrl();
		File out = new File("target/start");
		VierApp.sdcardDataPath = new File(out, "data").getAbsolutePath();
		// The output folder is made before any screen is shot, because each PNG is written
		// straight into it.
		out.mkdirs();

		Context app = RuntimeEnvironment.getApplication();
		// This is null when the manifest has no launcher activity, in which case the loop never
		// runs.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The loop ends on the first screen that starts nothing. n numbers the files in start
		// order, as in 1-Name.png and 2-Name.png.
		for (int n = 1; intent != null; n++) {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			Activity screen = Robolectric.buildActivity(type, intent).setup().get();
			// Posted work is run before the shot so the picture shows the screen after its first
			// updates.
			ShadowLooper.idleMainLooper();
			File png = new File(out, n + "-" + type.getSimpleName() + ".png");
			shoot(screen, png);
			System.out.println("screen " + n + ": " + type.getName() + " -> " + png.getAbsolutePath());
			// Advancing six seconds lets timers up to that delay fire, one of which may start the
			// next screen.
			ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
			intent = shadowOf(screen).getNextStartedActivity();
		}
		portal.stop();
		bottles.stop();
	}

	private static void shoot(Activity screen, File png) throws Exception {
		View root = screen.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size from setup.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (OutputStream os = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
		}
	}
}
