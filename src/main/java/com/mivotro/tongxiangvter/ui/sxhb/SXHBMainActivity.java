/*
 * Submits a two-field report to the PubFormContent service with sFromId "0", after the user
 * confirms in a dialog. A click on the submit view stores the trimmed texts in instance fields,
 * but only when VierApp.isLoggedIn is true. Confirming starts SxhbSubmitThread, which reads those
 * fields, calls the service, and posts 0 or 1 to the main-thread Handler. The Handler closes the
 * loading dialog and shows a toast.
 */
package com.mivotro.tongxiangvter.ui.sxhb;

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
 * !思想汇报
 * 
 * 
 */
public class SXHBMainActivity extends InitHeaderActivity implements View.OnClickListener {
	private TextView tijiao_textview;
	private EditText biaoti_edittext,neirong_edittext;
	/**
	 * Also forms the response property name, PubFormContentResult, that the worker reads.
	 */
	private String serviceName = "PubFormContent";
	/**
	 * Built once, when the instance is created, from baseUrl and serviceName.
	 */
	private String serviceUrl=VierApp.baseUrl + serviceName;
	/**
	 * Shared between the main thread, which fills phoneNumber and content, and SxhbSubmitThread,
	 * which reads them and stores the reply in result.
	 */
	private String phoneNumber,content,result;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_sxhb);
		initHeader("\u601d\u60f3\u6c47\u62a5");
		bindViews();
	}

	private void bindViews() {
		biaoti_edittext = (EditText) findViewById(R.id.biaoti_sihb);
		neirong_edittext = (EditText) findViewById(R.id.neirong_sxhb);
		tijiao_textview = (TextView) findViewById(R.id.tijiao_sxhb);
		tijiao_textview.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// When not logged in, only a long toast is shown; no dialog appears and nothing is sent.
		if (VierApp.isLoggedIn == true) {
			if (v == tijiao_textview) {
				// No emptiness check: two blank fields still reach the confirmation dialog and are
				// sent as empty strings.
				phoneNumber = biaoti_edittext.getText().toString().trim();
				content = neirong_edittext.getText().toString().trim();
				showConfirmDialog();
			}
		} else {
			Toast.makeText(this, "\u6b64\u529f\u80fd\u53ea\u5bf9\u515a\u5458\u5f00\u653e\uff0c\u8bf7\u5148\u767b\u5f55", Toast.LENGTH_LONG).show();
		}

	}
	private void showConfirmDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setMessage(
						"\u601d\u60f3\u6c47\u62a5\u5c06\u53d1\u9001\u7ed9\u60a8\u6240\u5728\u7684\u515a\u7ec4\u7ec7")
				.setPositiveButton("\u786e\u5b9a",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The daemon flag means this thread does not keep the process's VM
								// alive on exit.
								Thread mUpdateThread = new SxhbSubmitThread();
								mUpdateThread.setDaemon(true);
								mUpdateThread.start();
								// Shown after start(), yet still ahead of the Handler's dismiss,
								// because that message is queued on this same main thread.
								LoadingDialog.show(SXHBMainActivity.this,null);
								System.out.println("\u63d0\u4ea4\u601d\u60f3\u6c47\u62a5================");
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
	/**
	 * Created during instance construction on the main thread, so its messages are handled there
	 * and may touch views and toasts.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LoadingDialog.dismissLoading();
			if (msg.what == 0) {
				Toast.makeText(SXHBMainActivity.this, "\u63d0\u4ea4\u6210\u529f\uff01", Toast.LENGTH_SHORT).show();
			} else if (msg.what == 1) {
				Toast.makeText(SXHBMainActivity.this, "\u63d0\u4ea4\u5931\u8d25", Toast.LENGTH_SHORT).show();
			}
		};
	};
	

	/**
	 * 提交思想汇报
	 * 
	 *
	 */
	private class SxhbSubmitThread extends Thread {
		@Override
		public void run() {
			try {
				HashMap<String,String> params=new HashMap<String,String>();
				// "0" here versus "1" in LYZXMainActivity is the only non-input parameter that
				// separates the two forms sharing this service.
				params.put("sFromId", "0");
				params.put("phoneNumber", phoneNumber);
				params.put("userName", VierApp.userName);
				params.put("content", content);
				System.out.println(phoneNumber+"==="+VierApp.userName+"===="+content);
				Object resultObj= WebServiceUtil.getObject(VierApp.baseUrl, serviceName,VierApp.serviceUrl
						, serviceUrl, params).getProperty(serviceName+"Result");
				// If getProperty yields null, toString throws and the catch block reports failure.
				result =resultObj.toString();
				System.out.println("\u8fd4\u56de\u503c==================" +  result);
				// Exact match only: a reply of "false", "TRUE" or an empty string is treated as
				// failure.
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
