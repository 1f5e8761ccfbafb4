/*
 * Walks the group tree using helpers from NewsListsTest. townGroups opens the top list, checks
 * both towns and taps the first, then waits for the adapter to be replaced, because subgroups load
 * into the same screen. The tests then open a leaf group's notices, switch between received and
 * sent tabs and open a notice detail. They also cover a group whose notice request fails, and a
 * tab switch made while the first load is held at the portal.
 */
package com.mivotro.tongxiangvter;

import static com.mivotro.tongxiangvter.NewsListsTest.count;
import static com.mivotro.tongxiangvter.NewsListsTest.loading;
import static com.mivotro.tongxiangvter.NewsListsTest.row;
import static com.mivotro.tongxiangvter.NewsListsTest.tapTo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

import android.app.Activity;
import android.view.View;

import com.mivotro.tongxiangvter.ui.dyyj.DYYJDetailActivity;
import com.mivotro.tongxiangvter.ui.dyyj.DYYJMainActivity;
import com.mivotro.tongxiangvter.ui.dyyj.DangCengjiActivity;
import com.mivotro.tongxiangvter.ui.dyyj.TZGGMainActivity;

/** 各层级的党组织: groups, their subgroups, and a leaf group's received and sent notices. */
public class GroupsNoticesTest extends AppTestBase {

	static String group(DangCengjiActivity a, int i) {
		// Calling getView on the adapter directly reads a row's text without laying out the list.
		View v = list(a).getAdapter().getView(i, null, list(a));
		return text(v, R.id.dangzuzhi_txt);
	}

	/** Opens 各层级的党组织 and taps 城关镇党委. */
	DangCengjiActivity townGroups() {
		DangCengjiActivity groups = tapTo(open(DYYJMainActivity.class), R.id.gcjdzz_txt, DangCengjiActivity.class);
		waitUntil(() -> count(groups) == 2);
		assertEquals("各层级的党组织", text(groups, R.id.appTitle_txt));
		assertEquals("城关镇党委", group(groups, 0));
		assertEquals("开发区党工委", group(groups, 1));
		// The subgroup count is also 2, so the wait compares adapter identity instead of count.
		Object before = list(groups).getAdapter();
		shadowOf(list(groups)).performItemClick(0);
		waitUntil(() -> list(groups).getAdapter() != before);
		assertEquals("城关镇党委", text(groups, R.id.appTitle_txt));
		return groups;
	}

	@Test
	public void groupsLeadToNoticesReceivedAndSent() {
		DangCengjiActivity groups = townGroups();
		assertEquals(2, count(groups));
		assertEquals("城关镇机关第一支部", group(groups, 0));
		assertEquals("城关镇社区第二支部", group(groups, 1));
		shadowOf(list(groups)).performItemClick(0);
		// The notices screen is started only after an asynchronous step, so the test waits for the
		// started intent before following it.
		waitUntil(() -> shadowOf(groups).peekNextStartedActivity() != null);
		TZGGMainActivity notices = follow(groups, TZGGMainActivity.class);
		assertEquals("城关镇机关第一支部", text(notices, R.id.appTitle_txt));
		waitUntil(() -> count(notices) == 2);
		assertEquals("关于召开支部党员大会的通知 2013-06-11 发布人：城关镇党委", row(notices, 0));
		assertEquals("关于报送学习心得的通知 2013-06-04 发布人：城关镇党委", row(notices, 1));

		// ll_rengchudepingzi shows the notices this group sent, and ll_shoudaodepingzi switches
		// back to the received ones.
		notices.findViewById(R.id.ll_rengchudepingzi).performClick();
		waitUntil(() -> count(notices) == 1);
		assertEquals("支部活动安排 2013-06-09 发布人：城关镇机关第一支部", row(notices, 0));
		notices.findViewById(R.id.ll_shoudaodepingzi).performClick();
		waitUntil(() -> count(notices) == 2);

		shadowOf(list(notices)).performItemClick(1);
		DYYJDetailActivity detail = follow(notices, DYYJDetailActivity.class);
		assertEquals("城关镇机关第一支部", text(detail, R.id.appTitle_txt));
		assertEquals("关于报送学习心得的通知", text(detail, R.id.title_txt));
		assertEquals("请各党员于月底前报送心得。", text(detail, R.id.content_txt));
		assertNull(detail.findViewById(R.id.detail_img).getTag()); // no picture: none is asked for
		assertFalse(loading());
	}

	@Test
	public void groupWithoutNoticesSaysServerError() {
		DangCengjiActivity groups = townGroups();
		shadowOf(list(groups)).performItemClick(1);
		waitUntil(() -> shadowOf(groups).peekNextStartedActivity() != null);
		TZGGMainActivity notices = follow(groups, TZGGMainActivity.class);
		waitUntil(() -> "服务器异常".equals(toast()));
		assertFalse(loading());
		// When the request fails, no adapter is ever set.
		assertNull(list(notices).getAdapter());
	}

	@Test
	public void tabPickedWhileLoadingShowsOnlyItsNotices() throws InterruptedException {
		Activity notices;
		synchronized (portal) { // the received page waits at the portal while the sent tab is picked
			notices = NewsListsTest.screen(TZGGMainActivity.class, "城关镇机关第一支部", null);
			// The pause gives the received request time to reach the portal and block before the
			// sent tab is picked. The single row checked afterwards shows that the late received
			// answer did not replace it.
			Thread.sleep(300);
			notices.findViewById(R.id.ll_rengchudepingzi).performClick();
		}
		waitUntil(() -> count(notices) == 1);
		assertEquals("支部活动安排 2013-06-09 发布人：城关镇机关第一支部", row(notices, 0));
	}
}
