package com.mivotro.tongxiangvter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;

import com.mivotro.tongxiangvter.ui.MainActivity;
import com.mivotro.tongxiangvter.ui.VierApp;
import com.mivotro.tongxiangvter.ui.dyxx.DYXXActivity;
import com.mivotro.tongxiangvter.ui.dyxx.DYXXDetailActivity;
import com.mivotro.tongxiangvter.ui.dyxx.DYXXMainActivity;
import com.mivotro.tongxiangvter.ui.grzx.*;

/** Login, user centre and study with credited reading time; holds the UI helpers the other tests share. */
public class UserCentreTest extends AppTestBase {

	/**
	 * getChildAt indexes the list's laid-out child views, so i is a position among the rows
	 * currently built.
	 */
	static String row(ListView l, int i, int id) {
		return text(l.getChildAt(i), id);
	}

	/**
	 * Acts on the most recent alert dialog, so call it only after the step that opens one.
	 */
	static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** Waits for the loading dialog to close, then checks the toast it left. */
	static void failed(String toast) {
		// Idling first lets the screen show its loading dialog, so getLatestDialog picks that
		// dialog and not an earlier one or none.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog d = ShadowDialog.getLatestDialog();
		waitUntil(() -> !d.isShowing());
		assertEquals(toast, toast());
	}

	@Test
	public void memberLogsInFromMainMenu() {
		MainActivity main = open(MainActivity.class);
		tap(main, R.id.main_user_layout);
		GRZXMainActivity login = follow(main, GRZXMainActivity.class);
		// The name is typed with spaces around it but stored as "zhangsan", so the name is trimmed
		// before login.
		type(login, R.id.grzx_name, " zhangsan ");
		type(login, R.id.grzx_password, "123456");
		tap(login, R.id.grzx_dl);
		waitUntil(login::isFinishing);
		assertEquals("登陆成功！", toast());
		assertTrue(VierApp.isLoggedIn);
		assertEquals("zhangsan", VierApp.userName);
		// The portal's checkLogin answers the member's groupId, so the session key "11" is that
		// member's group.
		assertEquals("11", VierApp.sessionKey);
	}

	@Test
	public void emptyFieldsOrWrongPasswordDoNotLogIn() {
		GRZXMainActivity login = open(GRZXMainActivity.class);
		type(login, R.id.grzx_name, "zhangsan");
		// A password of only spaces counts as empty: the toast appears and no loading dialog is
		// opened.
		type(login, R.id.grzx_password, "  ");
		tap(login, R.id.grzx_dl);
		assertEquals("用户名或密码不能为空", toast());
		assertNull(ShadowDialog.getLatestDialog());
		type(login, R.id.grzx_password, "654321");
		tap(login, R.id.grzx_dl);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		waitUntil(() -> !d.isShowing());
		// The portal answers a wrong password with a SOAP fault; the screen shows its own message
		// and stays open.
		assertEquals("请检查用户名密码是否需正确", toast());
		assertFalse(VierApp.isLoggedIn);
		assertFalse(login.isFinishing());
		assertEquals("", VierApp.sessionKey);
	}

	@Test
	public void userCentreShowsScoresGroupAndLogsOut() {
		logIn("zhangsan", "11");
		MainActivity main = open(MainActivity.class);
		tap(main, R.id.main_user_layout);
		DLWCMainActivity centre = follow(main, DLWCMainActivity.class);
		tap(centre, R.id.dlwc_jfcx);
		JFCXMainActivity scores = follow(centre, JFCXMainActivity.class);
		// Waiting on the total first ensures the reply has filled every field; 25 is the sum of
		// the 12, 8 and 5 checked below.
		waitUntil(() -> text(scores, R.id.zong_jifen).equals("总积分：25分"));
		assertEquals("学习时长：95分钟", text(scores, R.id.zaixianshichang_grzx));
		assertEquals("学习积分：12分", text(scores, R.id.xuexi_jifen));
		assertEquals("活动积分：8分", text(scores, R.id.huodong_jifen));
		assertEquals("奉献积分：5分", text(scores, R.id.fenxian_jifen));

		tap(centre, R.id.dlwc_ssdzz);
		DangZuzhiMainActivity group = follow(centre, DangZuzhiMainActivity.class);
		// The group lookup uses the group id "11" set by logIn and shows that group's title and
		// score.
		waitUntil(() -> text(group, R.id.xuexi_jifen).equals("组织积分：320"));
		assertEquals("所属党组织：城关镇机关第一支部", text(group, R.id.zaixianshichang_grzx));
		assertEquals("zhangsan", text(group, R.id.appTitle_txt));

		tap(centre, R.id.dlwc_axqz);
		assertEquals("发布淘爱心", text(follow(centre, TaoAiXinActivity.class), R.id.appTitle_txt));

		tap(centre, R.id.grzx_zx);
		assertFalse(VierApp.isLoggedIn);
		follow(centre, GRZXMainActivity.class);
	}

