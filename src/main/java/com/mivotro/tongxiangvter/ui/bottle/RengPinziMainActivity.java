/*
 * Lets the user compose and throw a new bottle, showing the current user's name above the input. A
 * tap on the send button starts SendPinziTask on a background thread, which posts to reng.jsp and
 * reports through the handler. The handler dismisses the loading dialog, and on success it closes
 * the screen.
 */
package com.mivotro.tongxiangvter.ui.bottle;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.common.utils.HttpConBase;
import com.mivotro.common.view.LoadingDialog;
import com.mivotro.tongxiangvter.R;
import com.mivotro.tongxiangvter.common.base.InitHeaderActivity;
import com.mivotro.tongxiangvter.ui.VierApp;

import java.util.HashMap;

import org.json.JSONObject;

public class RengPinziMainActivity extends InitHeaderActivity implements OnClickListener {

	private TextView nameText;
	private EditText contentInput;
	private TextView sendButton;
	
	private String sendUrl = VierApp.interfaceUrl + "reng.jsp";
	
	/**
	 * Runs on the UI thread. Code 0 shows success and finishes; codes 1 and 2 only toast, leaving
	 * the typed content in place for another try.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LoadingDialog.dismissLoading();		
			if (msg.what == 0) {
				Toast.makeText(RengPinziMainActivity.this, "瓶子已成功扔出", Toast.LENGTH_SHORT).show();
				finish();
			} else if (msg.what == 1) {
				Toast.makeText(RengPinziMainActivity.this, "服务器异常",Toast.LENGTH_SHORT).show();
			} else if (msg.what == 2) {
				Toast.makeText(RengPinziMainActivity.this, "很遗憾，瓶子扔出失败了", Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_bottle_reng);
		initHeader("漂流瓶");
		initViews();
	}
	
	private void initViews() {
		contentInput = (EditText) findViewById(R.id.rengneirong_bottle);
		nameText = (TextView) findViewById(R.id.bottle_rengname);
		sendButton = (TextView) findViewById(R.id.rengfasong_bottle);
		
		// The name shown here is the same VierApp.userName value that the task sends as username.
		nameText.setText(VierApp.userName);

		sendButton.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Each tap starts its own request thread; the handler dismisses the dialog when that
		// request's result arrives.
		if (v == sendButton) {
			SendPinziTask task = new SendPinziTask();
    		task.setDaemon(true);
    		task.start();
    		LoadingDialog.show(this, null);
		}
	}
	
	/**
	 * Trims the content before sending. 200 becomes 0, 400 becomes 2; 300, an exception or any
	 * other code becomes 1.
	 */
	private class SendPinziTask extends Thread{
		public void run() {
			try {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("username", VierApp.userName);
				// Content that is empty or only whitespace is sent as an empty string; nothing
				// here checks for it.
				params.put("content", contentInput.getText().toString().trim());
				
				// A network failure here skips the inner try and is caught by the outer catch,
				// which reports code 1.
				String result = HttpConBase.getJsonByPost(sendUrl, params, "UTF-8");
				try {
					JSONObject jsonObject = new JSONObject(result);            //根据JSON字符串创建JSON对象
					// A body that is not JSON or lacks resultCode throws here, and the inner catch
					// reports code 1.
					String resultCode=jsonObject.getString("resultCode").trim();
					
			    	if("200".equals(resultCode)){
						handler.sendEmptyMessage(0);
			    	}else if("300".equals(resultCode)){
			    		handler.sendEmptyMessage(1);
			    	}else if ("400".equals(resultCode)) {
			    		handler.sendEmptyMessage(2);
					} else {
						handler.sendEmptyMessage(1);
					}
				} catch (Exception e) {
					System.out.println("获取返回结果出错");
					e.printStackTrace();
					handler.sendEmptyMessage(1);
				}
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(1);
			}
		}
	}
}
