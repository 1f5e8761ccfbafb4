/*
 * Checks the in-app browser opened through AndroidUtils.sendBrowser, and the LoadingDialog used by
 * list screens. The browser tests call the WebViewClient the activity installed and push history
 * entries on the ShadowWebView by hand. They then read the loaded URL, the progress ring and which
 * of back and forward are enabled. The dialog tests inspect the latest dialog Robolectric
 * recorded: its message text and running animation, and that a second show closes the first.
 */
package com.mivotro.tongxiangvter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mivotro.common.ui.BrowserActivity;
import com.mivotro.common.utils.AndroidUtils;
import com.mivotro.common.view.LoadingDialog;
import com.mivotro.tongxiangvter.ui.MainActivity;
import com.mivotro.tongxiangvter.ui.jxxf.DJYWActivity;
import com.mivotro.tongxiangvter.ui.jxxf.JXXFMainActivity;

public class BrowserAndLoadingTest extends AppTestBase {

	static void pressBack(BrowserActivity b) {
		// Both halves of a key press are sent, because BrowserActivity receives the back key
		// through dispatchKeyEvent.
		b.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		b.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void browserLoadsGivenPageAndNavigatesItsHistory() {
		MainActivity m = open(MainActivity.class);
		AndroidUtils.sendBrowser(m, "http://127.0.0.1/a.html", "干部选任");
		BrowserActivity b = follow(m, BrowserActivity.class);
		assertEquals("干部选任", text(b.getWindow().getDecorView(), R.id.appTitle_txt));
		WebView web = b.findViewById(R.id.webviewContent);
		ShadowWebView sw = shadowOf(web);
		assertEquals("http://127.0.0.1/a.html", sw.getLastLoadedUrl());
		View back = b.findViewById(R.id.btnGoBack), forward = b.findViewById(R.id.btnGoForward);
		// A freshly loaded page has no history, so both navigation buttons start disabled.
		assertFalse(back.isEnabled() || forward.isEnabled());

		// The page and a link followed from it, as the WebView reports them.
		WebViewClient client = sw.getWebViewClient();
		// Entries are pushed and the client callbacks are called in the order a WebView reports
		// following a link from a.html to b.html.
		sw.pushEntryToHistory("http://127.0.0.1/a.html");
		client.onPageStarted(web, "http://127.0.0.1/b.html", null);
		// The progress ring is visible between page start and page finish.
		assertEquals(View.VISIBLE, b.findViewById(R.id.jlRingProgress).getVisibility());
		sw.pushEntryToHistory("http://127.0.0.1/b.html");
		client.onPageFinished(web, "http://127.0.0.1/b.html");
		assertEquals(View.GONE, b.findViewById(R.id.jlRingProgress).getVisibility());
		// With two entries and the second current, only back is enabled.
		assertTrue(back.isEnabled());
		assertFalse(forward.isEnabled());

		// Back and forward move between the two entries, and each move swaps which button is
		// enabled.
		back.performClick();
		assertEquals("http://127.0.0.1/a.html", web.getOriginalUrl());
		assertFalse(back.isEnabled());
		assertTrue(forward.isEnabled());
		forward.performClick();
		assertEquals("http://127.0.0.1/b.html", web.getOriginalUrl());
		assertTrue(back.isEnabled());
		assertFalse(forward.isEnabled());
		b.findViewById(R.id.btnRefresh).performClick();
		// Refresh reloads the current page once.
		assertEquals(1, sw.getReloadInvocations());

		// The back key goes back while there is history, then closes the browser.
		pressBack(b);
		assertEquals("http://127.0.0.1/a.html", web.getOriginalUrl());
		assertFalse(b.isFinishing());
		pressBack(b);
		// On a.html, the first history entry, there is nothing to go back to, so the second press
		// finishes the activity.
		assertTrue(b.isFinishing());
	}

	@Test
	public void browserFallsBackToDefaultPageAndIsBackHidesBackButton() {
		MainActivity m = open(MainActivity.class);
		// A null URL and a blank title fall back to the default page and the title 智慧城市.
		AndroidUtils.sendBrowser(m, null, " ");
		BrowserActivity b = follow(m, BrowserActivity.class);
		assertEquals("智慧城市", text(b.getWindow().getDecorView(), R.id.appTitle_txt));
		assertEquals("http://wap.portal.example/wxcs/hangzhou/csqh.3.jsp",
				shadowOf((WebView) b.findViewById(R.id.webviewContent)).getLastLoadedUrl());
		View backBtn = b.findViewById(R.id.back_btn);
		assertEquals(View.VISIBLE, backBtn.getVisibility());
		backBtn.performClick();
		assertTrue(b.isFinishing());

		// The four-argument form with true opens the browser with its back button hidden.
		AndroidUtils.sendBrowser(m, "", null, true);
		b = follow(m, BrowserActivity.class);
		assertEquals(View.GONE, b.findViewById(R.id.back_btn).getVisibility());
	}

	@Test
	public void loadingDialogShowsWhileListLoadsThenGoes() {
		JXXFMainActivity j = open(JXXFMainActivity.class);
		j.findViewById(R.id.gaoceng_txt).performClick();
		Dialog d;
		// Holding the portal lock keeps the list request unanswered, so the dialog can be
		// inspected while it is still up.
		synchronized (portal) { // the stand-in answers only once it is let go
			follow(j, DJYWActivity.class);
			d = ShadowDialog.getLatestDialog();
			assertTrue(d instanceof LoadingDialog && d.isShowing());
			assertEquals("正在加载...", text(d.getWindow().getDecorView(), R.id.id_tv_loadingmsg));
			// The animation is checked after the focus change, because the focus change is what
			// starts it.
			d.onWindowFocusChanged(true);
			assertTrue(((AnimationDrawable) d.findViewById(R.id.loadingImageView).getBackground()).isRunning());
		}
		// Once the lock is released the load completes and the dialog is dismissed.
		waitUntil(() -> !d.isShowing());
	}

	@Test
	public void loadingDialogTextsAndASecondShowClosesTheFirst() {
		MainActivity m = open(MainActivity.class);
		LoadingDialog.show(m, "正在提交");
		Dialog first = ShadowDialog.getLatestDialog();
		assertEquals("正在提交", text(first.getWindow().getDecorView(), R.id.id_tv_loadingmsg));
		// showWithMessageId takes a string resource, and app_name reads 党员之家.
		LoadingDialog.showWithMessageId(m, R.string.app_name);
		Dialog second = ShadowDialog.getLatestDialog();
		assertEquals("党员之家", text(second.getWindow().getDecorView(), R.id.id_tv_loadingmsg));
		assertFalse(first.isShowing());
		// The static dismissLoading closes the dialog currently showing, without needing a
		// reference to it.
		LoadingDialog.dismissLoading();
		assertFalse(second.isShowing());
	}
}
