/*
 * Shows the detail screen for one of four listing kinds, chosen by the "titlename" extra, filling
 * text views from Intent extras and showing only the section layouts that kind uses. Once the
 * views are bound, fillData starts LoadSignupTask. The task queries the web service in the
 * background with the type field and VierApp.selectedHelpId, then appends the parsed entries to
 * the shared signupList. Back on the UI thread it shows the entry count, the first entry's date
 * and the list. The action button opens the activity matching the same kind, and the signup label
 * toggles the list section. fillData must set type before the task runs, because the request reads
 * it.
 */
package com.mivotro.tongxiangvter.ui.dqhz;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mivotro.common.utils.DataAdapter;
import com.mivotro.common.utils.WebServiceUtil;
import com.mivotro.common.view.LoadingDialog;
import com.mivotro.common.view.MarqueeTextView;
import com.mivotro.tongxiangvter.R;
import com.mivotro.tongxiangvter.common.base.InitHeaderActivity;
import com.mivotro.tongxiangvter.ui.VierApp;
import com.mivotro.tongxiangvter.ui.entity.BaoMinginfo;
import com.mivotro.tongxiangvter.ui.entity.ParseDataSet;
import com.mivotro.tongxiangvter.ui.taofuwu.AiXinTaoActivity;
import com.mivotro.tongxiangvter.ui.taofuwu.FuWuTaoActivity;
import com.mivotro.tongxiangvter.ui.taofuwu.GongZuoTaoActivity;
import com.mivotro.tongxiangvter.ui.taofuwu.ZhiYuanZheTaoActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.KvmSerializable;

/**
 * 淘爱心、淘服务、淘工作、淘志愿者详细信息
 */
