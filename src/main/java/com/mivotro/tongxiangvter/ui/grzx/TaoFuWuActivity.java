/*
 * Collects a service offer, then confirms it and posts it to the fourTao_Pub_1 web-service method.
 * The offer holds project, place, time, content, number of people, contact details and a category
 * picked from a fixed list. onClick validates the trimmed inputs and copies them into fields. The
 * confirm button starts SubmitThread, which sends them and signals messageHandler with what 0 for
 * a "true" reply or 1 otherwise. After success HelpCountTask calls redcloud_getMyHelpCount. The
 * loading dialog opened on confirm closes on failure or when that task completes.
 */
package com.mivotro.tongxiangvter.ui.grzx;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.common.utils.WebServiceUtil;
import com.mivotro.common.view.LoadingDialog;
import com.mivotro.tongxiangvter.R;
import com.mivotro.tongxiangvter.common.base.InitHeaderActivity;
import com.mivotro.tongxiangvter.ui.VierApp;
import com.mivotro.tongxiangvter.view.PriceSelectPopup;
import com.mivotro.tongxiangvter.view.PriceSelectPopup.ItemSelectListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TaoFuWuActivity extends InitHeaderActivity implements View.OnClickListener{
	
	private EditText projectEdit, locationEdit, timeEdit, contentEdit, countEdit, nameEdit, phoneEdit, qqEdit;
	private TextView categoryView, submitView;
	private String title, projectName, serviceAddress, serviceTime, serviceContent, serviceCount, userName, phone, qq, category;
	
	private String serviceMethod = "fourTao_Pub_1";
	private String serviceEndpoint = VierApp.baseUrl + serviceMethod;
	private String result;
	
	/**
	 * The picker lists these labels in this order, and its selected position indexes straight back
	 * into this array. Reordering one list without the other would show the wrong label.
	 */
	private String[] categories = new String[] { "卫生清洁", "种植养护", "环保公益", "治安巡逻", "秩序维护", "文明劝导", "电器维修",
			"家政服务", "儿童看护", "养老陪护", "捐款捐物", "捐资助学", "义务献血", "法律援助", "心理辅导", "家庭关系调节", "邻里关系调节",
			"保健养生咨询", "家教辅导", "技能培训", "文娱表演", "专题宣教", "其他" };
	
	private PriceSelectPopup categoryPicker = null;
	/**
	 * The last picked position, starting at 0; it is passed to show so the popup opens on the
	 * current choice.
	 */
	private int[] selectedIndex = new int[1];
	
	private String helpCountMethod = "redcloud_getMyHelpCount";
	private String helpCountEndpoint = VierApp.baseUrl + helpCountMethod;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_grzx_fuwu);
		// The "titlename" extra feeds the header and the confirm message; if it is missing, both
		// show the text null.
		title = getIntent().getStringExtra("titlename");
		initHeader("发布" + title);
		
		bindViews();
	}
	
	private void bindViews(){
	
		projectEdit = (EditText) findViewById(R.id.xiangmu_edt);
		locationEdit = (EditText) findViewById(R.id.didian_edt);
		timeEdit = (EditText) findViewById(R.id.shijian_edt);
		contentEdit = (EditText) findViewById(R.id.neirong_edt);
		countEdit = (EditText) findViewById(R.id.renshu_edt);
		nameEdit = (EditText) findViewById(R.id.xingming_edt);
		phoneEdit = (EditText) findViewById(R.id.dianhua_edt);
		qqEdit = (EditText) findViewById(R.id.qq_edt);
		categoryView = (TextView) findViewById(R.id.leibie_edt);
		submitView = (TextView) findViewById(R.id.tijiao_grzx);
		submitView.setOnClickListener(this);
		categoryView.setOnClickListener(this);
		
		// The picker is built after categoryView is bound because its listener writes into that
		// view.
		initCategoryPicker();
	}
	
	//初始化分类选择器
	private void initCategoryPicker(){
		// The labels are copied one by one into the List<Object> that the PriceSelectPopup
		// constructor is given here.
		List<Object> goalList = new ArrayList<Object>();
		for(int i=0; i<categories.length; i++){
			goalList.add(categories[i]);
		}
		categoryPicker = new PriceSelectPopup(this, goalList, new ItemSelectListener() {
			
			@Override
			public void onItemSelected(int position) {
				
				// position indexes categories with no bounds check, so it must lie in
				// 0..categories.length-1. For example, position 2 shows the third label and
				// becomes the preselection next time.
				selectedIndex[0] = position;
				categoryView.setText(categories[position]);
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		
		if(v == submitView){
			
			projectName = projectEdit.getText().toString().trim();
			serviceAddress = locationEdit.getText().toString().trim();
			serviceTime = timeEdit.getText().toString().trim();
			serviceContent = contentEdit.getText().toString().trim();
			serviceCount = countEdit.getText().toString().trim();
			userName = nameEdit.getText().toString().trim();
			phone = phoneEdit.getText().toString().trim();
			qq = qqEdit.getText().toString().trim();
			// The category comes from the view's text, which in this code only the picker sets, so
			// it is validated like a typed field.
			category = categoryView.getText().toString().trim();
			
			// Nine values are checked; a whitespace-only entry is empty after trim and blocks
			// submission.
			if(projectName.equals("") || serviceAddress.equals("") || serviceTime.equals("") || serviceContent.equals("") || serviceCount.equals("")
					|| userName.equals("") || phone.equals("") || qq.equals("") || category.equals("")){
				
				Toast.makeText(this, "请填写以上信息,以便联系,没有请填：无", Toast.LENGTH_SHORT).show();
			}else{
				
				showConfirmDialog();
			}
			
		}else if(v == categoryView){
			
			// Anchors the popup to categoryView and preselects the last chosen position.
			categoryPicker.show(categoryView, selectedIndex[0]);
		}
	}
	
	//对话框
	private void showConfirmDialog(){
		
		new AlertDialog.Builder(this).setMessage(title + "提交平台管理员审核")
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				// The daemon thread keeps the request off the UI thread; the loading dialog stays
				// open until messageHandler or HelpCountTask closes it.
				SubmitThread submitThread = new SubmitThread();
				submitThread.setDaemon(true);
				submitThread.start();
				LoadingDialog.show(TaoFuWuActivity.this, null);
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		}).create().show();
	}
	
	/**
	 * Created without a Looper during construction, so it binds to the UI thread and the toasts
	 * and dismiss calls run there.
	 */
	private Handler messageHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == 0){
				Toast.makeText(TaoFuWuActivity.this, "提交成功！", Toast.LENGTH_SHORT).show();
				
				// The dialog stays open on success until HelpCountTask finishes. The String[0]
				// argument keeps the String[] cast in doInBackground valid.
				new HelpCountTask().execute(new String[0]);
				
			}else if(msg.what == 1){
				
				LoadingDialog.dismissLoading();
				Toast.makeText(TaoFuWuActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	private class SubmitThread extends Thread{
		
		@Override
		public void run() {
			
			try {
				// Each key is sent as a request parameter name, so it must match what the service
				// expects. Each value is the trimmed text onClick stored.
				HashMap<String, String> netMap = new HashMap<String, String>();
				netMap.put("userName", userName);
				netMap.put("xmmc", projectName);
				netMap.put("fwnr", serviceContent);
				netMap.put("phone", phone);
				netMap.put("qq", qq);
				netMap.put("xmlb", category);
				netMap.put("fwdd", serviceAddress);
				netMap.put("qzsj", serviceTime);
				netMap.put("fwrs", serviceCount);

				
				// Reads the serviceMethod + "Result" property; a null property throws in toString,
				// and the catch reports failure.
				Object object = WebServiceUtil.getObject(VierApp.baseUrl,
						serviceMethod, VierApp.serviceUrl, serviceEndpoint,
						netMap).getProperty(serviceMethod + "Result");
				result = object.toString();
				System.out.println("issuccess======" + result);
				// Only the exact reply "true" sends what 0; any other text sends what 1.
				if(result.equals("true")){
					
					messageHandler.sendEmptyMessage(0);
				}else{
					messageHandler.sendEmptyMessage(1);
				}
			} catch (Exception e) {
				e.printStackTrace();
				messageHandler.sendEmptyMessage(1);
			}
		}
	}
	
	//调用互助成功统计接口
	private class HelpCountTask extends AsyncTask<Object, Integer, Object>{

		@Override
		protected Object doInBackground(Object... arg0) {
			
			return queryHelpCount((String[])arg0);
		}
		
		@Override
		protected void onPreExecute() {
			
			super.onPreExecute();
		}
		
		/**
		 * Sends helpType "0", discards the reply and swallows exceptions, returning null so
		 * onPostExecute always follows.
		 */
		protected Object queryHelpCount(String... param) {
			
			HashMap<String,String> netMap = new HashMap<String,String>();
			netMap.put("userName", userName);
			netMap.put("helpType", "0");
			try {
				WebServiceUtil.getObject(VierApp.baseUrl, helpCountMethod, VierApp.serviceUrl, helpCountEndpoint, netMap)
						.getProperty(helpCountMethod + "Result");
			} catch (Exception e) {
				
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Object result) {
			
			// Runs whether the count call succeeded or threw, so the loading dialog always closes
			// after a successful submission.
			LoadingDialog.dismissLoading();
			super.onPostExecute(result);
		}
	}

}
