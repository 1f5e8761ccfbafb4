/*
 * Sends a three-field help request to the help_onlineDj_1 web service through an AsyncTask and
 * shows the reply as a toast. onClick requires all three fields to be non-empty, then passes them
 * in the order name, phone, remark. The task shows a loading dialog in onPreExecute and runs
 * submit off the main thread. showResult closes the dialog and picks one of three toasts: one for
 * "true", one for a null reply from a failed call, and one for any other reply.
 */
package com.mivotro.tongxiangvter.ui.taofuwu;

import android.os.AsyncTask;
import android.os.Bundle;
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

/**
 * !爱心桃帮助
 * 
 * 
 */
public class AiXinTaoActivity extends InitHeaderActivity implements View.OnClickListener {
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_tao_aixin);//让页面根据xml文件显示
		// getStringExtra returns null if the launching intent has no "titlename" extra; the value
		// is passed to initHeader unchanged.
		titleName = getIntent().getStringExtra("titlename");//标题栏
		initHeader(titleName);
		bindViews();
	}

	private void bindViews() {
		bangzhu_name_edittext = (EditText) findViewById(R.id.xingming_edt);// 将布局文件中4个控件绑定起来
		lianxi_phone_edittext = (EditText) findViewById(R.id.dianhua_edt);
		beizhu_edittext = (EditText) findViewById(R.id.beizhu_edt);

		bangzhu_btn = (TextView) findViewById(R.id.ihelp_btn);
		bangzhu_btn.setOnClickListener(this);// 按钮的事件监听
	}

	@Override
	public void onClick(View v) {
		if (v == bangzhu_btn) {
			String name = bangzhu_name_edittext.getText().toString();
			String phone = lianxi_phone_edittext.getText().toString();
			String remark = beizhu_edittext.getText().toString();
			// Compared against "" without trimming, so a field holding only spaces passes this
			// check.
			if (!"".equals(name) && !"".equals(phone) && !"".equals(remark)) {
				// Argument order matters: submit reads params[0] as username, [1] as phone and [2]
				// as memo.
				new AiXinSubmitTask().execute(name, phone, remark);//创建一个AiXinSubmitTask
			} else {
				Toast.makeText(this, "\u8bf7\u586b\u5199\u4ee5\u4e0a\u4fe1\u606f,\u4ee5\u4fbf\u8054\u7cfb,\u6ca1\u6709\u8bf7\u586b\uff1a\u65e0", Toast.LENGTH_SHORT).show();
			}
		}
	}

	private String titleName;
	private EditText bangzhu_name_edittext, lianxi_phone_edittext, beizhu_edittext;
	private TextView bangzhu_btn;
	/**
	 * This is the same service name FuWuTaoActivity uses. Both send sId from VierApp.selectedHelpId.
	 */
	private String serviceName = "help_onlineDj_1";//函数名称
	private String serviceUrl=VierApp.baseUrl + serviceName;//函数地址
	
	private class AiXinSubmitTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			// Runs on a worker thread; the returned string is handed to onPostExecute on the main
			// thread.
			return submit(params);
		}

		@Override
		protected void onPostExecute(String result) {
			showResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			LoadingDialog.showWithMessageId(AiXinTaoActivity.this, R.string.string_loading);
		}

		/**
		 * Belongs to each task instance, starts null, and stays null when the call throws.
		 */
		String result = null;
		//向WebService提交申请
		protected String submit(String... params) {
			try {
				HashMap<String, String>  props=new HashMap<String,String>();
				props.put("sId", VierApp.selectedHelpId);
				props.put("username", params[0]);
				props.put("phone",params[1]);
				props.put("memo", params[2]);
				Object resultObj=WebServiceUtil.getObject(VierApp.baseUrl,serviceName,
						VierApp.serviceUrl, serviceUrl,props).getProperty(serviceName+"Result");
				result =resultObj.toString();
				System.out.println("\u8fd4\u56de\u503c====================="+resultObj.toString());
			} catch (Exception e) {
			}
			return result;
		}

		protected void showResult(String result) {
			LoadingDialog.dismissLoading();
			if ("true".equals(result)) {
				Toast.makeText(AiXinTaoActivity.this, "\u5e2e\u52a9\u6210\u529f\uff0c\u8bf7\u7b49\u5f85\u8054\u7cfb", Toast.LENGTH_SHORT).show();
			}else{
				// Null means the call itself failed. Any other non-"true" reply gets the second,
				// different failure message.
				Toast.makeText(AiXinTaoActivity.this, result == null ? "\u7533\u8bf7\u5931\u8d25" : "\u5e2e\u52a9\u4eba\u6570\u5df2\u6ee1\uff0c\u7533\u8bf7\u5931\u8d25", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
