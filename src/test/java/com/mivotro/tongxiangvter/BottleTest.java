/*
 * Drives the drift-bottle screens end to end through Robolectric against a bottle server reached
 * over HTTP: throwing, picking, throwing back, replying, and the My bottles list with its two
 * tabs, paging and reply thread. Small helpers wrap the steps each test repeats. toastOf clears
 * the toast record, runs a tap and waits for the toast that tap produces. pick uses that toast
 * text to decide whether a pick screen opened, and rows flattens a list into strings that can be
 * compared. Server state carries across logins within a test, so the order of logIn calls decides
 * whose bottles each screen shows.
 */
package com.mivotro.tongxiangvter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mivotro.common.utils.HttpConBase;
import com.mivotro.tongxiangvter.ui.VierApp;
import com.mivotro.tongxiangvter.ui.bottle.BottleMainActivity;
import com.mivotro.tongxiangvter.ui.bottle.JianPinziMainActivity;
import com.mivotro.tongxiangvter.ui.bottle.MyPinziMainActivity;
import com.mivotro.tongxiangvter.ui.bottle.PingziHuifuDetailActivity;
import com.mivotro.tongxiangvter.ui.bottle.RengPinziMainActivity;
import com.mivotro.tongxiangvter.ui.entity.Pingziinfo;

public class BottleTest extends AppTestBase {

	/** Waits for the first toast after an action. */
	private static String toastOf(Runnable action) {
		// Clearing first means the wait below can only end on a toast raised by this action, not
		// on one left over from an earlier step.
		ShadowToast.reset();
		action.run();
		// The toast follows a background request, so it is not yet set when run returns.
		waitUntil(() -> toast() != null);
		return toast();
	}

	/** Lets a list load land. */
	private static void settle() {
		// A fixed 400 ms wall-clock pause rather than a condition, for loads that leave no toast
		// or count change to wait on.
		long t = System.currentTimeMillis() + 400;
		waitUntil(() -> System.currentTimeMillis() > t);
	}

	/** Taps 捡 on the menu: the bottle screen opened, or null. */
	private static JianPinziMainActivity pick(BottleMainActivity m) {
		// The pick result is known only from the toast. On "成功捡到一个瓶子" the started
		// JianPinziMainActivity is followed; any other toast, such as "很遗憾，无瓶子可捡", yields null and
		// nothing is followed.
		return toastOf(() -> tap(m, R.id.pick_img)).equals("成功捡到一个瓶子")
				? follow(m, JianPinziMainActivity.class) : null;
	}

	/** A list's rows as title, or title|text where the row has both. */
	private static List<String> rows(Activity a) {
		ListView l = list(a);
		// populateItems makes the ListView create its child rows, so getChildAt has views to read.
		shadowOf(l).populateItems();
		List<String> r = new ArrayList<>();
		for (int i = 0; i < l.getChildCount(); i++) {
			View v = l.getChildAt(i);
			// A row without an item_from_txt view contributes only its title. Thread rows
			// therefore read like "lisi:周末去爬山吗？", and list rows read like "wangwu|党员活动室新添了不少书。".
			TextView t = v.findViewById(R.id.item_from_txt);
			r.add(text(v, R.id.item_title_txt) + (t == null ? "" : "|" + t.getText()));
		}
		return r;
	}

	/** Opens My bottles from the menu, keeping its controller to leave and return. */
	private static ActivityController<MyPinziMainActivity> myBottles() {
		BottleMainActivity m = open(BottleMainActivity.class);
		tap(m, R.id.mybottle_img);
		// The activity is built from started(m) instead of being followed, so the test keeps the
		// ActivityController and can later pause, stop, restart and resume it.
		ActivityController<MyPinziMainActivity> c = Robolectric.buildActivity(MyPinziMainActivity.class, started(m)).setup();
		settle();
		return c;
	}

	private static PingziHuifuDetailActivity detail(MyPinziMainActivity my) {
		// Tapping the first row opens the reply thread of that bottle.
		shadowOf(list(my)).performItemClick(0);
		return follow(my, PingziHuifuDetailActivity.class);
	}

