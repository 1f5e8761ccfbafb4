/*
 * Shows one bottle's conversation from extras passed by the list screen and lets the user post a
 * reply. The opening message and the earlier replies become rows of a list bound once in
 * initViews. A tap on the reply button starts ReplySubmitTask on a background thread, which posts
 * to huifu.jsp and reports back through the handler, which dismisses the loading dialog. A
 * successful reply closes the screen.
 */
package com.mivotro.tongxiangvter.ui.bottle;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.common.utils.CodeString;
import com.mivotro.common.utils.DataAdapter;
import com.mivotro.common.utils.DataAdapter.InitViewData;
import com.mivotro.common.utils.HttpConBase;
import com.mivotro.common.view.LoadingDialog;
import com.mivotro.tongxiangvter.R;
import com.mivotro.tongxiangvter.common.base.InitHeaderActivity;
import com.mivotro.tongxiangvter.ui.VierApp;
import com.mivotro.tongxiangvter.ui.entity.Duihualistinfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class PingziHuifuDetailActivity extends InitHeaderActivity implements OnClickListener {

	private ListView listView;
	private TextView huifuBt;
	private EditText rengContent;
	
	private String replyUrl = VierApp.interfaceUrl + "huifu.jsp";
	
	private List<Object> replies = new ArrayList<Object>();
	
	private String pingId;
	private String userName;
	private String otherUserName;
	private String content;
	private String dialogue;
	private String keyword;
	
	/**
	 * Runs on the UI thread. Code 2 shows success and finishes the activity; codes 1 and 3 only
	 * show a toast and keep the typed reply in the input so it can be sent again.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LoadingDialog.dismissLoading();		
			if (msg.what == 1) {
				Toast.makeText(PingziHuifuDetailActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
			} else if (msg.what == 2) {
				Toast.makeText(PingziHuifuDetailActivity.this, "回复成功", Toast.LENGTH_SHORT).show();
				finish();
			} else if (msg.what == 3) {
				Toast.makeText(PingziHuifuDetailActivity.this, "回复失败", Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_bottle_huifu);
		initHeader("漂流瓶");
		
		//从上个列表界面获取数据
		Intent it = getIntent();
		// Precondition: the list screen supplies keyword and duihua, because initViews calls
		// methods on both and a missing extra comes back as null.
		pingId = it.getStringExtra("ping_id");
		userName = it.getStringExtra("username");
		content = it.getStringExtra("content");
		otherUserName = it.getStringExtra("username_other");
		dialogue = it.getStringExtra("duihua");//回复的内容
		// "1" means the bottle was thrown by this user; either way the thrower's name prefixes the
		// opening message.
		keyword = it.getStringExtra("keyword"); //根据该字段区分当前是哪条分支的回复
		
		initViews();
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.listView_1);
		rengContent = (EditText) findViewById(R.id.rengneirong_bottle);
		huifuBt = (TextView) findViewById(R.id.huifu_bottle);
		
		huifuBt.setOnClickListener(this);
		
		//第一条对话数据(分情况向前插)
		if (keyword.equals("1")) {
			Duihualistinfo info = new Duihualistinfo();
			info.setDuihua(userName + ":" + content);
			replies.add(info);
		} else {
			Duihualistinfo info = new Duihualistinfo();
			info.setDuihua(userName + ":" + content);
			System.out.println("第一条数据完成"+userName +":"+ content);
			replies.add(info);
		}
		
		//其他对话数据
		String[] resultArray = dialogue.split("anyType");
		for(int i=1;i<resultArray.length;i++){  
			Duihualistinfo info = new Duihualistinfo();
			info.setDuihua(resultArray[i]);
		    replies.add(info);
		}  
		
		// The adapter is set once; the list is not refreshed after a reply because a successful
		// reply finishes the activity.
		listView.setAdapter(new DataAdapter(this, replies, R.layout.huifu_list_item, new InitViewData() {
			@Override
			public void initViewData(View view, List<Object> data, int position) {
				Duihualistinfo info = (Duihualistinfo) data.get(position);
				TextView title = (TextView) view.findViewById(R.id.item_title_txt);
				title.setText(CodeString.getGBKString(info.getDuihua()));				
			}
		}));
	}

	@Override
	public void onClick(View v) {
		// Each tap starts a separate request thread and shows the loading dialog, which the
		// handler dismisses when that request reports back.
		if (v == huifuBt) {
			ReplySubmitTask task = new ReplySubmitTask();
    		task.setDaemon(true);
    		task.start();
    		LoadingDialog.show(this, null);
		}
	}
	
	/**
	 * Posts the reply text unchanged, with no trim. 200 becomes 2, 400 becomes 3; 300 and any other
	 * outcome become 1.
	 */
	private class ReplySubmitTask extends Thread{
		public void run() {
			try {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("username", VierApp.userName);
				params.put("ping_id", pingId);//扔出的瓶子的id
				params.put("content", rengContent.getText().toString());
				
				// A network failure here is caught by the outer catch, which also reports code 1.
				String result = HttpConBase.getJsonByPost(replyUrl, params, "UTF-8");
				try {
					JSONObject jsonObject = new JSONObject(result);            //根据JSON字符串创建JSON对象
					// Trimming lets a code padded with whitespace still match. A body that is not
					// JSON or lacks resultCode throws, and the inner catch reports 1.
					String resultCode=jsonObject.getString("resultCode").trim();
					
			    	if("200".equals(resultCode)){
						handler.sendEmptyMessage(2);
			    	}else if("300".equals(resultCode)){
			    		handler.sendEmptyMessage(1);
			    	} else if ("400".equals(resultCode)) {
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
				handler.sendEmptyMessage(1);
			}
		}
	}
}
