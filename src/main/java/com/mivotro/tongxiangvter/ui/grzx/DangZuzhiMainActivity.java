/*
 * Fetches the logged-in user's party group and its score from a SOAP method. It shows them in the
 * first two text views of the shared score layout and hides the other three. onCreate starts
 * GroupInfoThread and shows the loading dialog. The thread copies each property of the result into
 * groupInfo in order, then signals handler. handler dismisses the dialog and either writes
 * groupInfo[0] and groupInfo[1] or shows a failure toast; it reads groupInfo only after the worker
 * has filled it and sent message 2.
 */
package com.mivotro.tongxiangvter.ui.grzx;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.common.utils.WebServiceUtil;
import com.mivotro.common.view.LoadingDialog;
import com.mivotro.tongxiangvter.R;
import com.mivotro.tongxiangvter.common.base.InitHeaderActivity;
import com.mivotro.tongxiangvter.ui.VierApp;

import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

/** 所属党组织类 */
public class DangZuzhiMainActivity extends InitHeaderActivity implements View.OnClickListener{
	private TextView groupNameView;
	private TextView groupScoreView;
	private TextView hiddenView1,hiddenView2,hiddenView3;
	private String titleName;
	private String methodName="redcloud_getGroupById";
	private String requestUrl=VierApp.baseUrl+methodName;
	/**
	 * Five slots. A response with more than five properties throws inside the loop, and that
	 * exception is caught and reported as message 1.
	 */
	private String[] groupInfo=new String[5];
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses the same layout as JFCXMainActivity: two of its five text views show the group name
		// and score, and the other three are hidden below.
		setContentView(R.layout.layout_grzx_jfcx);
		titleName=getIntent().getStringExtra("titlename");
		initHeader(titleName);
		groupNameView=(TextView) findViewById(R.id.zaixianshichang_grzx);
		groupScoreView=(TextView) findViewById(R.id.xuexi_jifen);
		hiddenView1=(TextView) findViewById(R.id.huodong_jifen);
		hiddenView2=(TextView) findViewById(R.id.fenxian_jifen);
		hiddenView3=(TextView) findViewById(R.id.zong_jifen);
		hiddenView1.setVisibility(View.GONE);
		hiddenView2.setVisibility(View.GONE);
		hiddenView3.setVisibility(View.GONE);
		
		GroupInfoThread thread=new GroupInfoThread();
		thread.setDaemon(true);
		thread.start();
		LoadingDialog.show(this, null);
	}
	/**
	 * Built during construction on the UI thread, so handleMessage runs there and may touch the
	 * views.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LoadingDialog.dismissLoading();	
			if(msg.what==1){
				Toast.makeText(DangZuzhiMainActivity.this, "\u79ef\u5206\u83b7\u53d6\u5931\u8d25", Toast.LENGTH_SHORT).show();
			}else if(msg.what==2){
				System.out.println("\u6240\u5c5e\u515a\u7ec4\u7ec7\uff1a"+groupInfo[0]+"\u7ec4\u7ec7\u79ef\u5206\uff1a"+groupInfo[1]);
				groupNameView.setText("\u6240\u5c5e\u515a\u7ec4\u7ec7\uff1a"+groupInfo[0]);
				groupScoreView.setText("\u7ec4\u7ec7\u79ef\u5206\uff1a"+groupInfo[1]);
			}
		}
	};
	//获取登录人所属党组织及组织积分
	private class GroupInfoThread extends Thread{
		@Override
		public void run() {
			try {
				HashMap<String, String> params=new HashMap<String, String>();
				// The groupId sent is the value GRZXMainActivity stored after checkLogin.
				params.put("groupId", VierApp.sessionKey);
				System.out.println(VierApp.sessionKey);
				SoapObject result=(SoapObject) WebServiceUtil.getObject(VierApp.baseUrl, methodName, VierApp.serviceUrl, requestUrl, params).getProperty(methodName+"Result");
				//解析返回的SoapObject对象
				for(int i=0;i<result.getPropertyCount();i++){
					groupInfo[i]=result.getProperty(i).toString();
				}
				handler.sendEmptyMessage(2);
				
			} catch (Exception e) {
				e.printStackTrace();
				// A failure sends message 1, which closes the dialog with the failure toast.
				handler.sendEmptyMessage(1);
			}
		}
	}
	/**
	 * No view registers this listener, and the body is empty.
	 */
	@Override
	public void onClick(View v) {
		
	}

}
