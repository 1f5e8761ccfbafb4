/*
 * Checks navigation from the main menu and its sub-menus: which screen each tap starts and which
 * string extras it carries, which entries stay closed without a login, the double back press that
 * logs out and closes, the QQ Weibo tab switcher, and the registration form's checks. The local
 * tap overload compares the started intent's component with the expected class and then checks the
 * extras in key/value pairs. refused asserts that a tap starts nothing and only shows a toast, and
 * fromMain reaches a sub-menu through a main-menu tap, the way a user would.
 */
package com.mivotro.tongxiangvter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.mivotro.tongxiangvter.ui.MainActivity;
import com.mivotro.tongxiangvter.ui.VierApp;
import com.mivotro.tongxiangvter.ui.bottle.BottleMainActivity;
import com.mivotro.tongxiangvter.ui.dqhz.DQHZActivity;
import com.mivotro.tongxiangvter.ui.dqhz.DQHZMainActivity;
import com.mivotro.tongxiangvter.ui.dyxx.DYXXActivity;
import com.mivotro.tongxiangvter.ui.dyxx.DYXXMainActivity;
import com.mivotro.tongxiangvter.ui.dyyj.DYYJActivity;
import com.mivotro.tongxiangvter.ui.dyyj.DYYJMainActivity;
import com.mivotro.tongxiangvter.ui.dyyj.DangCengjiActivity;
import com.mivotro.tongxiangvter.ui.gbxr.GBXRMainActivity;
import com.mivotro.tongxiangvter.ui.grzx.DLWCMainActivity;
import com.mivotro.tongxiangvter.ui.grzx.GRZXMainActivity;
import com.mivotro.tongxiangvter.ui.grzx.YHZCMainActivity;
import com.mivotro.tongxiangvter.ui.jxxf.DJYWActivity;
import com.mivotro.tongxiangvter.ui.jxxf.DangdaibiaoRencaiActivity;
import com.mivotro.tongxiangvter.ui.jxxf.JXXFMainActivity;
import com.mivotro.tongxiangvter.ui.lyzx.LYZXMainActivity;
import com.mivotro.tongxiangvter.ui.sxhb.SXHBMainActivity;
import com.mivotro.tongxiangvter.ui.wbq.WeiBoQuanMainActivity;

public class MenuScreensTest extends AppTestBase {

	/** Taps the view and checks the screen it starts and that screen's string extras (key, value...). */
	static void tap(Activity a, int id, Class<?> to, String... extras) {
		// Resolves to the two-argument tap, since this overload needs a Class argument.
		tap(a, id);
		// If the tap started nothing this is null and the next line fails with a
		// NullPointerException rather than an assertion.
		Intent i = started(a);
		assertEquals(to.getName(), i.getComponent().getClassName());
		// Extras come in key/value pairs; an odd trailing key would overrun the array. A null
		// expected value asserts that the extra is absent, as with classId on the love list below.
		for (int k = 0; k < extras.length; k += 2) {
			assertEquals(extras[k + 1], i.getStringExtra(extras[k]));
		}
	}

	/** Taps the view and checks that only the toast shows. */
	static void refused(Activity a, int id, String toast) {
		tap(a, id);
		// started returning null shows that no screen was launched.
		assertNull(started(a));
		assertEquals(toast, toast());
	}

	static <T extends Activity> T fromMain(int id, Class<T> to) {
		// Opens a fresh main menu on each call, so each sub-menu is checked as a user would reach
		// it.
		MainActivity m = open(MainActivity.class);
		tap(m, id);
		return follow(m, to);
	}

	@Test
	public void mainMenuOpensEachEntryAndGuardsStudyAndBottleByLogin() {
		MainActivity m = open(MainActivity.class);
		tap(m, R.id.main_jxxf_img, JXXFMainActivity.class);
		tap(m, R.id.main_gbxr_img, GBXRMainActivity.class, "titlename", "干部选任");
		tap(m, R.id.main_dqhz_img, DQHZMainActivity.class);
		tap(m, R.id.main_dyej_img, DYYJMainActivity.class);
		tap(m, R.id.main_sxhb_img, SXHBMainActivity.class);
		tap(m, R.id.main_reply_layout, LYZXMainActivity.class);
		tap(m, R.id.main_sina_layout, WeiBoQuanMainActivity.class);
		tap(m, R.id.main_user_layout, GRZXMainActivity.class);
		// Without a login, study and the bottle only toast.
		refused(m, R.id.main_dyxx_img, "您还未登陆，请登陆后进行学习");
		refused(m, R.id.main_bottle_layout, "您还未登陆，请登陆后使用");

		logIn("zhangsan", "11");
		tap(m, R.id.main_dyxx_img, DYXXMainActivity.class);
		tap(m, R.id.main_bottle_layout, BottleMainActivity.class);
		// Once logged in, the user entry goes to DLWCMainActivity instead of the login screen.
		tap(m, R.id.main_user_layout, DLWCMainActivity.class);
	}

