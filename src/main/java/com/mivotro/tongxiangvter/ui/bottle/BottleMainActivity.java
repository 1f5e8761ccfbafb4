/*
 * Drift-bottle hub screen. Throw and my-bottles open other screens, while pick starts a background
 * POST to jian.jsp. The worker thread stores the parsed bottles in pingziList and sends a message
 * number to a UI-thread handler. The handler dismisses the loading dialog and then either opens
 * JianPinziMainActivity with the first bottle or shows a result toast.
 */
package com.mivotro.tongxiangvter.ui.bottle;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.mivotro.common.utils.CodeString;
import com.mivotro.common.utils.HttpConBase;
import com.mivotro.common.utils.ParseJsonCommon;
import com.mivotro.common.view.LoadingDialog;
import com.mivotro.tongxiangvter.R;
import com.mivotro.tongxiangvter.common.base.InitHeaderActivity;
import com.mivotro.tongxiangvter.ui.VierApp;
import com.mivotro.tongxiangvter.ui.entity.Pingziinfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class BottleMainActivity extends InitHeaderActivity implements View.OnClickListener{
	
	private ImageView throwImage;
	private ImageView pickImage;
	private ImageView myBottleImage;

	/**
	 * Written by the worker thread and read by the handler after message 0; it is replaced with a
	 * new empty list at the start of each pick.
	 */
	private List<Object> pingziList;
	
	/**
	 * Built from VierApp.interfaceUrl when this activity instance is constructed, so later changes
	 * to that static do not reach an open screen.
	 */
	private String pickUrl = VierApp.interfaceUrl + "jian.jsp";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_bottle);
		
		initHeader("漂流瓶");
		initViews();
	}
	
	private void initViews(){
		throwImage = (ImageView) findViewById(R.id.throw_img);
		pickImage = (ImageView) findViewById(R.id.pick_img);
		myBottleImage = (ImageView) findViewById(R.id.mybottle_img);
		
		throwImage.setOnClickListener(this);
		pickImage.setOnClickListener(this);
		myBottleImage.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		if(v == throwImage){
			startActivity(new Intent(BottleMainActivity.this,RengPinziMainActivity.class));
		}else if(v == pickImage){
			PickBottleThread thread = new PickBottleThread();  
	        // A daemon thread does not keep the JVM from exiting.
	        thread.setDaemon(true);  
	        thread.start();  
	        // Showing the dialog after start is safe because the handler's dismiss runs on the
	        // main looper and cannot run until this click callback has returned.
	        LoadingDialog.show(this, null);
		}else if(v == myBottleImage){
			startActivity(new Intent(BottleMainActivity.this,MyPinziMainActivity.class));
		}
	}

	/**
	 * Posts the user name to jian.jsp. Codes 200/300/400 map to messages 0/1/2; any other code or
	 * an exception sends 1, as a server error does.
	 */
	private class PickBottleThread extends Thread {
		public void run() {
			try {
				HashMap<String, String> reqMap = new HashMap<String, String>();
				reqMap.put("username", VierApp.userName);
				pingziList = new ArrayList<Object>();
				try {
					String jsonData = HttpConBase
							.getJsonByPost(pickUrl, reqMap, "UTF-8");
					System.out.println("jsonData=====" + jsonData.toString());
					JSONObject jsonObj = new JSONObject(jsonData);
					// trim lets a padded code such as " 200 " still match the checks below.
					String requestCode = jsonObj.getString("resultCode").trim();

					if ("200".equals(requestCode)) {
						// Message 0 is sent only after parsing succeeds. A parse exception falls
						// to the catch below and sends 1.
						pingziList = ParseJsonCommon.parseJson(jsonData,
								Pingziinfo.class);
						System.out.println("objList=====" + pingziList.toString());
						handler.sendEmptyMessage(0);
					} else if ("300".equals(requestCode)) {
						handler.sendEmptyMessage(1);
					} else if ("400".equals(requestCode)) {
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
				// Reached only by failures outside the inner try, and it sends no message.
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Created during activity construction on the main thread, so handleMessage runs on the UI
	 * thread and may touch views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs first for every message number, so the loading dialog closes whatever the
			// outcome.
			LoadingDialog.dismissLoading();
			if (msg.what == 0) {
				Toast.makeText(BottleMainActivity.this, "成功捡到一个瓶子", Toast.LENGTH_SHORT).show();
				// Only the first parsed bottle is used; any further entries are ignored.
				Pingziinfo pingziInfo = (Pingziinfo) pingziList.get(0);
				Intent jianIntent = new Intent(BottleMainActivity.this,JianPinziMainActivity.class);
				// The three fields go through CodeString.getGBKString and are passed under the
				// keys ping_id, username and content, which JianPinziMainActivity reads back.
				jianIntent.putExtra("ping_id", CodeString.getGBKString(pingziInfo.getPing_id()));
				jianIntent.putExtra("username", CodeString.getGBKString(pingziInfo.getUsername()));
				jianIntent.putExtra("content", CodeString.getGBKString(pingziInfo.getContent()));
				startActivity(jianIntent);
			} else if (msg.what == 1) {
				Toast.makeText(BottleMainActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
			} else if(msg.what == 2){
				Toast.makeText(BottleMainActivity.this, "很遗憾，无瓶子可捡", Toast.LENGTH_SHORT).show();
			}
		};
	};
}
