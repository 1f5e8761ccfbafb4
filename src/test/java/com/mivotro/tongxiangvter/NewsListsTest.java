/*
 * Exercises the news-style list screens against the portal fixture: the first page, the next page
 * fetched on scrolling, and detail screens whose images are downloaded into cache files and can be
 * shown again while offline. The helpers read adapter counts and row texts without needing
 * laid-out rows, treat a showing dialog as a page in progress, and check that an image's tag and
 * cache file match its address. Several tests first edit portal rows to blank dates, empty a
 * category or move stories between categories. One test holds the portal's monitor while a page is
 * requested, to show that each list applies its next page only once the main looper runs the
 * reply.
 */
package com.mivotro.tongxiangvter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.mivotro.common.ui.BrowserActivity;
import com.mivotro.tongxiangvter.ui.MainActivity;
import com.mivotro.tongxiangvter.ui.VierApp;
import com.mivotro.tongxiangvter.ui.dqhz.DQHZActivity;
import com.mivotro.tongxiangvter.ui.dqhz.DQHZDetailActivity;
import com.mivotro.tongxiangvter.ui.dqhz.DQHZMainActivity;
import com.mivotro.tongxiangvter.ui.dyxx.DYXXActivity;
import com.mivotro.tongxiangvter.ui.dyyj.DYYJActivity;
import com.mivotro.tongxiangvter.ui.dyyj.DYYJMainActivity;
import com.mivotro.tongxiangvter.ui.dyyj.DangCengjiActivity;
import com.mivotro.tongxiangvter.ui.dyyj.TZGGMainActivity;
import com.mivotro.tongxiangvter.ui.gbxr.GBXRDetailActivity;
import com.mivotro.tongxiangvter.ui.gbxr.GBXRMainActivity;
import com.mivotro.tongxiangvter.ui.jxxf.DJYWActivity;
import com.mivotro.tongxiangvter.ui.jxxf.JXXFMainActivity;

/** News lists (聚贤先锋, 干部选任, 爱心微故事, 党员E家), their paging and detail screens with images. */
public class NewsListsTest extends AppTestBase {

	static int count(Activity a) {
		// A screen that has not received data has no adapter yet; the empty-category test relies
		// on it staying null.
		return list(a).getAdapter() == null ? 0 : list(a).getAdapter().getCount();
	}

	/** Title, date and sender as row i shows them. */
	static String row(Activity a, int i) {
		// Builds the row straight from the adapter, so rows below the visible area can be read
		// too.
		View v = list(a).getAdapter().getView(i, null, list(a));
		return text(v, R.id.item_title_txt) + " " + text(v, R.id.item_date_txt) + " " + text(v, R.id.item_from_txt);
	}

	/** Taps the view and opens the screen it starts. */
	static <T extends Activity> T tapTo(Activity menu, int id, Class<T> next) {
		tap(menu, id);
		return follow(menu, next);
	}

	/** Scrolls the list to its last row and lets it come to rest there. */
	static boolean loading() {
		// True only while the latest dialog exists and is showing, which these tests take as a
		// page still loading.
		return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
	}

	/** Waits for the image view to show a picture and checks it came from url via the cache file. */
	static void shows(ImageView v, String url, String cacheFile) {
		waitUntil(() -> v.getDrawable() != null);
		// The tag holds the full address, VierApp.baseUrl plus the relative path.
		assertEquals(VierApp.baseUrl + url, v.getTag());
		// Header images are cached under img/ and list images under imgtongxiang/, as the calls
		// below show.
		assertTrue(new File(VierApp.sdcardDataPath, cacheFile).isFile());
	}

	/** The i-th image of the detail's image list. */
	static ImageView listImage(Activity d, int i) {
		// Populating the items first gives getChildAt(i) a child view to return.
		shadowOf(list(d)).populateItems();
		return (ImageView) list(d).getChildAt(i).findViewById(R.id.detail2_img);
	}

	@Test
	public void jxxfListPagesAndOpensNewsWithImagesCached() {
		DJYWActivity news = tapTo(open(JXXFMainActivity.class), R.id.gaoceng_txt, DJYWActivity.class);
		// The first page holds 7 rows and the dialog is gone once they arrive.
		waitUntil(() -> count(news) == 7);
		assertFalse(loading());
		assertEquals("深化基层党建工作推进会召开 2013-06-12 发布人：组织部", row(news, 0));
		scrollToEnd(list(news));
		// Scrolling to the end shows the loading dialog at once.
		assertTrue(loading());
		// The second page adds five rows, for 12 in all.
		waitUntil(() -> count(news) == 12);
		assertEquals("远程教育站点建设全面完成 2013-06-05 发布人：组织部", row(news, 7));
		assertEquals("党建工作年度目标发布 2013-06-01 发布人：组织部", row(news, 11));

		shadowOf(list(news)).performItemClick(0);
		// The intent is kept so the same detail can be opened again after the portal stops.
		Intent intent = started(news);
		DQHZDetailActivity detail = open(DQHZDetailActivity.class, intent);
		assertEquals("高层吹风", text(detail, R.id.appTitle_txt));
		assertEquals("深化基层党建工作推进会召开", text(detail, R.id.title_txt));
		assertEquals("会议总结了上半年基层党建工作。", text(detail, R.id.content_txt));
		shows(detail.findViewById(R.id.detail_img), "files/UPImage/gc12.png", "img/gc12.png");
		assertEquals(1, list(detail).getCount());
		shows(listImage(detail, 0), "files/UPImage/gc12a.png", "imgtongxiang/gc12a.png");

		portal.stop();
		DQHZDetailActivity again = open(DQHZDetailActivity.class, intent);
		// Offline, both images still appear, served from the files cached on the first visit.
		waitUntil(() -> ((ImageView) again.findViewById(R.id.detail_img)).getDrawable() != null
				&& listImage(again, 0).getDrawable() != null);
	}

