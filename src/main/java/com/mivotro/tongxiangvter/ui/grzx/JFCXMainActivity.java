/*
 * Fetches score figures for VierApp.userName from a SOAP method and shows study time, three scores
 * and their total. ScoreLoadThread copies each result property into scoreInfo by index and sends
 * message 0. handler, on the UI thread, dismisses the dialog and formats slots 5, 2, 3 and 4,
 * adding slots 2 to 4 for the total. Any exception in the thread sends message 1 and shows a
 * failure toast.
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

/** 积分查询类 */
public class JFCXMainActivity extends InitHeaderActivity implements View.OnClickListener {
	private TextView studyTimeText;
	private TextView studyScoreText;
	private TextView activityScoreText;
	private TextView donationScoreText;
	private TextView totalScoreText;
	private String titleName;
	private String methodName="redcloud_getMemberByName";
	private String requestUrl=VierApp.baseUrl+methodName;
	/**
	 * Six slots, one for each property index 0 to 5. Slots 0 and 1 are filled but never displayed.
	 */
	private String[] scoreInfo=new String[6];
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_grzx_jfcx);
		titleName=getIntent().getStringExtra("titlename");
		initHeader(titleName);
		studyTimeText=(TextView) findViewById(R.id.zaixianshichang_grzx);
		studyScoreText=(TextView) findViewById(R.id.xuexi_jifen);
		activityScoreText=(TextView) findViewById(R.id.huodong_jifen);
		donationScoreText=(TextView) findViewById(R.id.fenxian_jifen);
		totalScoreText=(TextView) findViewById(R.id.zong_jifen);
		
		ScoreLoadThread thread=new ScoreLoadThread();
		thread.setDaemon(true);
		thread.start();
		LoadingDialog.show(this, null);
	}
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LoadingDialog.dismissLoading();	
			if(msg.what==0){
				// Slot 5 is shown as the study time in minutes.
				studyTimeText.setText("\u5b66\u4e60\u65f6\u957f\uff1a"+scoreInfo[5]+"\u5206\u949f");
				studyScoreText.setText("\u5b66\u4e60\u79ef\u5206\uff1a"+scoreInfo[2]+"\u5206");
				activityScoreText.setText("\u6d3b\u52a8\u79ef\u5206\uff1a"+scoreInfo[3]+"\u5206");
				donationScoreText.setText("\u5949\u732e\u79ef\u5206\uff1a"+scoreInfo[4]+"\u5206");
				// The total is the sum of slots 2, 3 and 4 parsed as integers, so "10", "5" and
				// "3" give 18.
				totalScoreText.setText("\u603b\u79ef\u5206\uff1a"+(Integer.parseInt(scoreInfo[2])+Integer.parseInt(scoreInfo[3])+Integer.parseInt(scoreInfo[4]))+"\u5206");
			}else if(msg.what==1){
				Toast.makeText(JFCXMainActivity.this, "\u79ef\u5206\u83b7\u53d6\u5931\u8d25", Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	//积分信息下载
	private class ScoreLoadThread extends Thread{
		@Override
		public void run() {
			try {
				HashMap<String, String> params=new HashMap<String, String>();
				params.put("userName", VierApp.userName);
				SoapObject result=(SoapObject) WebServiceUtil.getObject(VierApp.baseUrl, methodName, VierApp.serviceUrl, requestUrl, params).getProperty(methodName+"Result");
				//解析返回的SoapObject对象
				for(int i=0;i<result.getPropertyCount();i++){
					scoreInfo[i]=result.getProperty(i).toString();
				}
				handler.sendEmptyMessage(0);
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
