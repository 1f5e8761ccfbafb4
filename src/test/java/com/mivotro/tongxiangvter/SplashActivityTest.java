/*
 * Checks the splash screen's timed hand-off: with a network it opens the main menu after five
 * seconds and finishes, and without one it finishes without starting anything.
 */
package com.mivotro.tongxiangvter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import android.content.Context;
import android.net.ConnectivityManager;

import com.mivotro.tongxiangvter.ui.MainActivity;
import com.mivotro.tongxiangvter.ui.SplashActivity;

public class SplashActivityTest extends AppTestBase {

	@Test
	public void withNetworkOpensMainMenuAfterFiveSeconds() {
		SplashActivity splash = open(SplashActivity.class);
		// Idling to 4.9 s and then to 5.1 s means the launch must happen inside that 0.2 s window
		// around five seconds, neither early nor late.
		ShadowLooper.idleMainLooper(4900, TimeUnit.MILLISECONDS);
		assertNull(started(splash));
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		assertEquals(MainActivity.class.getName(), started(splash).getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void withoutNetworkClosesWithoutOpeningMainMenu() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network info the device counts as offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		SplashActivity splash = open(SplashActivity.class);
		// Six seconds is past the five-second mark, so a delayed launch would already have shown
		// up here.
		ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
		assertNull(started(splash));
		assertTrue(splash.isFinishing());
	}
}