	@Test
	public void backTwiceWithinThreeSecondsLogsOutAndCloses() {
		logIn("zhangsan", "11");
		MainActivity m = open(MainActivity.class);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press only warns and keeps the login.
		m.dispatchKeyEvent(back);
		assertEquals("再按一次退出程序", toast());
		assertFalse(m.isFinishing());
		assertTrue(VierApp.isLoggedIn);
		// The second press closes the menu and clears VierApp.isLoggedIn.
		m.dispatchKeyEvent(back);
		assertTrue(m.isFinishing());
		assertFalse(VierApp.isLoggedIn);
	}

	@Test
	public void jxxfMenuOpensNewsListsAndSecondLevelMenus() {
		JXXFMainActivity j = fromMain(R.id.main_jxxf_img, JXXFMainActivity.class);
		assertEquals("聚贤先锋", text(j, R.id.appTitle_txt));
		// Every news entry opens the same list screen and differs only in its title and category
		// extras.
		tap(j, R.id.jinri_txt, DJYWActivity.class, "titlename", "今日桐乡", "classId", "839020876506");
		tap(j, R.id.jiceng_txt, DJYWActivity.class, "titlename", "农村党建", "classId", "553930045594");
		tap(j, R.id.liangxin_txt, DJYWActivity.class, "titlename", "两新党建", "classId", "385223545939");
		tap(j, R.id.tongzhi_txt, DJYWActivity.class, "titlename", "通知公告", "classId", "291621424969");
		tap(j, R.id.dangdaibiao_txt, DangdaibiaoRencaiActivity.class, "titlename", "党代表工作", "key", "1");
		tap(j, R.id.rencai_txt, DangdaibiaoRencaiActivity.class, "titlename", "人才工作", "key", "2");
		// This entry is checked by the title of the list it opens rather than by its extras.
		j.findViewById(R.id.gaoceng_txt).performClick();
		DJYWActivity list = follow(j, DJYWActivity.class);
		assertEquals("高层吹风", text(list, R.id.appTitle_txt));
	}

	@Test
	public void dangdaibiaoAndRencaiMenusOpenTheirListsOrToast() {
		JXXFMainActivity j = open(JXXFMainActivity.class);
		j.findViewById(R.id.dangdaibiao_txt).performClick();
		// The same screen class serves both menus; its labels and targets follow the key extra,
		// "1" here.
		DangdaibiaoRencaiActivity d = follow(j, DangdaibiaoRencaiActivity.class);
		assertEquals("党代表工作", text(d, R.id.appTitle_txt));
		assertEquals("工作简报", text(d, R.id.liangxin_txt));
		tap(d, R.id.gaoceng_txt, DJYWActivity.class, "titlename", "党代表工作平台", "classId", "066476866003");
		tap(d, R.id.jinri_txt, DJYWActivity.class, "titlename", "政策文件", "classId", "431408119807");
		// Two entries on this menu only toast.
		refused(d, R.id.jiceng_txt, "此功能未开发，敬请期待");
		refused(d, R.id.liangxin_txt, "此功能未开发，敬请期待");

		j.findViewById(R.id.rencai_txt).performClick();
		// With key "2" the labels change and liangxin_txt opens a list instead of refusing.
		d = follow(j, DangdaibiaoRencaiActivity.class);
		assertEquals("引才政策", text(d, R.id.jinri_txt));
		tap(d, R.id.gaoceng_txt, DJYWActivity.class, "titlename", "金凤凰计划", "classId", "172432113311");
		tap(d, R.id.jinri_txt, DJYWActivity.class, "titlename", "引才政策", "classId", "185554906502");
		refused(d, R.id.jiceng_txt, "此功能未开发，敬请期待");
		d.findViewById(R.id.liangxin_txt).performClick();
		DJYWActivity list = follow(d, DJYWActivity.class);
		assertEquals("工作动态", text(list, R.id.appTitle_txt));
	}