	@Test
	public void throwThenAnotherUserPicksThrowsBackAndReplies() {
		logIn("lisi", "21");
		BottleMainActivity m = open(BottleMainActivity.class);
		tap(m, R.id.throw_img);
		RengPinziMainActivity r = follow(m, RengPinziMainActivity.class);
		assertEquals("lisi", text(r, R.id.bottle_rengname));
		// Sending with no content fails and leaves the screen open. The content sent next has
		// surrounding spaces, and the picker sees it trimmed.
		assertEquals("很遗憾，瓶子扔出失败了", toastOf(() -> tap(r, R.id.rengfasong_bottle)));
		assertFalse(r.isFinishing());
		type(r, R.id.rengneirong_bottle, " 周末去爬山吗？ ");
		assertEquals("瓶子已成功扔出", toastOf(() -> tap(r, R.id.rengfasong_bottle)));
		assertTrue(r.isFinishing());

		logIn("zhangsan", "11");
		BottleMainActivity m2 = open(BottleMainActivity.class);
		pick(m2); // seed bottles 2 and 4 float ahead of lisi's
		pick(m2);
		JianPinziMainActivity j = pick(m2);
		assertEquals("lisi", text(j, R.id.bottle_name));
		assertEquals("周末去爬山吗？", text(j, R.id.biaoti_bottle));
		// Once lisi's bottle is taken nothing is left, so pick returns null and the toast it read
		// is still the current one.
		assertNull(pick(m2));
		assertEquals("很遗憾，无瓶子可捡", toast());
		// Throwing the bottle back makes it pickable again, which the next pick shows by returning
		// the same content.
		assertEquals("瓶子已成功扔出", toastOf(() -> tap(j, R.id.renghui_bottle)));
		assertTrue(j.isFinishing());
		JianPinziMainActivity again = pick(m2);
		assertEquals("周末去爬山吗？", text(again, R.id.biaoti_bottle));
		type(again, R.id.neirong_bottle, "好啊");
		assertEquals("回复成功", toastOf(() -> tap(again, R.id.fasong_bottle)));
		assertTrue(again.isFinishing());

		logIn("lisi", "21");
		MyPinziMainActivity my = myBottles().get();
		tap(my, R.id.ll_rengchudepingzi);
		settle();
		// The thread lists the thrower's message first and the reply after it, each as name:text.
		assertEquals(List.of("lisi:周末去爬山吗？", "zhangsan:好啊"), rows(detail(my)));
	}

	@Test
	public void myBottlesListsBothTabsPagesAndShowsNewReply() {
		logIn("lisi", "21");
		// lisi picking first gives zhangsan's thrown tab a row headed by lisi.
		pick(open(BottleMainActivity.class)); // zhangsan's bottle 1
		logIn("zhangsan", "11");
		ActivityController<MyPinziMainActivity> c = myBottles();
		MyPinziMainActivity my = c.get();
		// The received tab is the one shown on open.
		assertEquals(List.of("wangwu|党员活动室新添了不少书。"), rows(my));
		tap(my, R.id.ll_rengchudepingzi);
		settle();
		assertEquals(List.of("lisi|今天天气真好，捡到瓶子的朋友你好！"), rows(my));
		tap(my, R.id.ll_shoudaodepingzi);
		settle();

		ListView l = list(my);
		// The first scroll to the end asks for a further page and, with none left, toasts 无瓶子可显示.
		// The second scroll must leave no loading dialog showing and add no row.
		assertEquals("无瓶子可显示", toastOf(() -> scrollToEnd(l)));
		scrollToEnd(l);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(1, rows(my).size());

		List<String> talk = new ArrayList<>(List.of("wangwu:党员活动室新添了不少书。", "zhangsan:是吗？周末去看看", "wangwu:好，一起去"));
		// The list is paused and stopped while the thread is on top, so resuming it later runs its
		// return-to-screen reload.
		c.pause().stop();
		PingziHuifuDetailActivity d = detail(my);
		assertEquals(talk, rows(d));
		type(d, R.id.rengneirong_bottle, "几点？");
		assertEquals("回复成功", toastOf(() -> tap(d, R.id.huifu_bottle)));
		assertTrue(d.isFinishing());
		// Coming back reloads the list, so the thread opened again includes the new reply.
		c.restart().resume();
		settle();
		talk.add("zhangsan:几点？");
		assertEquals(talk, rows(detail(my)));
	}