	@Test
	public void gbxrListDetailAndImageInBrowser() {
		// Blanks one item's date so its row shows 不详; these rows have no sender, so each ends with
		// a space.
		portal.rows("news").stream().filter(r -> "212".equals(r.get("NewsID"))).findFirst().get().put("CreatTime", "");
		GBXRMainActivity news = tapTo(open(MainActivity.class), R.id.main_gbxr_img, GBXRMainActivity.class);
		waitUntil(() -> count(news) == 3);
		assertEquals("干部选任", text(news, R.id.appTitle_txt));
		assertEquals("公开选拔副科级领导干部公告 2013-06-05 ", row(news, 0));
		assertEquals("拟任干部任前公示 不详 ", row(news, 1));
		assertEquals("竞争上岗面试安排 2013-05-20 ", row(news, 2));
		// page 2 is empty: the list is shown again unchanged
		Object before = list(news).getAdapter();
		scrollToEnd(list(news));
		waitUntil(() -> list(news).getAdapter() != before);
		assertEquals(3, count(news));
		assertFalse(loading());

		shadowOf(list(news)).performItemClick(0);
		GBXRDetailActivity detail = follow(news, GBXRDetailActivity.class);
		assertEquals("公开选拔副科级领导干部公告", text(detail, R.id.title_txt));
		assertEquals("本次公开选拔职位五个。\n", text(detail, R.id.content_txt));
		shows(detail.findViewById(R.id.detail_img), "files/UPImage/gb13.png", "img/gb13.png");
		ImageView image = listImage(detail, 0);
		shows(image, "files/UPImage/gb13a.png", "imgtongxiang/gb13a.png");
		// Tapping a list image opens the browser on that image's full address.
		image.performClick();
		Intent browser = started(detail);
		assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
		assertEquals(VierApp.baseUrl + "files/UPImage/gb13a.png", browser.getStringExtra("url"));
	}

	@Test
	public void storiesListDetailAndLastPage() {
		// Blanks the second story's time so its row shows 不详.
		portal.rows("story").get(1).put("time", "");
		DQHZActivity stories = tapTo(open(DQHZMainActivity.class), R.id.axwgs_txt, DQHZActivity.class);
		waitUntil(() -> count(stories) == 3);
		// The story list has no publish button.
		assertEquals(View.GONE, stories.findViewById(R.id.right_btn).getVisibility());
		assertEquals("老党员义务修车二十年 2013-06-10 作者：城关镇党委", row(stories, 0));
		assertEquals("爱心接力助学 不详 作者：城关镇党委", row(stories, 1));
		assertEquals("社区志愿者的一天 2013-05-27 作者：开发区党工委", row(stories, 2));

		shadowOf(list(stories)).performItemClick(0);
		DQHZDetailActivity detail = follow(stories, DQHZDetailActivity.class);
		assertEquals("爱心微故事", text(detail, R.id.appTitle_txt));
		assertEquals("老党员义务修车二十年", text(detail, R.id.title_txt));
		assertEquals("一位老党员坚持为邻里义务修车。", text(detail, R.id.content_txt));
		shows(detail.findViewById(R.id.detail_img), "files/UPImage/gs13.png", "img/gs13.png");

		// an empty next page says so and stops asking
		scrollToEnd(list(stories));
		waitUntil(() -> "数据暂无".equals(toast()));
		assertFalse(loading());
		// After the empty page no new dialog is created on a further scroll, so the list stops
		// asking.
		Object shown = ShadowDialog.getLatestDialog();
		scrollToEnd(list(stories));
		assertTrue(shown == ShadowDialog.getLatestDialog());
		assertEquals(3, count(stories));
	}

