package com.mivotro.tongxiangvter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivotro.tongxiangvter.ui.VierApp;

import stubs.BottleServer;
import stubs.PortalServer;

/**
 * Starts fresh stand-in servers for each test and points the app's addresses and data folder at
 * them, as the start does; helpers wait for the app's background work and follow its screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	@Rule
	public TemporaryFolder dataFolder = new TemporaryFolder();
	protected PortalServer portal;
	protected BottleServer bottles;

	@Before
	public void startStandIns() throws Exception {
		portal = PortalServer.start(0);
		bottles = BottleServer.start(0);
		VierApp.serviceUrl = portal.serviceUrl();
		VierApp.baseUrl = portal.baseUrl();
		VierApp.interfaceUrl = bottles.interfaceUrl();
		// Each test gets a new, empty data folder from the rule, which deletes it afterwards.
		VierApp.sdcardDataPath = dataFolder.getRoot().getAbsolutePath();
		// Static fields can keep values from an earlier test, so login state is reset before each
		// one.
		VierApp.isLoggedIn = false;
		VierApp.userName = "";
		VierApp.sessionKey = "";
		VierApp.selectedHelpId = "";
	}

	@After
	public void stopStandIns() {
		portal.stop();
		bottles.stop();
	}

	/** Marks a member as logged in, as GRZXMainActivity does after checkLogin. */
	protected static void logIn(String name, String groupId) {
		VierApp.isLoggedIn = true;
		VierApp.userName = name;
		// sessionKey holds the group id here.
		VierApp.sessionKey = groupId;
	}

	/** Runs the main looper until the condition holds, letting background threads answer. */
	protected static void waitUntil(BooleanSupplier condition) {
		// The wait fails the test after 15 seconds of wall-clock time.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			// Robolectric runs main-looper work only when it is idled, so each pass drains
			// whatever background threads have posted before the condition is checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				// The short sleep gives background threads time to progress between passes.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// This keeps the interrupt flag set; the loop still runs to its deadline.
				Thread.currentThread().interrupt();
			}
		}
		fail("condition not met in time");
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	protected static <T extends Activity> T open(Class<T> type) {
		return Robolectric.buildActivity(type).setup().get();
	}

	/** The screen the given one started last, or null; removes it from the started list. */
	protected static Intent started(Activity from) {
		return shadowOf(from).getNextStartedActivity();
	}

	/** Opens the screen the given one has just started, with the intent it was given. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
		Intent intent = started(from);
		// A null intent and a wrong screen both fail the test, with the intent shown in the
		// message.
		if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
			fail("expected " + expected.getSimpleName() + " to start, got " + intent);
		}
		// The unchecked cast holds because open builds exactly the expected class.
		return (T) open(expected, intent);
	}

	protected static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** The text of the TextView with this id below root. */
	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	protected static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	/** The screen's list (listView_1). */
	protected static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.listView_1);
	}

	/** Scrolls the list to its last row and lets it stop there, as a fling to the bottom does. */
	protected static void scrollToEnd(ListView l) {
		l.setSelection(l.getCount() - 1);
		// Robolectric does not lay out list rows by itself. populateItems creates them so the last
		// visible position is real.
		shadowOf(l).populateItems();
		assertEquals(l.getCount() - 1, l.getLastVisiblePosition());
		// setSelection reports no scroll state, so the list's own scroll listener is called with
		// SCROLL_STATE_IDLE directly.
		shadowOf(l).getOnScrollListener().onScrollStateChanged(l, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** The screen's list once it holds n rows, laid out. */
	protected static ListView list(Activity a, int n) {
		ListView l = list(a);
		// The wait passes only at exactly n rows, and only once an adapter is set.
		waitUntil(() -> l.getAdapter() != null && l.getCount() == n);
		shadowOf(l).populateItems();
		return l;
	}
}
