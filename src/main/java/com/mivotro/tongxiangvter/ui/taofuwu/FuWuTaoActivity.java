/*
 * Sends a three-field help request, using the same service and sId source as AiXinTaoActivity,
 * through an AsyncTask. A click submits only when name, phone and remark are all non-empty. The
 * task shows a loading dialog, calls help_onlineDj_1 in the background, then closes the dialog and
 * toasts the outcome. On a "true" reply the activity also finishes itself.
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
 * !服务桃帮助
 * 
 * 
 */
public class FuWuTaoActivity extends InitHeaderActivity implements View.OnClickListener {
	private String titleName;
	private EditText bangzhu_name_edittext, lianxi_phone_edittext, beizhu_edittext;
	private TextView bangzhu_btn;
	private String serviceName = "help_onlineDj_1";
	/**
	 * Concatenated once, when the activity instance is built, so it reflects baseUrl at that
	 * moment.
	 */
	private String serviceUrl=VierApp.baseUrl + serviceName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_tao_fuwu);
		// Title text comes from the "titlename" intent extra; there is no fallback when it is
		// absent.
		titleName = getIntent().getStringExtra("titlename");
		initHeader(titleName);
		bindViews();
	}

	private void bindViews() {
		bangzhu_name_edittext = (EditText) findViewById(R.id.xingming_edt);
		lianxi_phone_edittext = (EditText) findViewById(R.id.dianhua_edt);
		beizhu_edittext = (EditText) findViewById(R.id.beizhu_edt);
		
		bangzhu_btn = (TextView) findViewById(R.id.ihelp_btn);
		bangzhu_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == bangzhu_btn) {
			String name = bangzhu_name_edittext.getText().toString();
			String phone = lianxi_phone_edittext.getText().toString();
			String remark = beizhu_edittext.getText().toString();
			// Untrimmed emptiness test; whitespace-only input is accepted and sent.
			if (!"".equals(name) && !"".equals(phone) && !"".equals(remark)) {
				new FuWuSubmitTask().execute(name, phone, remark);
			} else {
				Toast.makeText(this, "\u8bf7\u586b\u5199\u4ee5\u4e0a\u4fe1\u606f,\u4ee5\u4fbf\u8054\u7cfb,\u6ca1\u6709\u8bf7\u586b\uff1a\u65e0", Toast.LENGTH_SHORT).show();
			}
		}
	}
	/**
	 * Each click with valid input creates and executes a new task instance.
	 */
	private class FuWuSubmitTask extends AsyncTask<String, String, String> {
		
		@Override
		protected String doInBackground(String... params) {
			return submit(params);
		}

		@Override
		protected void onPostExecute(String s) {
			showResult(s);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			LoadingDialog.showWithMessageId(FuWuTaoActivity.this, R.string.string_loading);
		}
	
		String result = null;
		//向WebService提交申请
		protected String submit(String... params) {
			// The map is built outside the try block; only the web service call and reading its
			// result are guarded.
			HashMap<String, String>  props=new HashMap<String,String>();//含有键和值的hashmp，对应函数中的字段名称和输入的值
			props.put("sId", VierApp.selectedHelpId);
			props.put("username", params[0]);
			props.put("phone",params[1]);
			props.put("memo", params[2]);
			try {
				Object resultObj=WebServiceUtil.getObject(VierApp.baseUrl,serviceName,
						VierApp.serviceUrl, serviceUrl,props).getProperty(serviceName+"Result");
				// A null result property makes toString throw; the empty catch below leaves result
				// null.
				result =resultObj.toString();
				System.out.println("\u8fd4\u56de\u503c====================="+resultObj.toString());
			} catch (Exception e) {
			}
			return result;
		}

		protected void showResult(String result) {
			LoadingDialog.dismissLoading();
			if ("true".equals(result)) {

				Toast.makeText(FuWuTaoActivity.this, "\u9700\u6c42\u7533\u8bf7\u6210\u529f\uff0c\u8bf7\u7b49\u5f85\u8054\u7cfb", Toast.LENGTH_SHORT).show();
			    // The activity closes only on success; on failure it stays open with the entered
			    // text so the user can resend.
			    finish();
			}else{
				// Null means an exception occurred. Any other non-"true" reply shows the alternate
				// failure message.
				Toast.makeText(FuWuTaoActivity.this, result == null ? "\u7533\u8bf7\u5931\u8d25" : "\u9700\u6c42\u4eba\u6570\u5df2\u6ee1\uff0c\u7533\u8bf7\u5931\u8d25", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