	@Test
	public void partyHomeListsOpenTheirItems() {
		DYYJMainActivity menu = open(DYYJMainActivity.class);
		DYYJActivity dev = tapTo(menu, R.id.dyfzgs_txt, DYYJActivity.class);
		waitUntil(() -> count(dev) == 2);
		assertEquals("党员发展公示", text(dev, R.id.appTitle_txt));
		assertEquals("预备党员公示名单 2013-06-06 发布人：城关镇党委", row(dev, 0));

		DYYJActivity blog = tapTo(menu, R.id.djbz_txt, DYYJActivity.class);
		waitUntil(() -> count(blog) == 2);
		assertEquals("红色教育基地巡礼 2013-06-01 发布人：宣传部", row(blog, 1));
		shadowOf(list(blog)).performItemClick(0);
		DQHZDetailActivity detail = follow(blog, DQHZDetailActivity.class);
		assertEquals("党建博览", text(detail, R.id.appTitle_txt));
		assertEquals("党史上的今天", text(detail, R.id.title_txt));
		assertEquals("回顾党史重要事件。", text(detail, R.id.content_txt));
		shows(detail.findViewById(R.id.detail_img), "files/UPImage/bl32.png", "img/bl32.png");
	}

	@Test
	public void emptyCategoryShowsNoData() {
		// Moves every notice row out of the 通知公告 category, so its list gets nothing back.
		for (Map<String, String> r : portal.rows("news")) {
			if ("291621424969".equals(r.get("ClassID"))) {
				r.put("ClassID", "0");
			}
		}
		DJYWActivity notices = tapTo(open(JXXFMainActivity.class), R.id.tongzhi_txt, DJYWActivity.class);
		waitUntil(() -> "数据暂无".equals(toast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// No adapter is ever set when the first page is empty.
		assertNull(list(notices).getAdapter());
	}

	/** A list screen started with the extras its menus give (title, category, help type, group). */
	static Activity screen(Class<? extends Activity> type, String title, String classId) {
		// Sets every extra any of these list screens reads, so one helper can open any of them; a
		// null classId is put as a null extra.
		return open(type, new Intent(RuntimeEnvironment.getApplication(), type).putExtra("titlename", title)
				.putExtra("classId", classId).putExtra("helpType", "0").putExtra("pid", "0").putExtra("groupId", "11"));
	}

	/** Asks for the next page while the portal is held; until the reply is run the list keeps its rows. */
	void nextPage(Activity a, int rows) throws InterruptedException {
		ListView l = list(a, rows);
		// The next-page request is made while this thread holds the portal's monitor, and the main
		// looper is idled inside the block.
		synchronized (portal) {
			scrollToEnd(l);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Waits up to 1500 × 10 ms = 15 s for something to be posted to the main looper, which is
		// the reply still waiting to run.
		for (int i = 0; i < 1500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
			Thread.sleep(10);
		}
		// Until the main looper runs that reply, the list still shows the first page.
		assertEquals(rows, l.getAdapter().getCount());
		waitUntil(() -> count(a) > rows);
	}

	/** Puts every story in the category, in group 11. */
	void stories(String classId) {
		// Both the category and the group are set, because the story lists read from category and
		// group.
		for (Map<String, String> r : portal.rows("story")) {
			r.put("classID", classId);
			r.put("groupId", "11");
		}
	}

	@Test
	public void listsTakeEachNextPageOnTheUiThread() throws InterruptedException {
		for (Map<String, String> r : portal.rows("news")) {
			// Moves one category's news rows into another, so the list opened below has more rows
			// to page through.
			r.put("ClassID", r.get("ClassID").replace("004191016135", "195582785918"));
		}
		for (Map<String, String> r : portal.rows("help")) {
			// Every help item becomes a love item, so the love list has a second page.
			r.put("helpType", "0");
		}
		nextPage(screen(DJYWActivity.class, "高层吹风", "224447828032"), 7);
		nextPage(screen(DYXXActivity.class, "政治理论", "224447828032"), 6);
		nextPage(screen(GBXRMainActivity.class, "干部选任", null), 7);
		nextPage(screen(DQHZActivity.class, "淘爱心", null), 7);
		stories("8");
		// The stories are moved before each screen, so each list finds them all in its own
		// category.
		nextPage(screen(DQHZActivity.class, "爱心微故事", "8"), 7);
		stories("3");
		nextPage(screen(DYYJActivity.class, "党员发展公示", "3"), 7);
		stories("2");
		nextPage(screen(TZGGMainActivity.class, "城关镇机关第一支部", null), 7);
	}

	@Test
	public void listsOfflineCloseTheirDialogAndSaySo() {
		portal.stop();
		Class<?>[] screens = {DJYWActivity.class, GBXRMainActivity.class, DYXXActivity.class, DYYJActivity.class,
				DangCengjiActivity.class, DQHZActivity.class, DQHZActivity.class, TZGGMainActivity.class};
		for (int i = 0; i < screens.length; i++) {
			// DQHZActivity is listed twice: the title picks the help list at index 5 and the story
			// list at index 6.
			screen(screens[i].asSubclass(Activity.class), i == 5 ? "淘爱心" : "爱心微故事", "3");
			// The group notice screen at index 7 reports a server error; every other screen
			// reports no data.
			UserCentreTest.failed(i == 7 ? "服务器异常" : "数据暂无");
		}
	}
}
