/*
 * Shows the text of one item: the header takes the titlename extra, the marquee view takes title,
 * and the content view takes memo.
 */
package com.mivotro.tongxiangvter.ui.jxxf;

import android.os.Bundle;
import android.widget.TextView;

import com.mivotro.common.view.MarqueeTextView;
import com.mivotro.tongxiangvter.R;
import com.mivotro.tongxiangvter.common.base.InitHeaderActivity;

/**
 * 聚贤先锋明细
 *
 */
public class JXXFDetailActivity extends InitHeaderActivity {

	private MarqueeTextView titleView;
    private TextView contentView;
    private String titleName,title,memo;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.layout_gbxr_detail);
    	titleName=getIntent().getStringExtra("titlename");
    	title=getIntent().getStringExtra("title");
    	memo=getIntent().getStringExtra("memo");
    	
    	initHeader(titleName);
    	/**
    	 * 初始化组件
    	 */
    	initViews();
    }
    
    private void initViews(){
    	titleView = (MarqueeTextView) findViewById(R.id.title_txt);
    	contentView = (TextView) findViewById(R.id.content_txt);
   
    	titleView.setText(title);
    	// A line break is added after the body; if the memo extra is missing, string concatenation
    	// shows the word null.
    	contentView.setText(memo+"\n");
    }
    
}
