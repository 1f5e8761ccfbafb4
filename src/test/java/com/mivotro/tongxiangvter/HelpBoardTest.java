/*
 * Drives the help board's screens in Robolectric against the portal fixture, whose "help" and
 * "signup" tables the tests edit beforehand and read back afterwards. board reaches a list through
 * the help menu by help type, and detail goes one step further into an item and waits for its
 * signups to load. titles reads each row's title and taken mark, and send fills a form with its
 * last field left blank, checks that nothing is sent, and only then completes it and taps again.
 * The tests cover the four lists and their paging, the detail layouts, helping and signing up
 * until an item is full, sends that fail while the portal is stopped, and the rules for
 * publishing.
 */
package com.mivotro.tongxiangvter;

import static com.mivotro.tongxiangvter.UserCentreTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.mivotro.tongxiangvter.ui.dqhz.DQHZActivity;
import com.mivotro.tongxiangvter.ui.dqhz.DQHZMainActivity;
import com.mivotro.tongxiangvter.ui.dqhz.TaoDetailActivity;
import com.mivotro.tongxiangvter.ui.grzx.TaoAiXinActivity;
import com.mivotro.tongxiangvter.ui.grzx.TaoFuWuActivity;
import com.mivotro.tongxiangvter.ui.taofuwu.*;

/** The help board: its four lists, an item's detail and signups, the help and signup forms, publishing. */
public class HelpBoardTest extends AppTestBase {
	/**
	 * Indexed by help type, matching the extras the menu puts on each entry: tax_txt gives
	 * helpType 0 (love), tfw_txt 1 (service), tgz_txt 2 (work) and tzyz_txt 3 (volunteer).
	 */
	static final int[] MENU = {R.id.tax_txt, R.id.tfw_txt, R.id.tgz_txt, R.id.tzyz_txt};
	/**
	 * The toast a form shows when a field is blank; send expects it before anything reaches the
	 * portal.
	 */
	static final String EMPTY = "请填写以上信息,以便联系,没有请填：无";

	/**
	 * helpType must be 0 to 3, because it indexes MENU; the list screen returned is the one the
	 * menu tap starts.
	 */
	static DQHZActivity board(int helpType) {
		DQHZMainActivity menu = open(DQHZMainActivity.class);
		tap(menu, MENU[helpType]);
		return follow(menu, DQHZActivity.class);
	}

