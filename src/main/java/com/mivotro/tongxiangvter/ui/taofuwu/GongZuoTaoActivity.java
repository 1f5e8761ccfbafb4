/*
 * Sends a six-value request to the help_onlineDj_2 web service: name, sex from a radio group, age,
 * specialty, phone and QQ. The selected RadioButton is tracked in a field that is refreshed on
 * every check change, so onClick reads the current choice. When all five text fields are
 * non-empty, an AsyncTask shows a loading dialog, submits in the background, and then shows a
 * toast. On a "true" reply the activity finishes; a null reply and any other reply get different
 * failure toasts.
 */
package com.mivotro.tongxiangvter.ui.taofuwu;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.common.utils.WebServiceUtil;
import com.mivotro.common.view.LoadingDialog;
import com.mivotro.tongxiangvter.R;
import com.mivotro.tongxiangvter.common.base.InitHeaderActivity;
import com.mivotro.tongxiangvter.ui.VierApp;

import java.util.HashMap;

/**
 * !工作桃帮助
 * 
 * 
 */
public class GongZuoTaoActivity extends InitHeaderActivity implements View.OnClickListener {
	private String titleName;
	private EditText bangzhu_name_edittext, lianxi_phone_edittext,lianxi_qq_edittext, nianling_edittext, beizhu_edittext;
	private RadioGroup radioGroup;
	/**
	 * Holds whichever button in xingbie_gp is checked; set once in bindViews and again on each
	 * check change.
	 */
	private RadioButton radioButton;
	private TextView bangzhu_btn;
	/**
	 * A different service from the one FuWuTaoActivity and AiXinTaoActivity use, and it takes more
	 * fields.
	 */
	private String serviceName = "help_onlineDj_2";
	private String serviceUrl=VierApp.baseUrl + serviceName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_tao_gongzuo);
		titleName = getIntent().getStringExtra("titlename");
		initHeader(titleName);
		bindViews();
	}

	private void bindViews() {
		bangzhu_name_edittext = (EditText) findViewById(R.id.xingming_edt);
		lianxi_phone_edittext = (EditText) findViewById(R.id.dianhua_edt);
		lianxi_qq_edittext = (EditText) findViewById(R.id.qq_edt);
		nianling_edittext = (EditText) findViewById(R.id.nianling_edt);
		// Bound to techang_edt and later sent under the key zstc.
		beizhu_edittext = (EditText) findViewById(R.id.techang_edt);
		radioGroup = (RadioGroup) findViewById(R.id.xingbie_gp);
		// getCheckedRadioButtonId returns -1 when no button is checked, so this lookup relies on
		// the group starting with a checked button.
		radioButton = (RadioButton) findViewById(radioGroup.getCheckedRadioButtonId());
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Keeps radioButton in step with the group, so onClick never has to query the
				// group itself.
				radioButton = (RadioButton) findViewById(radioGroup.getCheckedRadioButtonId());
			}
		});
		bangzhu_btn = (TextView) findViewById(R.id.ineed_btn);
		bangzhu_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == bangzhu_btn) {
			String name = bangzhu_name_edittext.getText().toString();
			// Sex comes from the radio button's label text, so a button must be checked when the
			// submit button is pressed.
			String sex = radioButton.getText().toString();
			String age = nianling_edittext.getText().toString();
			String specialty = beizhu_edittext.getText().toString();
			String phone = lianxi_phone_edittext.getText().toString();
			String qq = lianxi_qq_edittext.getText().toString();
			// Sex is left out of the emptiness test because it comes from a label rather than
			// typed input; QQ is required like the other text fields.
			if (!"".equals(name) && !"".equals(age) && !"".equals(specialty)
					&& !"".equals(phone) && !"".equals(qq)) {
				// Passed as indices 0 to 5: name, sex, age, specialty, phone, qq.
				new GongZuoSubmitTask().execute(name, sex, age, specialty, phone, qq);
			} else {
				Toast.makeText(this, "\u8bf7\u586b\u5199\u4ee5\u4e0a\u4fe1\u606f,\u4ee5\u4fbf\u8054\u7cfb,\u6ca1\u6709\u8bf7\u586b\uff1a\u65e0", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	private class GongZuoSubmitTask extends AsyncTask<String, String, String>{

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
			LoadingDialog.showWithMessageId(GongZuoTaoActivity.this, R.string.string_loading);
		}

		String result = null;
		//向WebService提交申请
		protected String submit(String... params) {
			HashMap<String, String>  props=new HashMap<String,String>();//含有键和值的hashmp，对应函数中的字段名称和输入的值
			// The keys are filled out of order from params. For example, age comes from params[2],
			// qq from [5], phone from [4] and zstc (specialty) from [3].
			props.put("sId", VierApp.selectedHelpId);
			props.put("username", params[0]);
			props.put("age", params[2]);
			props.put("sex", params[1]);
			props.put("qq", params[5]);
			props.put("phone",  params[4]);
			props.put("zstc", params[3]);
			try {
				Object resultObj=WebServiceUtil.getObject(VierApp.baseUrl,serviceName,
						VierApp.serviceUrl, serviceUrl,props).getProperty(serviceName+"Result");
				// Any exception here is ignored by the empty catch, leaving result null for
				// showResult.
				result =resultObj.toString();
				System.out.println("\u8fd4\u56de\u503c====================="+resultObj.toString());
			} catch (Exception e) {
			}
			return result;
		}

		protected void showResult(String result) {
			LoadingDialog.dismissLoading();
			if ("true".equals(result)) {

				Toast.makeText(GongZuoTaoActivity.this, "\u9700\u6c42\u7533\u8bf7\u6210\u529f\uff0c\u8bf7\u7b49\u5f85\u8054\u7cfb", Toast.LENGTH_SHORT).show();
			    // Finishing only on success keeps the filled form on screen after a failure.
			    finish();
			}else{
				// The null check separates a failed call from a reply the server returned that was
				// not "true".
				Toast.makeText(GongZuoTaoActivity.this, result == null ? "\u7533\u8bf7\u5931\u8d25" : "\u9700\u6c42\u4eba\u6570\u5df2\u6ee1\uff0c\u7533\u8bf7\u5931\u8d25", Toast.LENGTH_SHORT).show();
			
			}
		}
	}
	
}
