/*
 * Collects a sign-up form (name, sex from a radio group, age, skill, phone and QQ) and submits it
 * to a web service off the main thread. The submit button checks that the five text fields are
 * non-empty, then starts SubmitTask with the values. The task shows a loading dialog, sends the
 * values with the app-wide selected help id, and then dismisses the dialog and toasts the reply.
 * The screen title comes from the launching intent's "titlename" extra.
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

public class ZhiYuanZheTaoActivity extends InitHeaderActivity implements
		View.OnClickListener {
	private TextView submitButton; // 提交
	private RadioGroup sexGroup;
	private RadioButton sexButton;
	private EditText nameEdit, ageEdit, skillEdit, phoneEdit, qqEdit;
	private String sexText;

	private String titleName;

	/**
	 * Used both as the method name of the request and, with "Result" appended, as the property
	 * read from the reply, so renaming it changes both.
	 */
	private String serviceName = "help_onlineDj_2";
	private String serviceUrlName = VierApp.baseUrl + serviceName;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_tao_gongzuo);

		titleName = getIntent().getStringExtra("titlename");
		initHeader(titleName);

		initViews();
	}

	private void initViews() {
		/** 初始化控件 */
		nameEdit = (EditText) findViewById(R.id.xingming_edt);
		phoneEdit = (EditText) findViewById(R.id.dianhua_edt);
		qqEdit = (EditText) findViewById(R.id.qq_edt);
		ageEdit = (EditText) findViewById(R.id.nianling_edt);
		skillEdit = (EditText) findViewById(R.id.techang_edt);
		sexGroup = (RadioGroup) findViewById(R.id.xingbie_gp);
		// Holds the button checked at start; the listener below re-reads it on every change, so
		// onClick sees the current choice.
		sexButton = (RadioButton) findViewById(sexGroup
				.getCheckedRadioButtonId());
		sexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				sexButton = (RadioButton) findViewById(sexGroup
						.getCheckedRadioButtonId());
			}
		});
		submitButton = (TextView) findViewById(R.id.ineed_btn);
		submitButton.setText("我报名");
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if (view == submitButton) {
			String name = nameEdit.getText().toString();
			sexText = sexButton.getText().toString();
			String age = ageEdit.getText().toString();
			String skill = skillEdit.getText().toString();
			String phone = phoneEdit.getText().toString();
			String qq = qqEdit.getText().toString();

			// Sex is not checked here because it comes from the radio group; only an exactly empty
			// string is rejected, so text made only of spaces passes.
			if (!"".equals(name) && !"".equals(age) && !"".equals(skill)
					&& !"".equals(phone) && !"".equals(qq)) {
				// The order name, sex, age, skill, phone, qq must match the indexes requestSubmit
				// reads: 0 username, 1 sex, 2 age, 3 zstc, 4 phone, 5 qq.
				new SubmitTask().execute(new String[] { name, sexText, age, skill, phone, qq });
			} else {
				Toast.makeText(this, "请填写以上信息,以便联系,没有请填：无", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	private class SubmitTask extends AsyncTask<Object, Void, Object> {

		@Override
		protected Object doInBackground(Object... arg0) {
			// Passing a String[] to the Object... varargs hands over that same array, so arg0 is a
			// real String[] and the cast succeeds.
			return requestSubmit((String[]) arg0);
		}

		@Override
		protected void onPostExecute(Object result) {
			showSubmitResult((String) result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			LoadingDialog.showWithMessageId(ZhiYuanZheTaoActivity.this,
					R.string.string_loading);
		}

		protected String requestSubmit(String... params) {
			String result = null;
			HashMap<String, String> paramsMap = new HashMap<String, String>();
			// The help id is read from the shared app field when the request runs, not when the
			// form was filled.
			paramsMap.put("sId", VierApp.selectedHelpId);
			paramsMap.put("username", params[0]);
			paramsMap.put("age", params[2]);
			paramsMap.put("sex", params[1]);
			paramsMap.put("qq", params[5]);
			paramsMap.put("phone", params[4]);
			paramsMap.put("zstc", params[3]);
			try {
				// The reply value sits under the property named by serviceName plus "Result", here
				// "help_onlineDj_2Result".
				Object resultObj = WebServiceUtil.getObject(
						VierApp.baseUrl, serviceName, VierApp.serviceUrl,
						serviceUrlName, paramsMap).getProperty(serviceName + "Result");
				result = resultObj.toString();

				System.out.println("返回值====================="
						+ resultObj.toString());
			} catch (Exception e) {
			}
			// Any failure in the call leaves result null, which the result handler reports as a plain
			// failure rather than a refusal.
			return result;
		}

		/**
		 * 报名结果
		 */
		protected void showSubmitResult(String result) {
			LoadingDialog.dismissLoading();
			// Only the exact string "true" counts as success; null shows a plain failure and any
			// other reply the full-quota message.
			if ("true".equals(result)) {
				Toast.makeText(ZhiYuanZheTaoActivity.this, "需求申请成功，请等待联系", Toast.LENGTH_SHORT)
						.show();
				// Closing the activity on success keeps the same entry from being sent twice from
				// this screen.
				finish();
			} else {
				Toast.makeText(ZhiYuanZheTaoActivity.this, result == null ? "申请失败" : "需求人数已满，申请失败", Toast.LENGTH_SHORT)
                        .show();
			}
		}

	}
}
