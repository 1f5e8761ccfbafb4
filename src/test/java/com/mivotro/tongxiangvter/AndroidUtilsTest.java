/*
 * Robolectric tests for the static helpers in AndroidUtils and for PhoneState and
 * VarietyDialogUtils. Each test calls the helpers on one activity and reads what they did from
 * Robolectric shadows: the activity's queue of started intents, the package manager, the SMS
 * manager, and the broadcasts and dialogs. The image test also serves a PNG from a local HTTP
 * server.
 */
package com.mivotro.tongxiangvter;

import static com.mivotro.common.utils.AndroidUtils.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.mivotro.common.ui.BrowserActivity;
import com.mivotro.common.utils.PhoneState;
import com.mivotro.common.utils.VarietyDialogUtils;
import com.mivotro.tongxiangvter.ui.MainActivity;
import com.sun.net.httpserver.HttpServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AndroidUtilsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * JUnit makes a new instance for each test method, so every test gets its own activity and an
	 * empty queue of started intents.
	 */
	private final Activity a = Robolectric.buildActivity(Activity.class).setup().get();

	private Intent next() {
		// Pops the oldest started intent not yet read, or returns null when there is none. Each
		// call in the tests therefore pairs with one helper call, in order.
		return shadowOf(a).getNextStartedActivity();
	}

	private ShadowPackageManager pm() {
		return shadowOf(a.getPackageManager());
	}

	/**
	 * The package gets only its names. The package manager reports it as installed, but it has no
	 * launcher activity unless a test adds one.
	 */
	private void install(String pkg) {
		PackageInfo p = new PackageInfo();
		p.packageName = pkg;
		p.applicationInfo = new ApplicationInfo();
		p.applicationInfo.packageName = pkg;
		pm().installPackage(p);
	}

	@Test
	public void browserIntents() {
		String url = "http://h.example/p";
		Intent chosen = openBrowserByUserChose(a, url);
		// openBrowserByUserChose is expected to return an ACTION_VIEW intent typed text/html
		// rather than start it.
		assertEquals(Intent.ACTION_VIEW + " " + url + " text/html", chosen.getAction() + " " + chosen.getData() + " " + chosen.getType());
		ResolveInfo ri = new ResolveInfo();
		ri.activityInfo = new ActivityInfo();
		ri.activityInfo.packageName = "com.web";
		ri.activityInfo.name = "com.web.Browser";
		// This registers a browser that resolves that same intent, so openBrowser with false is
		// expected to target com.web.Browser directly.
		pm().addResolveInfoForIntent(openBrowserByUserChose(a, url), ri);
		Intent simple = openBrowser(a, url, false);
		assertEquals(new ComponentName("com.web", "com.web.Browser"), simple.getComponent());
		assertEquals(Uri.parse(url), simple.getData());

		sendBrowser(a, url, "W", true);
		Intent i = next();
		assertEquals(BrowserActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(url + "W" + true, i.getStringExtra("url") + i.getStringExtra("webName") + i.getBooleanExtra("isBack", false));
		sendToOther(a, url, "T");
		assertEquals(url, next().getStringExtra("url"));
		// When the argument is an activity class name, sendToOther is expected to start that
		// class. A plain url is instead passed in the "url" extra.
		sendToOther(a, MainActivity.class.getName(), "M");
		assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void phoneSmsAndVideoIntents() {
		goPhoneDial(a, "110");
		Intent i = next();
		assertEquals(Intent.ACTION_VIEW + " tel:110", i.getAction() + " " + i.getData());
		derectPhoneDial(a, "110");
		i = next();
		assertEquals(Intent.ACTION_CALL + " tel:110", i.getAction() + " " + i.getData());
		goSmsSystem(a, "110", "hi");
		i = next();
		assertEquals(Intent.ACTION_SENDTO + " smsto:110 hi", i.getAction() + " " + i.getData() + " " + i.getStringExtra("sms_body"));
		// sendMsm sends through SmsManager and starts no activity, so the check reads the shadow's
		// last sent message.
		sendMsm(a, "110", "hello");
		assertEquals("110 hello", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress()
				+ " " + shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());

		turnToVideo(a, "file:///v.mp4");
		i = next();
		assertEquals(Intent.ACTION_VIEW + " file:///v.mp4 video/mp4", i.getAction() + " " + i.getData() + " " + i.getType());
		turnToFlowVideo(a, "rtsp://h.example/s");
		i = next();
		assertEquals("rtsp://h.example/s", i.getData().toString());
		// Stream playback is expected to carry FLAG_ACTIVITY_NEW_TASK.
		assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void otherApps() throws Exception {
		assertFalse(checkApkIsExist(a, "com.x"));
		install("com.x");
		ComponentName main = new ComponentName("com.x", "com.x.Main");
		pm().addActivityIfNotPresent(main);
		IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
		f.addCategory(Intent.CATEGORY_LAUNCHER);
		pm().addIntentFilterForActivity(main, f);
		// The package counts as present once it is installed and has an activity with a
		// MAIN/LAUNCHER filter.
		assertTrue(checkApkIsExist(a, "com.x"));
		assertEquals(main, checkApkExist(a, "com.x").getComponent());
		turnToOther(a, "com.x", "x.apk");
		assertEquals(main, next().getComponent());

		// With the package installed but no launcher entry, turnToOther is expected to fall back
		// to the package's SplashActivity.
		install("com.z"); // installed, no launcher entry
		turnToOther(a, "com.z", "z.apk");
		assertEquals("com.z.SplashActivity", next().getComponent().getClassName());

		// Marking external storage as mounted lets the bundled-apk branch write its copy there.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		turnToOther(a, "com.y", "y.apk"); // not installed, nothing bundled
		// When the package is neither installed nor bundled in assets, nothing is started.
		assertNull(next());
		File zip = tmp.newFile("a.zip");
		try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(zip))) {
			z.putNextEntry(new ZipEntry("assets/y.apk"));
			z.write("APK".getBytes());
		}
		// The zip holds assets/y.apk, and adding it as an asset path makes y.apk readable through
		// getAssets().
		a.getAssets().addAssetPath(zip.getPath());
		turnToOther(a, "com.y", "y.apk");
		Intent i = next();
		assertEquals("application/vnd.android.package-archive", i.getType());
		// The installer intent must point to a copy of the bundled bytes, so reading the file back
		// gives "APK".
		assertEquals("APK", new String(Files.readAllBytes(new File(i.getData().getPath()).toPath())));
		assertTrue(i.getData().getPath().startsWith(Environment.getExternalStorageDirectory().getPath()));

		assertEquals("1.0", getAppVersion(a));
		assertEquals(1, getAppVersionCode(a));
	}

	@Test
	public void images() throws Exception {
		Bitmap b = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.PNG, 100, png);
		File f = tmp.newFile("p.png");
		Files.write(f.toPath(), png.toByteArray());
		// The source is 40x20. With false and a 10x10 bound the result is 10 wide; with true it
		// stays at the original 40.
		assertEquals(10, getFormatImgage(f.getPath(), false, 10, 10).getWidth());
		assertEquals(40, getFormatImgage(f.getPath(), true, 10, 10).getWidth());
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		s.createContext("/", x -> {
			x.sendResponseHeaders(200, png.size());
			x.getResponseBody().write(png.toByteArray());
			x.close();
		});
		s.start();
		try {
			String url = "http://127.0.0.1:" + s.getAddress().getPort() + "/p.png";
			Bitmap small = getFormatImgage(url, false, 10, 10);
			// Scaling 40x20 to width 10 keeps the 2:1 ratio, which gives a height of 5.
			assertEquals(10 + "x" + 5, small.getWidth() + "x" + small.getHeight());
			assertEquals(20, getFormatImgage(url, true, 0, 0).getHeight());
		} finally {
			s.stop(0);
		}

		assertEquals(R.drawable.icon_red, getImage(R.drawable.class, "icon_red"));
		// An unknown name falls back to ic_launcher, and so does an empty one.
		assertEquals(R.drawable.ic_launcher, getImage(R.drawable.class, "nothing"));
		assertEquals(R.drawable.ic_launcher, getImage(R.drawable.class, ""));
	}

	@Test
	public void firstRunAndShortcutDialog() {
		// The first call for a name returns true and every later call returns false.
		assertTrue(isFirstRun(a, "sp"));
		assertFalse(isFirstRun(a, "sp"));
		assertThrows(NullPointerException.class, () -> isFirstRun(a, ""));

		StringBuilder said = new StringBuilder();
		VarietyDialogUtils.ShowShortCutListener l = new VarietyDialogUtils.ShowShortCutListener() {
			public void negative() {
				said.append("no ");
			}

			public void positive() {
				said.append("yes ");
			}
		};
		// The dialog is shown twice, with the negative button pressed first and then the positive
		// one.
		for (int button : new int[] { DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE }) {
			VarietyDialogUtils.showShortCutDialog(a, l);
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			d.getButton(button).performClick();
			// Idling the main looper runs the dismissal the click posted before isShowing is
			// checked.
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(d.isShowing());
		}
		assertEquals("no yes ", said.toString());
		java.util.List<Intent> sent = shadowOf(a.getApplication()).getBroadcastIntents();
		// Across both clicks exactly one install-shortcut broadcast is sent.
		assertEquals(1, sent.size());
		Intent sc = sent.get(0);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", sc.getAction());
		assertEquals(a.getString(R.string.app_name), sc.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		// The shortcut launches the class of the calling activity, here the plain Activity the
		// test built.
		assertEquals(Activity.class.getName(), ((Intent) sc.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getComponent().getClassName());
	}

	@Test
	public void phoneState() {
		// READ_PHONE_STATE is granted first so the number and IMEI reads are allowed.
		shadowOf(a.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TelephonyManager tm = (TelephonyManager) a.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setLine1Number("13800000000");
		shadowOf(tm).setDeviceId("35000000000000");
		shadowOf(tm).setNetworkOperator("46000");
		assertEquals("13800000000", PhoneState.getPhoneNumber(a));
		assertEquals("35000000000000", PhoneState.getPhoneIMEI(a));
		// Operator "46000" passes isChinaMobile and "46001" fails it.
		assertTrue(PhoneState.isChinaMobile(a));
		shadowOf(tm).setNetworkOperator("46001");
		assertFalse(PhoneState.isChinaMobile(a));
	}
}
