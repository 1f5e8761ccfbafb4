/*
 * Lets a user fill in a brief, details, name, phone and QQ, confirm in a dialog, and post them to
 * the fourTao_Pub_0 web-service method. onClick validates the trimmed inputs and stores them in
 * fields. The confirm button starts SubmitThread, which reads those fields off the UI thread and
 * reports to messageHandler with what 0 for a "true" reply, or 1 for anything else or an
 * exception. After success a HelpCountTask calls redcloud_getMyHelpCount for the same user. The
 * loading dialog opened on confirm is dismissed on failure or when that task ends.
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

import java.util.HashMap;

public class TaoAiXinActivity extends InitHeaderActivity implements View.OnClickListener {

	private EditText briefEdit, detailEdit, nameEdit, phoneEdit, qqEdit;
	private TextView submitView;
	private String title, subject, memo, userName, phone, qq;
	
	/**
	 * The method name also builds the endpoint URL and the response property read back, methodName
	 * + "Result".
	 */
	private String methodName = "fourTao_Pub_0";
	private String result;
	private String serviceEndpoint = VierApp.baseUrl + methodName;
	
	private String helpCountMethod = "redcloud_getMyHelpCount";
	private String helpCountEndpoint = VierApp.baseUrl + helpCountMethod;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_grzx_fbgz);
		// The "titlename" extra feeds both the header and the confirm message; if it is absent,
		// concatenation shows the text null.
		title = getIntent().getStringExtra("titlename");
		initHeader("发布" + title);
		
		bindViews();
	}
	
	private void bindViews(){
		briefEdit = (EditText) findViewById(R.id.jiandan_edt);
		detailEdit = (EditText) findViewById(R.id.xiangxi_edt);
		nameEdit = (EditText) findViewById(R.id.xingming_edt);
		phoneEdit = (EditText) findViewById(R.id.dianhua_edt);
		qqEdit = (EditText) findViewById(R.id.qq_edt);
		submitView = (TextView) findViewById(R.id.tijiao_grzx);
		submitView.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		
		if(v == submitView){
			
			// Stored in fields, not locals, because SubmitThread reads them later; they are always
			// set before the thread exists, since it starts only from the confirm dialog.
			subject = briefEdit.getText().toString().trim();
			memo = detailEdit.getText().toString().trim();
			userName = nameEdit.getText().toString().trim();
			phone = phoneEdit.getText().toString().trim();
			qq = qqEdit.getText().toString().trim();
			
			// A field holding only spaces counts as empty after trim, so every field needs real
			// text; the toast asks for a placeholder instead.
			if(subject.equals("") || memo.equals("") || userName.equals("") || phone.equals("") || qq.equals("")){
				
				Toast.makeText(this, "请填写以上信息,以便联系,没有请填：无", Toast.LENGTH_SHORT).show();
			}else{
				
				showConfirmDialog();
			}
			
		}
	}
	
	//对话框
	private void showConfirmDialog(){
		
		new AlertDialog.Builder(this).setMessage(title + "提交平台管理员审核")
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				// The daemon thread keeps the network call off the UI thread and does not hold the
				// JVM open; the loading dialog stays up until messageHandler or HelpCountTask
				// dismisses it.
				SubmitThread submitThread = new SubmitThread();
				submitThread.setDaemon(true);
				submitThread.start();
				LoadingDialog.show(TaoAiXinActivity.this, null);
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		}).create().show();
	}
	
	/**
	 * A Handler built without a Looper binds to the constructing thread, here the UI thread, so
	 * toasts and dialog calls from messages run there.
	 */
	private Handler messageHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == 0){
				Toast.makeText(TaoAiXinActivity.this, "提交成功！", Toast.LENGTH_SHORT).show();
				
				// Success leaves the loading dialog up for HelpCountTask to close. The String[0]
				// argument matters because doInBackground casts its varargs array to String[].
				new HelpCountTask().execute(new String[0]);
				
			}else if(msg.what == 1){
				
				LoadingDialog.dismissLoading();
				Toast.makeText(TaoAiXinActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	private class SubmitThread extends Thread{
		
		@Override
		public void run() {
			
			try {
				HashMap<String, String> netMap = new HashMap<String, String>();
				netMap.put("userName", userName);
				netMap.put("subject", subject);
				netMap.put("memo", memo);
				netMap.put("phone", phone);
				netMap.put("qq", qq);
				
				// If the returned property is null, toString throws and the catch reports failure
				// with what 1.
				Object object = WebServiceUtil.getObject(VierApp.baseUrl,
						methodName, VierApp.serviceUrl, serviceEndpoint,
						netMap).getProperty(methodName + "Result");
				result = object.toString();
				// Only the exact string "true" counts as success; for example "True" or "1" sends
				// what 1.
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
			 * Sends helpType "0", ignores both the reply and any exception, and always returns
			 * null, so onPostExecute runs whether or not the call worked.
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
				
				LoadingDialog.dismissLoading();
				super.onPostExecute(result);
			}
		}
	
	
}