public class TaoDetailActivity extends InitHeaderActivity implements View.OnClickListener {
	// 显示数据
	private MarqueeTextView titleView;
	private TextView contentText;
	private TextView nameText;
	private TextView phoneText;
	private TextView qqText;
	// 服务
	private LinearLayout serviceLayout;
	private TextView serviceTypeText;
	private TextView serviceLocationText;
	private TextView serviceTimeText;
	private TextView serviceCountText;
	// 对接
	private LinearLayout contactLayout;
	private TextView contactNameText;
	private TextView contactPhoneText;
	private TextView contactDateText;
	private TextView contactMemoText;
	// 工作
	private LinearLayout workLayout;
	private TextView workCountText;
	private TextView workUnitText;
	// 志愿者
	private LinearLayout volunteerLayout;
	private TextView volunteerTypeText;
	private TextView volunteerPlaceText;
	private TextView volunteerTimeText;
	private TextView volunteerCountText;
	private TextView volunteerRequirementText;
	private TextView volunteerUnitText;
	// 报名
	private TextView signupCountText;
	private TextView signupButton;
	private TextView registerTimeText;
	private ListView listView;
	private LinearLayout signupLayout;
	private LinearLayout workerLayout;
	// 操作
	private TextView actionButton;
	// 数据
	private String title, subject, author, phone, qq, memo, contactName, contactPhone, contactMemo,
			contactDate, serviceAddress, category, startTime, personCount, unit, requirement;
	/**
	 * Stays "" for 淘爱心 and 淘服务 and is sent that way in the request; only the 淘工作 and 淘志愿者 branches
	 * of fillData change it.
	 */
	private String type = "";
	private String methodName = "getBmMembers";
	/**
	 * Built once when the field is initialised, so a later change to methodName would not be
	 * reflected here.
	 */
	private String soapAction = VierApp.baseUrl+methodName;
	/**
	 * Serves both as the task's return value and as the adapter's backing data; loadSignups
	 * appends without clearing, so running the task twice would list every entry twice.
	 */
	private List<Object> signupList = new ArrayList<Object>();
	/**
	 * Mirrors the visibility of signupLayout for the toggle in onClick; starting at true means the
	 * first tap shows the layout.
	 */
	private boolean collapsed = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_dqhz_detail);
		// Read before initViews because fillData and onClick branch on it; a missing extra matches
		// no branch, since each comparison calls equals on the literal.
		title = getIntent().getStringExtra("titlename");
		initHeader(title);
		initViews();
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.listView_1);
		signupLayout = (LinearLayout) findViewById(R.id.renshu_layout);
		// Extras are read without defaults, so an absent one stays null and appears as "null"
		// wherever it is concatenated into a label.
		subject = getIntent().getStringExtra("subject");
		author = getIntent().getStringExtra("author");
		phone = getIntent().getStringExtra("phone");
		qq = getIntent().getStringExtra("qq");
		memo = getIntent().getStringExtra("memo");
		contactName = getIntent().getStringExtra("djname");
		contactPhone = getIntent().getStringExtra("djphone");
		contactMemo = getIntent().getStringExtra("djmemo");
		contactDate = getIntent().getStringExtra("djdate");
		serviceAddress = getIntent().getStringExtra("tg_fwdd");
		category = getIntent().getStringExtra("tg_xmlb");
		startTime = getIntent().getStringExtra("tg_qzsj");
		personCount = getIntent().getStringExtra("tg_zg_fwrs");
		unit = getIntent().getStringExtra("zg_dw");
		requirement = getIntent().getStringExtra("zyz_jtyq");
		titleView = (MarqueeTextView) findViewById(R.id.title_txt);
		contentText = (TextView) findViewById(R.id.content_txt);
		nameText = (TextView) findViewById(R.id.name_txt);
		phoneText = (TextView) findViewById(R.id.phone_txt);
		qqText = (TextView) findViewById(R.id.qq_txt);
		contactNameText = (TextView) findViewById(R.id.djname_txt);
		contactPhoneText = (TextView) findViewById(R.id.djphone_txt);
		contactDateText = (TextView) findViewById(R.id.djdate_txt);
		contactMemoText = (TextView) findViewById(R.id.djmemo_txt);
		contactLayout = (LinearLayout) findViewById(R.id.duijie_layout);
		serviceTypeText = (TextView) findViewById(R.id.fuwu_leibie_txt);
		serviceLocationText = (TextView) findViewById(R.id.fuwu_didian_txt);
		serviceTimeText = (TextView) findViewById(R.id.fuwu_shijian_txt);
		serviceCountText = (TextView) findViewById(R.id.fuwu_renshu_txt);
		serviceLayout = (LinearLayout) findViewById(R.id.taofuwu_layout);
		workCountText = (TextView) findViewById(R.id.work_renshu_txt);
		workUnitText = (TextView) findViewById(R.id.work_danwei_txt);
		workLayout = (LinearLayout) findViewById(R.id.taowork_layout);
		volunteerTypeText = (TextView) findViewById(R.id.zhiyuan_leibie_txt);
		volunteerPlaceText = (TextView) findViewById(R.id.zhiyuan_didian_txt);
		volunteerTimeText = (TextView) findViewById(R.id.zhiyuan_shijian_txt);
		volunteerCountText = (TextView) findViewById(R.id.zhiyuan_renshu_txt);
		volunteerRequirementText = (TextView) findViewById(R.id.zhiyuan_yaoqiu_txt);
		volunteerUnitText = (TextView) findViewById(R.id.zhiyuan_danwei_txt);
		volunteerLayout = (LinearLayout) findViewById(R.id.taozhiyuan_layout);
		signupCountText = (TextView) findViewById(R.id.renshu_txt);
		signupButton = (TextView) findViewById(R.id.baoming_txt);
		registerTimeText = (TextView) findViewById(R.id.dengjishijian_txt);
		workerLayout = (LinearLayout) findViewById(R.id.worker_layout);
		actionButton = (TextView) findViewById(R.id.ineed_btn);
		// The listener for actionButton is attached later, at the end of fillData.
		signupButton.setOnClickListener(this);
		fillData();
	}

	private void fillData() {
		// The placeholder "不详" as contact name shows the action button and hides the contact
		// section, otherwise the reverse; the work and volunteer branches below force the button
		// visible in either case.
		if(contactName.equals("不详")) {
			actionButton.setVisibility(View.VISIBLE);
			contactLayout.setVisibility(View.GONE);
		} else {
			actionButton.setVisibility(View.GONE);
			contactLayout.setVisibility(View.VISIBLE);
			contactNameText.setText("姓  名：" + contactName);
			contactPhoneText.setText("电  话：" + contactPhone);
			contactDateText.setText("对接日期：" + contactDate);
			contactMemoText.setText("备  注：" + contactMemo);
		} 
		// For 淘爱心 and 淘服务 the register time shows the placeholder until showResult replaces it
		// with the first entry's date.
		if ("淘爱心".equals(title)) {
			actionButton.setText("我来帮助");
			registerTimeText.setText("登记时间：" + "不详");
		} else if ("淘服务".equals(title)) {
			actionButton.setText("我需要");
			registerTimeText.setText("登记时间：" + "不详");
			serviceLayout.setVisibility(View.VISIBLE);
			serviceTypeText.setText("项目类别："+category);
			serviceLocationText.setText("服务地点："+serviceAddress);
			serviceTimeText.setText("起止时间："+startTime);
			serviceCountText.setText("服务人数："+personCount);
		} else if ("淘工作".equals(title)) {
			actionButton.setText("我应聘");
			// Sent as the "type" property by loadSignups; 淘志愿者 uses "3".
			type = "2";
			workLayout.setVisibility(View.VISIBLE);
			actionButton.setVisibility(View.VISIBLE);
			workerLayout.setVisibility(View.VISIBLE);
			workCountText.setText("招工人数："+personCount);
			workUnitText.setText("招工单位："+unit);
		} else if ("淘志愿者".equals(title)) {
			actionButton.setText("我报名");
			type = "3";
			volunteerLayout.setVisibility(View.VISIBLE);
			actionButton.setVisibility(View.VISIBLE);
			workerLayout.setVisibility(View.VISIBLE);
			volunteerTypeText.setText("活动类型："+category);
			volunteerPlaceText.setText("活动地点："+serviceAddress);
			volunteerTimeText.setText("活动时间："+startTime);
			volunteerCountText.setText("招募人数："+personCount);
			volunteerRequirementText.setText("具体要求："+requirement);
			volunteerUnitText.setText("发布单位："+unit);
		}
		// These fields are filled the same way for every kind, after the kind-specific sections.
		titleView.setText(subject);
		contentText.setText(memo);
		nameText.setText("委托人：" + author);
		phoneText.setText("电    话：" + phone);
		qqText.setText("Q      Q：" + qq);
		actionButton.setOnClickListener(this);
		// Started last, so type already holds its branch value when the background request reads
		// it.
		new LoadSignupTask().execute();
	}

	/**
	 * Each row is bound by casting its item to BaoMinginfo, so every element of signupList must be
	 * of that type.
	 */
	private void showSignupList() {
		listView.setAdapter(new DataAdapter(this, signupList,
				R.layout.layout_baoming_item, new DataAdapter.InitViewData() {

					@Override
					public void initViewData(View view, List<Object> data,
							int position) {
						BaoMinginfo info = (BaoMinginfo) data.get(position);
						TextView name = (TextView) view.findViewById(R.id.xingming_txt);
						TextView phone = (TextView) view.findViewById(R.id.dianhua_txt);
						TextView introduce = (TextView) view.findViewById(R.id.techang_txt);
						name.setText("姓名："+info.getsName());
						phone.setText("联系电话："+info.getsLxdh());
						introduce.setText("自身特长："+info.getsZstc());
					}
		}));
	}

	@Override
	public void onClick(View view) {
		// Tells the two clickable views apart by identity, since this activity is the listener for
		// both.
		if(view == actionButton) {
			if("淘爱心".equals(title)) {
				Intent intent =  new Intent(this,AiXinTaoActivity.class);
				intent.putExtra("titlename", title);
				startActivity(intent);
			}else if("淘服务".equals(title)) {
				Intent intent =  new Intent(this,FuWuTaoActivity.class);
				intent.putExtra("titlename", title);
				startActivity(intent);
			}else if("淘工作".equals(title)) {
				Intent intent =  new Intent(this,GongZuoTaoActivity.class);
				intent.putExtra("titlename", title);
				startActivity(intent);
			}else if("淘志愿者".equals(title)) {
				Intent intent =  new Intent(this,ZhiYuanZheTaoActivity.class);
				intent.putExtra("titlename", title);
				startActivity(intent);
			}
		} else if(view == signupButton) {
			// Flips between showing and hiding the sign-up section; collapsed is updated alongside
			// so the next tap does the opposite.
			if(collapsed) {
				signupLayout.setVisibility(View.VISIBLE);
				collapsed = false;
			} else {
				signupLayout.setVisibility(View.GONE);
				collapsed = true;
			}
		}
	}

	/**
	 * onPreExecute shows the loading dialog on the UI thread, doInBackground runs loadSignups off
	 * it, and onPostExecute hands the list to showResult, which dismisses the dialog. As a
	 * non-static inner class it holds a reference to the activity.
	 */
	private class LoadSignupTask extends AsyncTask<String, Void, List<Object>> {
		@Override
		protected List<Object> doInBackground(String... params) {
			return loadSignups(params);
		}

		@Override
		protected void onPostExecute(List<Object> result) {
			showResult(result);
		}

		@Override
		protected void onPreExecute() {
			LoadingDialog.show(TaoDetailActivity.this, null);
			super.onPreExecute();
		}

		/**
		 * params is unused because execute() is called with no arguments. Any exception is caught
		 * and printed, and the list is returned as it stands, which on a first run is empty, so
		 * showResult takes its no-data branch.
		 */
		protected List<Object> loadSignups(String... params) {
			try {
				// Maps SOAP property names to values for WebServiceUtil.getObject.
				HashMap propertiesList = new HashMap();
				propertiesList.put("type", type);
				// The item id comes from the app-wide selectedHelpId, not from this Intent.
				propertiesList.put("pid", VierApp.selectedHelpId);
				// The reply is read from the property named methodName plus "Result", here
				// "getBmMembersResult", and cast to KvmSerializable for parsing.
				KvmSerializable detailObject = (KvmSerializable) WebServiceUtil.getObject(VierApp.baseUrl, methodName,
						VierApp.serviceUrl, soapAction, propertiesList).getProperty(methodName
						+ "Result");
				// Appends to the shared field from the background thread; the adapter later reads
				// this same list on the UI thread.
				signupList.addAll(ParseDataSet.DataSetBaoming(detailObject));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return signupList;
		}

		protected void showResult(List<Object> result) {
			LoadingDialog.dismissLoading();
			// The count is the list size and the date comes from the first entry; for example,
			// three entries give "报名人数：3" and the first entry's create date.
			if (result != null && result.size() > 0) {
				signupCountText.setText("报名人数："+result.size());
				BaoMinginfo info = (BaoMinginfo) result.get(0);
				registerTimeText.setText("登记时间："+info.getCreateDate());
				showSignupList();
			} else {
				// With no entries the dialog is still dismissed, the list stays unset, and the
				// labels keep the values fillData gave them.
				System.out.println("没数据");
			}
		}
	}
}
