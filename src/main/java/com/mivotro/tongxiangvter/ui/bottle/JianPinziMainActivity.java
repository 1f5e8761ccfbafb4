/*
 * Shows one picked bottle that BottleMainActivity passes in through intent extras, and lets the
 * user throw it back or reply to it. Each action starts a daemon thread that posts username and
 * ping_id, plus the typed text for a reply, to its endpoint. The thread maps resultCode to a
 * message number and hands it to one shared UI-thread handler. The handler dismisses the loading
 * dialog, shows a toast, and closes the screen after a successful throw or reply.
 */
package com.mivotro.tongxiangvter.ui.bottle;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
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

public class JianPinziMainActivity extends InitHeaderActivity implements View.OnClickListener{
	
	/**
	 * Separate from the inherited titleText, which keeps the header title, while this view shows
	 * the bottle content.
	 */
	private TextView titleText2;
	private TextView nameText;
	private EditText contentEdit;
	private TextView throwBackView;
	private TextView sendView;
	
	private String pingId;
	private String userName;
	private String content;
	
	private String throwUrl = VierApp.interfaceUrl + "diu.jsp";
	private String replyUrl = VierApp.interfaceUrl + "huifu.jsp";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_bottle_jian);
		initHeader("漂流瓶");
		// The three extras are read once here; pingId is then reused by both request threads.
		pingId = getIntent().getStringExtra("ping_id");
		userName = getIntent().getStringExtra("username");
		content = getIntent().getStringExtra("content");
		initViews();
	}
	
	private void initViews(){
		titleText2 = (TextView) findViewById(R.id.biaoti_bottle);
		contentEdit = (EditText) findViewById(R.id.neirong_bottle);
		nameText = (TextView) findViewById(R.id.bottle_name);
		throwBackView = (TextView) findViewById(R.id.renghui_bottle);
		sendView = (TextView) findViewById(R.id.fasong_bottle);
		
		// Sender name and bottle content come straight from the extras; a missing extra shows as
		// empty text.
		nameText.setText(userName);
		titleText2.setText(content);
		
		throwBackView.setOnClickListener(this);
		sendView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// throwBackView posts to diu.jsp (throw the bottle back); sendView posts the typed text to
		// huifu.jsp as a reply.
		if(v == throwBackView){
			ThrowThread thread = new ThrowThread();  
	        thread.setDaemon(true);  
	        thread.start();  
	        // The dialog is shown after start, and the handler's dismiss cannot run before this
	        // callback returns.
	        LoadingDialog.show(this, null);
		}else if(v == sendView){
			ReplyThread thread = new ReplyThread();  
	        thread.setDaemon(true);  
	        thread.start();  
	        LoadingDialog.show(this, null);
		}
	}
	
	/**
	 * Throw reply codes: 200 -> message 0 (thrown, close), 300 -> 1 (server error), 400 -> 3
	 * (failed, stay).
	 */
	private class ThrowThread extends Thread {
		public void run() {
			try {
				HashMap<String, String> reqMap = new HashMap<String, String>();
				reqMap.put("username", VierApp.userName);
				// Both actions identify the bottle by the same ping_id taken from the intent.
				reqMap.put("ping_id", pingId);
				String jsonData = HttpConBase
						.getJsonByPost(throwUrl, reqMap, "UTF-8");
				try {
					JSONObject jsonObj = new JSONObject(jsonData);
					// Unlike the pick request, the code is not trimmed, so a value such as "200 "
					// falls through to the final branch and sends 1.
					String requestCode = jsonObj.getString("resultCode").toString();
					System.out.println("requestCode==================" + requestCode);

					if ("200".equals(requestCode)) {
						handler.sendEmptyMessage(0);
					} else if ("300".equals(requestCode)) {
						handler.sendEmptyMessage(1);
					} else if ("400".equals(requestCode)) {
						handler.sendEmptyMessage(3);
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
				// This outer catch covers the POST itself, so a network failure also sends 1 and
				// the dialog is still dismissed.
				handler.sendEmptyMessage(1);
			}
		}
	}
	
	private class ReplyThread extends Thread{
		public void run(){
			try {
				HashMap<String, String> reqMap = new HashMap<String, String>();
				reqMap.put("username", VierApp.userName);
				reqMap.put("ping_id", pingId);
				// The text is read when the thread runs and is not checked, so an empty reply is
				// posted as an empty string.
				reqMap.put("content", contentEdit.getText().toString());
				String jsonData = HttpConBase
						.getJsonByPost(replyUrl, reqMap, "UTF-8");
				try {
					JSONObject jsonObj = new JSONObject(jsonData);
					String requestCode = jsonObj.getString("resultCode").toString();

					if ("200".equals(requestCode)) {
						// A successful reply sends 2 rather than 0, so the handler shows the reply
						// toast instead of the thrown toast.
						handler.sendEmptyMessage(2);
					} else if ("300".equals(requestCode)) {
						handler.sendEmptyMessage(1);
					} else if ("400".equals(requestCode)) {
						handler.sendEmptyMessage(3);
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
				// As in ThrowThread, a failed POST is reported as message 1.
				handler.sendEmptyMessage(1);
			}
		}
	}
	
	/**
	 * Messages 0 and 2 close the screen; 1 and 3 keep it open. Codes other than 200/300/400, or
	 * failed requests, send 1.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs before the branch for every message number, so the dialog shown in onClick
			// always closes.
			LoadingDialog.dismissLoading();
			if (msg.what == 0) {
				Toast.makeText(JianPinziMainActivity.this, "瓶子已成功扔出", Toast.LENGTH_SHORT).show();
				finish();
			} else if (msg.what == 1) {
				Toast.makeText(JianPinziMainActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
			} else if(msg.what == 2){
				Toast.makeText(JianPinziMainActivity.this, "回复成功", Toast.LENGTH_SHORT).show();
				finish();
			} else if(msg.what == 3){
				Toast.makeText(JianPinziMainActivity.this, "回复失败", Toast.LENGTH_SHORT).show();
			}
		};
	};


}