	@Test
	public void receivedTabStillPagesAfterThrownTabReachedItsEnd() throws Exception {
		// Eleven bottles thrown by wangwu and picked by zhangsan, plus the received one shown in
		// the previous test, make 12 received rows. The counts waited on below are a first page of
		// 10, then 12 after one scroll, while the thrown tab holds 1.
		for (int i = 0; i < 11; i++) {
			HttpConBase.getJsonByPost(VierApp.interfaceUrl + "reng.jsp", Map.of("username", "wangwu", "content", "瓶子" + i), "UTF-8");
			HttpConBase.getJsonByPost(VierApp.interfaceUrl + "jian.jsp", Map.of("username", "zhangsan"), "UTF-8");
		}
		logIn("zhangsan", "11");
		MyPinziMainActivity my = myBottles().get();
		waitUntil(() -> list(my).getCount() == 10);
		tap(my, R.id.ll_rengchudepingzi);
		waitUntil(() -> list(my).getCount() == 1);
		// The thrown tab reaching its end must not stop the received tab from fetching its second
		// page.
		assertEquals("无瓶子可显示", toastOf(() -> scrollToEnd(list(my))));
		tap(my, R.id.ll_shoudaodepingzi);
		waitUntil(() -> list(my).getCount() == 10);
		scrollToEnd(list(my));
		waitUntil(() -> list(my).getCount() == 12);
	}

	@Test
	public void emptyReplyAndRepeatedThrowBackReportFailure() {
		logIn("lisi", "21");
		JianPinziMainActivity j = pick(open(BottleMainActivity.class));
		// Replying with nothing typed fails and keeps the screen open.
		assertEquals("回复失败", toastOf(() -> tap(j, R.id.fasong_bottle)));
		assertFalse(j.isFinishing());
		ShadowToast.reset();
		tap(j, R.id.renghui_bottle); // a double tap: the second finds the bottle floating already
		tap(j, R.id.renghui_bottle);
		// The order of the two toasts is not checked, only that each was shown.
		waitUntil(() -> ShadowToast.shownToastCount() == 2);
		assertTrue(ShadowToast.showedToast("瓶子已成功扔出"));
		assertTrue(ShadowToast.showedToast("回复失败"));
	}

	@Test
	public void myBottlesLoadOnceOnOpenAndKeepEachRowOnceWhenScrolledDuringRefresh() throws Exception {
		// The counts passed to list below, 10 then 12, are the first page of lisi's thrown tab and
		// the total after one scroll.
		for (int i = 0; i < 11; i++) {
			HttpConBase.getJsonByPost(VierApp.interfaceUrl + "reng.jsp", Map.of("username", "lisi", "content", "瓶子" + i), "UTF-8");
		}
		logIn("lisi", "21");
		ShadowToast.reset();
		ActivityController<MyPinziMainActivity> c = myBottles();
		assertEquals(1, ShadowToast.shownToastCount()); // 无瓶子可显示, from one load
		MyPinziMainActivity my = c.get();
		tap(my, R.id.ll_rengchudepingzi);
		scrollToEnd(list(my, 10));
		ListView l = list(my, 12);
		// While the bottles lock is held the server's answers wait. The reload on resume and the
		// scroll's page request are therefore both pending when they return together.
		synchronized (bottles) { // the stand-in answers only after the user, back from a bottle, scrolled on
			c.pause().stop().restart().resume();
			scrollToEnd(l);
		}
		settle();
		// Any row added twice by the overlapping loads makes the set of ping ids smaller than the
		// row count.
		Set<String> ids = new HashSet<>();
		for (int i = 0; i < l.getCount(); i++) {
			ids.add(((Pingziinfo) l.getItemAtPosition(i)).getPing_id());
		}
		assertEquals(l.getCount(), ids.size());
	}

	@Test
	public void unreachableServerClosesTheDialogAndSaysSo() {
		logIn("zhangsan", "11");
		BottleMainActivity m = open(BottleMainActivity.class);
		PingziHuifuDetailActivity d = detail(myBottles().get());
		tap(m, R.id.throw_img);
		RengPinziMainActivity r = follow(m, RengPinziMainActivity.class);
		// Stopping the server after all three screens are open makes each request fail with 服务器异常:
		// the pick, the throw and the reply.
		bottles.stop();
		assertEquals("服务器异常", toastOf(() -> tap(m, R.id.pick_img)));
		assertEquals("服务器异常", toastOf(() -> tap(r, R.id.rengfasong_bottle)));
		assertEquals("服务器异常", toastOf(() -> tap(d, R.id.huifu_bottle)));
		// The loading dialog raised for the failed requests must be closed again.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
