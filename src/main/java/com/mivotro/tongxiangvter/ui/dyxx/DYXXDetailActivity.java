package com.mivotro.tongxiangvter.ui.dyxx;

import android.os.Bundle;
import android.widget.TextView;

import com.mivotro.common.view.MarqueeTextView;
import com.mivotro.tongxiangvter.R;
import com.mivotro.tongxiangvter.common.base.InitHeaderActivity;
import com.mivotro.tongxiangvter.ui.VierApp;

/**
 * Shows one news item from intent extras and measures how long it stays in the foreground.
 */
public class DYXXDetailActivity extends InitHeaderActivity {
	
	private MarqueeTextView titleView;		//标题文本
	private TextView contentView;			//内容文本
	
	private String titleName;				//标题
	private String newsTitle;				//新闻标题
	private String memo;					//新闻内容
	
	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_xuexi_detail);
		titleName = this.getIntent().getStringExtra("titlename");
		initHeader(titleName);				//标题栏
		
		//新闻内容赋值
		newsTitle = this.getIntent().getStringExtra("title");
		memo = this.getIntent().getStringExtra("memo");
		
		initViews();
	}
	
	private void initViews() {
		titleView = (MarqueeTextView)this.findViewById(R.id.title_txt);
		contentView = (TextView)this.findViewById(R.id.xuexicontent_txt);
		
		titleView.setText(newsTitle);
		contentView.setText(memo + "\n");
	}

	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("进入学习");
		// Marks that a study session happened, so the list screen reports time when it resumes.
		VierApp.studyPending = true;
		VierApp.startTime = System.currentTimeMillis();  //记录进入学习的时间
	}

	@Override
	protected void onPause() {
		super.onPause();
		System.out.println("退出学习");
		long now = System.currentTimeMillis();
		// Adds the elapsed milliseconds to the running total, which the list screen reports in
		// whole minutes when it resumes; a shorter session still counts towards the next minute.
		VierApp.studyTime += now - VierApp.startTime;  //退出时累计学习时长（毫秒）
	}
	
}