	@Test
	public void dqhzDyxxDyyjMenusOpenTheirListsWithTheirExtras() {
		DQHZMainActivity q = fromMain(R.id.main_dqhz_img, DQHZMainActivity.class);
		// The story list carries classId and no helpType, while the four help lists carry helpType
		// and no classId.
		tap(q, R.id.axwgs_txt, DQHZActivity.class, "titlename", "爱心微故事", "classId", "8", "helpType", null);
		tap(q, R.id.tax_txt, DQHZActivity.class, "titlename", "淘爱心", "helpType", "0", "classId", null);
		tap(q, R.id.tfw_txt, DQHZActivity.class, "titlename", "淘服务", "helpType", "1");
		tap(q, R.id.tgz_txt, DQHZActivity.class, "titlename", "淘工作", "helpType", "2");
		tap(q, R.id.tzyz_txt, DQHZActivity.class, "titlename", "淘志愿者", "helpType", "3");

		logIn("zhangsan", "11");
		DYXXMainActivity x = fromMain(R.id.main_dyxx_img, DYXXMainActivity.class);
		tap(x, R.id.zzll_txt, DYXXActivity.class, "titlename", "政治理论", "classId", "004191016135");
		tap(x, R.id.flfg_txt, DYXXActivity.class, "titlename", "法律法规", "classId", "780894584483");
		tap(x, R.id.jjkj_txt, DYXXActivity.class, "titlename", "经济科技", "classId", "151725020749");
		tap(x, R.id.txds_txt, DYXXActivity.class, "titlename", "群众路线教育", "classId", "614909055335");
		tap(x, R.id.hssj_txt, DYXXActivity.class, "titlename", "菊乡先锋手机报", "classId", "078018821383");

		DYYJMainActivity y = fromMain(R.id.main_dyej_img, DYYJMainActivity.class);
		// The party-group list starts from pid "0", its top level.
		tap(y, R.id.gcjdzz_txt, DangCengjiActivity.class, "titlename", "各层级的党组织", "pid", "0");
		tap(y, R.id.dyfzgs_txt, DYYJActivity.class, "titlename", "党员发展公示", "classId", "3");
		tap(y, R.id.djbz_txt, DYYJActivity.class, "titlename", "党建博览", "classId", "4");
	}

	@Test
	public void weiBoQuanLoadsEachTabsPageAndMarksItBlack() {
		WeiBoQuanMainActivity w = fromMain(R.id.main_sina_layout, WeiBoQuanMainActivity.class);
		WebView web = w.findViewById(R.id.web_show);
		// The base address that every tab's page extends; the third tab's address differs in this
		// part as well.
		String q = "http://ti.3g.qq.com/g/s?sid=YOUR_QQ_SID";
		String first = q + "&r=480307&aid=h&hu=kxfzztx88107212";
		// On opening, the screen loads the first tab's page.
		assertEquals(first, shadowOf(web).getLastLoadedUrl());
		int[] tabs = {R.id.juxiang_weibo, R.id.tongxiang_weibo, R.id.caiqi_weibo, R.id.zhijiang_weibo, R.id.hongchuan_weibo};
		int[] cells = {R.id.ll_juxiangxianfeng, R.id.ll_tongxiangliangxin, R.id.ll_caiqi, R.id.ll_zhijiangxianfeng, R.id.ll_hongchuanxianfeng};
		String[] urls = {first, q + "&r=845738&aid=h&hu=kxfzztx89398814", q + "_2&r=443978&aid=h&hu=tabtoo",
				q + "&r=894862&aid=h&hu=zhejiangzugong", q + "&r=923672&aid=h&hu=jiaxingzugong"};
		// Visits tabs 1 to 4 and then returns to 0, so reselecting the first tab is checked too.
		for (int n : new int[] {1, 2, 3, 4, 0}) {
			w.findViewById(cells[n]).performClick();
			assertEquals(urls[n], shadowOf(web).getLastLoadedUrl());
			for (int t = 0; t < 5; t++) {
				// The selected tab's text is opaque black and every other tab's is opaque white.
				assertEquals(t == n ? 0xFF000000 : 0xFFFFFFFF, ((TextView) w.findViewById(tabs[t])).getCurrentTextColor());
			}
		}
	}

	@Test
	public void registrationNeedsNameAndPasswordThenCloses() {
		GRZXMainActivity login = fromMain(R.id.main_user_layout, GRZXMainActivity.class);
		// The login screen's register entry is closed and only toasts.
		refused(login, R.id.grzx_zc, "此功能未开放");

		YHZCMainActivity r = open(YHZCMainActivity.class);
		assertEquals("用户注册", text(r, R.id.appTitle_txt));
		EditText name = r.findViewById(R.id.grzx_newname);
		EditText password = r.findViewById(R.id.grzx_newpassword);
		// A name of only spaces counts as blank and is refused with a toast.
		name.setText("  ");
		password.setText("secret");
		refused(r, R.id.grzx_newzc, "用户名或密码错误，请重新填写");
		name.setText("wangwu");
		password.setText("");
		// An empty password keeps the form open; no toast is checked for this case.
		r.findViewById(R.id.grzx_newzc).performClick();
		assertFalse(r.isFinishing());
		password.setText("secret");
		r.findViewById(R.id.grzx_newzc).performClick();
		// With both fields filled, the form closes.
		assertTrue(r.isFinishing());
	}
}