	@Test
	public void scoresAndGroupSayWhenTheLookupFails() {
		logIn("zhangsan", "11");
		// With the portal stopped, both lookups fail and each screen reports the same toast.
		portal.stop();
		open(JFCXMainActivity.class);
		failed("积分获取失败");
		open(DangZuzhiMainActivity.class);
		failed("积分获取失败");
	}

	@Test
	public void studyListPagesAndCreditsReadingTime() {
		// Starting with nothing pending and zero carried time makes the credited sums below exact.
		VierApp.studyPending = false;
		VierApp.studyTime = 0;
		MainActivity main = open(MainActivity.class);
		tap(main, R.id.main_dyxx_img);
		assertEquals("您还未登陆，请登陆后进行学习", toast());
		assertNull(started(main));
		logIn("zhangsan", "11");
		tap(main, R.id.main_dyxx_img);
		DYXXMainActivity menu = follow(main, DYXXMainActivity.class);
		tap(menu, R.id.zzll_txt);
		// The list is built from the intent the study menu started, so it receives whatever that
		// intent carries.
		ActivityController<DYXXActivity> lc = Robolectric.buildActivity(DYXXActivity.class, started(menu)).setup();
		ListView l = list(lc.get(), 6);
		assertEquals("理论学习专题一", row(l, 0, R.id.item_title_txt));
		assertEquals("2013-06-07", row(l, 0, R.id.item_date_txt));
		assertEquals("发布人：党校", row(l, 0, R.id.item_from_txt));
		// Scrolling to the end loads the next page, so the list grows from six rows to seven.
		scrollToEnd(l);
		list(lc.get(), 7);
		assertEquals("理论学习专题七", row(l, 6, R.id.item_title_txt));

		shadowOf(l).performItemClick(1);
		// Pausing the list before building the detail mirrors the order Android uses when one
		// screen opens another.
		lc.pause();
		ActivityController<DYXXDetailActivity> dc = Robolectric.buildActivity(DYXXDetailActivity.class, started(lc.get())).setup();
		assertEquals("理论学习专题二", text(dc.get(), R.id.title_txt));
		assertEquals("专题二学习材料。\n", text(dc.get(), R.id.xuexicontent_txt));
		// Moving the start time back fakes elapsed reading; pausing the detail and resuming the
		// list credits it, so the minutes go from 95 to 100.
		VierApp.startTime -= 5 * 60000; // five minutes of reading
		dc.pause();
		lc.resume();
		waitUntil(() -> portal.rows("member").get(0).get("minutes").equals("100"));
		JFCXMainActivity scores = open(JFCXMainActivity.class);
		waitUntil(() -> text(scores, R.id.zaixianshichang_grzx).equals("学习时长：100分钟"));

		// 100 + 30 = 130, so the credit for one read is capped at 30 minutes.
		shadowOf(l).performItemClick(0); // a read of 45 minutes is credited as 30
		lc.pause();
		dc = Robolectric.buildActivity(DYXXDetailActivity.class, started(lc.get())).setup();
		VierApp.startTime -= 45 * 60000;
		dc.pause();
		lc.resume();
		waitUntil(() -> portal.rows("member").get(0).get("minutes").equals("130"));

		// A 40 s read alone credits nothing; the two reads together make 80 s, one whole minute,
		// so the total goes from 130 to 131.
		for (int i = 0; i < 2; i++) { // two reads of 40 s add up to a minute
			shadowOf(l).performItemClick(0);
			lc.pause();
			dc = Robolectric.buildActivity(DYXXDetailActivity.class, started(lc.get())).setup();
			VierApp.startTime -= 40000;
			dc.pause();
			lc.resume();
		}
		waitUntil(() -> portal.rows("member").get(0).get("minutes").equals("131"));
	}
}
