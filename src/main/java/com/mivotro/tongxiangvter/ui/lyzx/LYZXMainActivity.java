/*
 * Collects two text fields, asks for confirmation, then submits them to the PubFormContent web
 * service on a background thread and reports the outcome with a toast. onClick checks
 * VierApp.isLoggedIn and copies the trimmed field values into instance fields. LyzxSubmitThread
 * reads those fields after the dialog's positive button starts it. The thread reports back only
 * through the Handler, with 0 for success and 1 for failure.
 */
package com.mivotro.tongxiangvter.ui.lyzx;

import android.app.AlertDialog;
import android.content.DialogInterface;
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

/**
 * !留言主类
 * 
 * 
 */
public class LYZXMainActivity extends InitHeaderActivity implements View.OnClickListener {
	private TextView tijiao_textview;
	private EditText biaoti_edittext,neirong_edittext;
	/**
	 * Used twice: as the web service method name, and with "Result" appended as the name of the
	 * response property read in LyzxSubmitThread.
	 */
	private String serviceName = "PubFormContent";
	/**
	 * Built once, when the instance is created, from baseUrl and serviceName. A later change to
	 * VierApp.baseUrl does not reach this activity.
	 */
	private 	String serviceUrl=VierApp.baseUrl + serviceName;
	/**
	 * phoneNumber and content are written on the main thread in onClick before the worker starts,
	 * and read by LyzxSubmitThread; result is written only by that thread.
	 */
	private String phoneNumber,content,result;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_lyzx_lyzx);
		initHeader("\u7559\u8a00\u54a8\u8be2");
		bindViews();
	}

	private void bindViews() {
		biaoti_edittext = (EditText) findViewById(R.id.biaoti_lyzx);
		neirong_edittext = (EditText) findViewById(R.id.neirong_lyzx);
		tijiao_textview = (TextView) findViewById(R.id.tijiao_lyzx);
		tijiao_textview.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(VierApp.isLoggedIn == true){
		if(v ==tijiao_textview){
			// Text is trimmed but not checked for emptiness, so blank input is still sent. The
			// text of biaoti_edittext goes out under the key phoneNumber.
			phoneNumber = biaoti_edittext.getText().toString().trim();
			content = neirong_edittext.getText().toString().trim();
			// Values are captured before the dialog opens, so edits made while it is showing are
			// not sent.
			showConfirmDialog();
		}
		}else{
			Toast.makeText(this, "\u6b64\u529f\u80fd\u53ea\u5bf9\u515a\u5458\u5f00\u653e\uff0c\u8bf7\u5148\u767b\u5f55", Toast.LENGTH_LONG).show();
		}
	}

	private void showConfirmDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setMessage(
						"\u7559\u8a00\u63d0\u4ea4\u7ba1\u7406\u5458\u5ba1\u6838")
				.setPositiveButton("\u786e\u5b9a",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The thread starts before the loading dialog is shown. The
								// Handler's dismiss cannot run until this main-thread callback
								// returns, so the dialog is shown before it is dismissed.
								Thread mUpdateThread = new LyzxSubmitThread();
								mUpdateThread.setDaemon(true);
								mUpdateThread.start();
								LoadingDialog.show(LYZXMainActivity.this,null);
								
							}
						})
				.setNegativeButton("\u53d6\u6d88",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});
		builder.create().show();
	}
	
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismissed for every message, so any what value ends the loading state; only 0 and 1
			// produce a toast.
			LoadingDialog.dismissLoading();
			if (msg.what == 0) {
				Toast.makeText(LYZXMainActivity.this, "\u63d0\u4ea4\u6210\u529f\uff01", Toast.LENGTH_SHORT).show();
			} else if (msg.what == 1) {
				Toast.makeText(LYZXMainActivity.this, "\u63d0\u4ea4\u5931\u8d25", Toast.LENGTH_SHORT).show();
			}
		};
	};
	
	/**
	 * 提交留言
	 * 
	 *
	 */
	private class LyzxSubmitThread extends Thread {
		@Override
		public void run() {
			try {
				HashMap<String,String> params=new HashMap<String,String>();
				// Apart from the field values, sFromId is the only parameter that differs from
				// SXHBMainActivity's call to the same service, which sends "0".
				params.put("sFromId", "1");
				params.put("phoneNumber", phoneNumber);
				params.put("userName", VierApp.userName);
				params.put("content", content);
				System.out.println(phoneNumber+"==="+VierApp.userName+"===="+content);
				Object resultObj= WebServiceUtil.getObject(VierApp.baseUrl, serviceName,VierApp.serviceUrl
						, serviceUrl, params).getProperty(serviceName+"Result");
				result =resultObj.toString();
				System.out.println("\u8fd4\u56de\u503c==================" +  result);
				// Only the exact, case-sensitive string "true" counts as success; "false", "True"
				// or anything else sends message 1.
				if (result.equals("true")) {
					handler.sendEmptyMessage(0);
				} else {
					handler.sendEmptyMessage(1);
				}
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(1);
			}
		}
	}
}