	/** Titles of the list's rows, a taken item marked with *. */
	static String titles(ListView l) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < l.getCount(); i++) {
			// Reads the child view at position i, so every row must already have a laid-out child,
			// which list(...) with a row count is relied on to provide.
			sb.append(row(l, i, R.id.item_title_txt))
					.append(l.getChildAt(i).findViewById(R.id.duijie_txt).getVisibility() == View.VISIBLE ? "*," : ",");
		}
		return sb.toString();
	}

	/** Opens row i of the given list's detail, once its signups have loaded. */
	static TaoDetailActivity detail(int helpType, int rows, int i) {
		DQHZActivity b = board(helpType);
		// The rows argument is how many rows to wait for before clicking, so i must be below it.
		shadowOf(list(b, rows)).performItemClick(i);
		TaoDetailActivity d = follow(b, TaoDetailActivity.class);
		// The detail shows a dialog while it fetches signups; waiting for it to close makes counts
		// and dates read afterwards final.
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		return d;
	}

	String state() {
		// The empty string turns + into string concatenation of the two tables, so comparing two
		// snapshots detects a change in either one.
		return portal.rows("help") + "" + portal.rows("signup");
	}

	/** Fills the fields with the values but leaves the last empty (toast, nothing sent), then fills it and sends. */
	void send(Activity form, int button, int[] ids, String... values) {
		// Example with HELP and "王五", "13911112222", "周末有空": name and phone are typed and the memo
		// left blank, the first tap only toasts EMPTY and leaves both tables unchanged, then the
		// memo is filled and the second tap sends.
		String before = state();
		for (int i = 0; i < ids.length; i++) {
			// values needs at least ids.length entries; the last id always gets "" first.
			type(form, ids[i], i < ids.length - 1 ? values[i] : "");
		}
		tap(form, button);
		assertEquals(EMPTY, toast());
		assertEquals(before, state());
		type(form, ids[ids.length - 1], values[ids.length - 1]);
		tap(form, button);
	}

	/**
	 * Field orders for the help, love-publishing and signup forms; the last id of each is the one
	 * send leaves blank first.
	 */
	static final int[] HELP = {R.id.xingming_edt, R.id.dianhua_edt, R.id.beizhu_edt};
	static final int[] LOVE = {R.id.jiandan_edt, R.id.xiangxi_edt, R.id.xingming_edt, R.id.dianhua_edt, R.id.qq_edt};
	static final int[] SIGNUP = {R.id.xingming_edt, R.id.nianling_edt, R.id.techang_edt, R.id.dianhua_edt, R.id.qq_edt};

	@Test
	public void listsShowItemsMarkTakenOnesAndPageOnScrolling() {
		String[] expected = {"困难家庭学生需要辅导,独居老人需要定期探望,残疾人家庭房屋修缮*,", "家电义务维修*,免费法律咨询,",
				"仓库管理员,电工,", "社区环境清洁志愿活动,敬老院陪伴志愿活动,"};
		for (int t = 0; t < 4; t++) {
			// The row count to wait for comes from the expected string, e.g. "家电义务维修*,免费法律咨询,"
			// splits into 2.
			ListView l = list(board(t), expected[t].split(",").length);
			assertEquals(expected[t], titles(l));
		}
		// Publishing a love item requires a login.
		logIn("zhangsan", "11");
		DQHZActivity b = board(0);
		// Items 事项4 to 事项8 are published, each form filled with its own number.
		for (int i = 4; i < 9; i++) { // five more love items make a second page
			tap(b, R.id.right_btn);
			TaoAiXinActivity f = follow(b, TaoAiXinActivity.class);
			for (int id : LOVE) {
				type(f, id, "事项" + i);
			}
			tap(f, R.id.tijiao_grzx);
			confirm();
			// Waiting for the help table to grow keeps one publish from overlapping the next.
			int n = portal.rows("help").size();
			waitUntil(() -> portal.rows("help").size() > n);
		}
		b = board(0);
		// The first page holds 7 rows: the five new items newest first, then the two oldest
		// untaken love items.
		ListView l = list(b, 7);
		String page1 = "事项8,事项7,事项6,事项5,事项4,困难家庭学生需要辅导,独居老人需要定期探望,";
		assertEquals(page1, titles(l));
		// For these rows the date field shows the item's description.
		assertEquals("初二学生需要数学辅导。", row(l, 5, R.id.item_date_txt));
		scrollToEnd(l);
		// Scrolling fetches the next page, which adds the one taken item as row 8.
		list(b, 8);
		assertEquals(page1 + "残疾人家庭房屋修缮*,", titles(l));
		scrollToEnd(l);
		// A third fetch returns nothing, so the toast appears and the count stays at 8.
		waitUntil(() -> "数据暂无".equals(toast()));
		assertEquals(8, l.getCount());
		scrollToEnd(l);
		// Scrolling once more opens no loading dialog, so the list has stopped asking.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void detailShowsTheBlocksItsTitleSelectsAndItsSignups() {
		// Volunteer list, row 1: only the volunteer block is shown and the button reads 我报名.
		TaoDetailActivity d = detail(3, 2, 1);
		assertEquals("淘志愿者", text(d, R.id.appTitle_txt));
		assertEquals("敬老院陪伴志愿活动", text(d, R.id.title_txt));
		assertEquals("委托人：zhangsan", text(d, R.id.name_txt));
		assertEquals("招募人数：5", text(d, R.id.zhiyuan_renshu_txt));
		assertEquals("活动类型：助老服务", text(d, R.id.zhiyuan_leibie_txt));
		assertEquals(View.VISIBLE, d.findViewById(R.id.taozhiyuan_layout).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.taowork_layout).getVisibility());
		assertEquals("我报名", text(d, R.id.ineed_btn));
		assertEquals("报名人数：2", text(d, R.id.renshu_txt));
		assertEquals("登记时间：2013-06-05", text(d, R.id.dengjishijian_txt));
		// Tapping the signup label reveals the list of people who signed up.
		tap(d, R.id.baoming_txt);
		assertEquals(View.VISIBLE, d.findViewById(R.id.renshu_layout).getVisibility());
		ListView l = list(d, 2);
		assertEquals("姓名：孙丽", row(l, 0, R.id.xingming_txt));
		assertEquals("姓名：周杰", row(l, 1, R.id.xingming_txt));

		// Love item row 2 is taken: it shows the helper's name, hides the button and has no date.
		d = detail(0, 3, 2);
		assertEquals("姓  名：赵强", text(d, R.id.djname_txt));
		assertEquals(View.GONE, d.findViewById(R.id.ineed_btn).getVisibility());
		assertEquals("登记时间：不详", text(d, R.id.dengjishijian_txt));

		// An untaken service item hides the taken-by block.
		d = detail(1, 2, 1);
		assertEquals("项目类别：法律服务", text(d, R.id.fuwu_leibie_txt));
		assertEquals(View.GONE, d.findViewById(R.id.duijie_layout).getVisibility());
		assertEquals("我需要", text(d, R.id.ineed_btn));

		// The work item shows its employer and one signup.
		d = detail(2, 2, 0);
		assertEquals("招工单位：开发区某物流公司", text(d, R.id.work_danwei_txt));
		assertEquals("我应聘", text(d, R.id.ineed_btn));
		assertEquals("报名人数：1", text(d, R.id.renshu_txt));

		// signups without dates
		portal.rows("signup").get(2).put("createDate", "");
		// Two signup rows get a blank date under each of the two date keys; the count is unchanged
		// but the item's date falls back to 不详.
		portal.rows("signup").get(3).put("addDate", "");
		d = detail(3, 2, 1);
		assertEquals("报名人数：2", text(d, R.id.renshu_txt));
		assertEquals("登记时间：不详", text(d, R.id.dengjishijian_txt));
	}

	@Test
	public void helpingRecordsTheHelperOnceAndTheListShowsItTaken() {
		// Love row 1, which is untaken at the start.
		TaoDetailActivity d = detail(0, 3, 1);
		tap(d, R.id.ineed_btn);
		AiXinTaoActivity form = follow(d, AiXinTaoActivity.class);
		send(form, R.id.ihelp_btn, HELP, "王五", "13911112222", "周末有空");
		waitUntil(() -> "帮助成功，请等待联系".equals(toast()));
		// Index 7 of the help table is the item just helped.
		Map<String, String> item = portal.rows("help").get(7);
		assertEquals("王五,13911112222,周末有空", item.get("dj_user_name") + "," + item.get("dj_user_phone") + "," + item.get("dj_user_memo"));
		// Tapping again on the same form is refused as full, and the stored helper stays the same.
		tap(form, R.id.ihelp_btn);
		waitUntil(() -> "帮助人数已满，申请失败".equals(toast()));
		assertEquals("王五", item.get("dj_user_name"));
		assertEquals("困难家庭学生需要辅导,独居老人需要定期探望*,残疾人家庭房屋修缮*,", titles(list(board(0), 3)));

		// Two forms are opened on the same service item before either sends: the first to send
		// wins, and the second is told it is full and stays open.
		d = detail(1, 2, 1);
		tap(d, R.id.ineed_btn);
		FuWuTaoActivity first = follow(d, FuWuTaoActivity.class);
		tap(d, R.id.ineed_btn);
		FuWuTaoActivity second = follow(d, FuWuTaoActivity.class);
		send(first, R.id.ihelp_btn, HELP, "赵六", "13922223333", "合同纠纷");
		waitUntil(first::isFinishing);
		assertEquals("需求申请成功，请等待联系", toast());
		send(second, R.id.ihelp_btn, HELP, "钱七", "13933334444", "无");
		waitUntil(() -> "需求人数已满，申请失败".equals(toast()));
		assertFalse(second.isFinishing());
		assertEquals("赵六", portal.rows("help").get(5).get("dj_user_name"));
		assertEquals("家电义务维修*,免费法律咨询*,", titles(list(board(1), 2)));
	}

	@Test
	public void signingUpAddsToTheItemUntilItIsFull() {
		TaoDetailActivity d = detail(3, 2, 1);
		tap(d, R.id.ineed_btn);
		ZhiYuanZheTaoActivity v = follow(d, ZhiYuanZheTaoActivity.class);
		assertEquals("我报名", text(v, R.id.ineed_btn));
		// Choosing the female button makes 女 part of the stored signup.
		v.findViewById(R.id.nv_rb).performClick();
		send(v, R.id.ineed_btn, SIGNUP, "冯梅", "33", "会做饭", "13944445555", "300001");
		waitUntil(v::isFinishing);
		assertEquals("需求申请成功，请等待联系", toast());
		// Reads the stored row's values by position, skipping its first three, so it depends on
		// the row map keeping the order in which fields were put.
		assertEquals("[冯梅, 女, 33, 会做饭, 13944445555, 300001]", portal.rows("signup").get(6).values().stream().skip(3).limit(6).toList().toString());
		d = detail(3, 2, 1);
		// The count goes from 2 to 3 and the new signup is listed last.
		assertEquals("报名人数：3", text(d, R.id.renshu_txt));
		assertEquals("姓名：冯梅", row(list(d, 3), 2, R.id.xingming_txt));

		// Work row 0 already has its one signup, so a further signup is refused, the form stays
		// open and neither table changes.
		d = detail(2, 2, 0);
		tap(d, R.id.ineed_btn);
		GongZuoTaoActivity w = follow(d, GongZuoTaoActivity.class);
		String before = state();
		send(w, R.id.ineed_btn, SIGNUP, "褚强", "41", "叉车", "13955556666", "300002");
		waitUntil(() -> "需求人数已满，申请失败".equals(toast()));
		assertFalse(w.isFinishing());
		assertEquals(before, state());
	}

	@Test
	public void failedSendsCloseTheDialogAndDoNotSayFull() {
		logIn("zhangsan", "11");
		// With the portal stopped, every send below fails.
		portal.stop();
		Activity f = open(TaoAiXinActivity.class);
		for (int id : LOVE) {
			type(f, id, "无");
		}
		tap(f, R.id.tijiao_grzx);
		confirm();
		failed("提交失败");
		f = open(TaoFuWuActivity.class);
		// The service form also needs its category field filled before it will send.
		for (int id : new int[] {R.id.xiangmu_edt, R.id.didian_edt, R.id.shijian_edt, R.id.neirong_edt, R.id.renshu_edt,
				R.id.xingming_edt, R.id.dianhua_edt, R.id.qq_edt, R.id.leibie_edt}) {
			type(f, id, "无");
		}
		tap(f, R.id.tijiao_grzx);
		confirm();
		failed("提交失败");
		f = open(FuWuTaoActivity.class);
		for (int id : HELP) {
			type(f, id, "无");
		}
		tap(f, R.id.ihelp_btn);
		failed("申请失败");
		// Both signup forms share the SIGNUP fields and the same failure message.
		for (Class<? extends Activity> c : java.util.List.of(GongZuoTaoActivity.class, ZhiYuanZheTaoActivity.class)) {
			f = open(c);
			for (int id : SIGNUP) {
				type(f, id, "无");
			}
			tap(f, R.id.ineed_btn);
			failed("申请失败");
		}
	}

	@Test
	public void publishingNeedsLoginAndOnlyLoveAndServiceAreOpen() {
		DQHZActivity b = board(0);
		tap(b, R.id.right_btn);
		// Before login the publish button only toasts and starts nothing.
		assertEquals("此功能仅对党员开发，请登录", toast());
		assertNull(started(b));
		logIn("zhangsan", "11");
		// Even after login, work (2) and volunteer (3) refuse publishing.
		for (int t = 2; t < 4; t++) {
			DQHZActivity other = board(t);
			tap(other, R.id.right_btn);
			assertEquals("功能开发中，敬请期待", toast());
			assertNull(started(other));
		}

		DQHZActivity s = board(1);
		tap(s, R.id.right_btn);
		TaoFuWuActivity service = follow(s, TaoFuWuActivity.class);
		send(service, R.id.tijiao_grzx, new int[] {R.id.xiangmu_edt, R.id.didian_edt, R.id.shijian_edt, R.id.neirong_edt,
				R.id.renshu_edt, R.id.xingming_edt, R.id.dianhua_edt, R.id.qq_edt},
				"义务理发", "社区活动室", "每月一次", "为老人理发", "3", "zhangsan", "13800000011", "100011");
		// With every text field filled but no category picked, no confirmation dialog appears.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		tap(service, R.id.leibie_edt);
		// The category comes from a popup list, and item 2 is 环保公益.
		ListView pick = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.popup_listview);
		shadowOf(pick).performItemClick(2);
		assertEquals("环保公益", text(service, R.id.leibie_edt));
		tap(service, R.id.tijiao_grzx);
		confirm();
		waitUntil(() -> "提交成功！".equals(toast()) && !ShadowDialog.getLatestDialog().isShowing());
		// The new service item is stored first in the help table with its form fields.
		assertEquals("{id=10, helpType=1, subject=义务理发, memo=为老人理发, author=zhangsan, phone=13800000011, qq=100011, "
				+ "tg_fwdd=社区活动室, tg_xmlb=环保公益, tg_qzsj=每月一次, tg_zg_fwrs=3}", portal.rows("help").get(0).toString());
		// The newest item is listed first, ahead of the existing ones.
		assertEquals("义务理发,家电义务维修*,免费法律咨询,", titles(list(board(1), 3)));

		// b is the love board opened before login; its button now opens the form because the user
		// is logged in.
		tap(b, R.id.right_btn);
		TaoAiXinActivity love = follow(b, TaoAiXinActivity.class);
		send(love, R.id.tijiao_grzx, LOVE,
				"孤寡老人需要陪伴", "每周陪老人聊天", "zhangsan", "13800000010", "100010");
		confirm();
		waitUntil(() -> "提交成功！".equals(toast()) && !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("孤寡老人需要陪伴,困难家庭学生需要辅导,独居老人需要定期探望,残疾人家庭房屋修缮*,", titles(list(board(0), 4)));
	}
}
