/*
 * submit drives one form from the main menu. It first checks that an anonymous submit is refused
 * and stores nothing. It then logs in, confirms, and checks the stored portal row: form id,
 * trimmed title, user name and content. The two form tests differ only in view ids and expected
 * form id. The third stops the portal to check the failure path.
 */
package com.mivotro.tongxiangvter;

import static com.mivotro.tongxiangvter.UserCentreTest.*;
import static org.junit.Assert.*;

import java.util.Map;

import org.junit.Test;

import com.mivotro.tongxiangvter.ui.MainActivity;
import com.mivotro.tongxiangvter.ui.lyzx.LYZXMainActivity;
import com.mivotro.tongxiangvter.ui.sxhb.SXHBMainActivity;

/** 思想汇报 and 留言咨询: members only, stored after the confirm dialog with their form id. */
public class FormsTest extends AppTestBase {

	void submit(int menuId, Class<? extends android.app.Activity> type, int title, int content, int button, String formId) {
		MainActivity main = open(MainActivity.class);
		tap(main, menuId);
		android.app.Activity form = follow(main, type);
		type(form, title, " 标题 ");
		type(form, content, "内容");
		tap(form, button);
		assertEquals("此功能只对党员开放，请先登录", toast());
		// An anonymous tap stores nothing.
		assertTrue(portal.rows("form").isEmpty());

		logIn("lisi", "21");
		tap(form, button);
		confirm();
		waitUntil(() -> "提交成功！".equals(toast()));
		Map<String, String> row = portal.rows("form").get(0);
		// The title is stored trimmed, in the phoneNumber column.
		assertEquals(formId + ",标题,lisi,内容", row.get("sFromId") + "," + row.get("phoneNumber") + ","
				+ row.get("userName") + "," + row.get("content"));
	}

	@Test
	public void thoughtReportIsStoredAsForm0() {
		submit(R.id.main_sxhb_img, SXHBMainActivity.class, R.id.biaoti_sihb, R.id.neirong_sxhb, R.id.tijiao_sxhb, "0");
	}

	@Test
	public void messageIsStoredAsForm1() {
		submit(R.id.main_reply_layout, LYZXMainActivity.class, R.id.biaoti_lyzx, R.id.neirong_lyzx, R.id.tijiao_lyzx, "1");
	}

	@Test
	public void failedSubmitClosesTheDialogAndSaysSo() {
		logIn("lisi", "21");
		portal.stop();
		tap(open(SXHBMainActivity.class), R.id.tijiao_sxhb);
		confirm();
		failed("提交失败");
		tap(open(LYZXMainActivity.class), R.id.tijiao_lyzx);
		confirm();
		failed("提交失败");
	}
}
