/*
 * Top menu with seven tappable entries, each starting a screen with fixed extras. Five entries
 * open DJYWActivity with a title and a category id, which it sends as classId to the news-list
 * service. The other two open DangdaibiaoRencaiActivity with key "1" or "2", which picks that
 * screen's labels and targets.
 */
package com.mivotro.tongxiangvter.ui.jxxf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mivotro.tongxiangvter.R;
import com.mivotro.tongxiangvter.common.base.InitHeaderActivity;

/**
 * 聚贤先锋
 *
 */
public class JXXFMainActivity extends InitHeaderActivity implements View.OnClickListener {
	/**
	 * All seven entries share this activity as their click listener, and onClick tells them apart
	 * by reference.
	 */
	private TextView gaocengView,jinriView,jicengView,liangxinView,dangdaibiaoView,rencaiView,tongzhiView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_jxxf);
		
		initHeader("聚贤先锋");
		
		/**
		 * 初始化组件
		 */
		initViews();
		
	}
	private void initViews(){
		
		gaocengView = (TextView) findViewById(R.id.gaoceng_txt);
		jinriView = (TextView) findViewById(R.id.jinri_txt);
		jicengView = (TextView) findViewById(R.id.jiceng_txt);
		liangxinView = (TextView) findViewById(R.id.liangxin_txt);
		dangdaibiaoView = (TextView) findViewById(R.id.dangdaibiao_txt);
		rencaiView = (TextView) findViewById(R.id.rencai_txt);
		tongzhiView = (TextView) findViewById(R.id.tongzhi_txt);
		
		
		gaocengView.setOnClickListener(this);
		jinriView.setOnClickListener(this);
		jicengView.setOnClickListener(this);
		liangxinView.setOnClickListener(this);
		dangdaibiaoView.setOnClickListener(this);
		rencaiView.setOnClickListener(this);
		tongzhiView.setOnClickListener(this);
		
		
		
	}
	@Override
	public void onClick(View view) {
		
		if(view == gaocengView){
			Intent intent =new Intent(JXXFMainActivity.this, DJYWActivity.class);
			// DJYWActivity reads the titlename and classId extras for its header and request.
			intent.putExtra("titlename", "高层吹风");
			intent.putExtra("classId", "224447828032");
			startActivity(intent);
		}else if(view == jinriView){
			Intent intent =new Intent(JXXFMainActivity.this, DJYWActivity.class);
			intent.putExtra("titlename", "今日桐乡");
			intent.putExtra("classId", "839020876506");
			startActivity(intent);
		}else if(view == jicengView){
			Intent intent =new Intent(JXXFMainActivity.this, DJYWActivity.class);
			intent.putExtra("titlename", "农村党建");
			intent.putExtra("key", "1");
			// The key extra also goes along here, next to the classId that DJYWActivity requests
			// with.
			intent.putExtra("classId", "553930045594");
			startActivity(intent);
		}else if(view == liangxinView){
			Intent intent =new Intent(JXXFMainActivity.this, DJYWActivity.class);
			intent.putExtra("titlename", "两新党建");
			intent.putExtra("classId", "385223545939");
			startActivity(intent);
		}else if(view == dangdaibiaoView){
			Intent intent =new Intent(JXXFMainActivity.this, DangdaibiaoRencaiActivity.class);
			intent.putExtra("titlename", "党代表工作");
			// key "1" gives the four party-building entries, and key "2" in the next branch gives
			// the talent-work entries.
			intent.putExtra("key", "1");
			startActivity(intent);
		}else if(view == rencaiView){
			Intent intent =new Intent(JXXFMainActivity.this, DangdaibiaoRencaiActivity.class);
			intent.putExtra("titlename", "人才工作");
			intent.putExtra("key", "2");
			startActivity(intent);
		}else if(view == tongzhiView){
			Intent intent =new Intent(JXXFMainActivity.this, DJYWActivity.class);
			// Same pattern as the first four list entries, with its own category id.
			intent.putExtra("titlename", "通知公告");
			intent.putExtra("classId", "291621424969");
			startActivity(intent);
		}
		
	}
}
