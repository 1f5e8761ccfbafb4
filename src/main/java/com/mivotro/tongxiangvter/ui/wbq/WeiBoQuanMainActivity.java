/*
 * Shows five tabs above a WebView; each tab is a clickable layout holding a text label. Tapping a
 * tab sets its label black and the other four white, then loads that tab's fixed page into the
 * WebView. At start the first tab is marked and its page loaded, so the screen opens as if the
 * first tab had been tapped. A WebViewClient keeps every link the user follows inside the same
 * WebView.
 */
package com.mivotro.tongxiangvter.ui.wbq;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivotro.tongxiangvter.R;
import com.mivotro.tongxiangvter.common.base.InitHeaderActivity;

/**
 * 微博圈--主页
 *
 */
public class WeiBoQuanMainActivity extends InitHeaderActivity implements View.OnClickListener {

	/**
	 * Each label pairs by name with a layout on the next line: the layout takes the click and the
	 * label shows whether that tab is selected.
	 */
	private TextView juxiangTab, tongxiangTab, caiqiTab, zhijiangTab, hongchuanTab;
	private LinearLayout juxiangLayout,tongxiangLayout,caiqiLayout,zhijiangLayout,hongchuanLayout;
	private WebView webView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_weiboqun);
		initHeader("微联盟");
		initViews();
	}

	private void initViews(){
		juxiangTab = (TextView)findViewById(R.id.juxiang_weibo);
		tongxiangTab = (TextView)findViewById(R.id.tongxiang_weibo);
		caiqiTab = (TextView)findViewById(R.id.caiqi_weibo);
		zhijiangTab = (TextView)findViewById(R.id.zhijiang_weibo);
		hongchuanTab = (TextView)findViewById(R.id.hongchuan_weibo);
		
		webView = (WebView)findViewById(R.id.web_show);
		
		juxiangLayout = (LinearLayout)findViewById(R.id.ll_juxiangxianfeng);
		tongxiangLayout = (LinearLayout)findViewById(R.id.ll_tongxiangliangxin);
		caiqiLayout = (LinearLayout)findViewById(R.id.ll_caiqi);
		zhijiangLayout = (LinearLayout)findViewById(R.id.ll_zhijiangxianfeng);
		hongchuanLayout = (LinearLayout)findViewById(R.id.ll_hongchuanxianfeng);
		
		juxiangLayout.setOnClickListener(this);
		tongxiangLayout.setOnClickListener(this);
		caiqiLayout.setOnClickListener(this);
		zhijiangLayout.setOnClickListener(this);
		hongchuanLayout.setOnClickListener(this);
		
		// Only the first label is coloured here; the other labels keep the colour the layout file
		// gives them until a tab is tapped.
		juxiangTab.setTextColor(getResources().getColor(R.color.black));
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		// The same page as the first branch of onClick, so the startup state matches tapping the
		// first tab.
		webView.loadUrl("http://ti.3g.qq.com/g/s?sid=YOUR_QQ_SID&r=480307&aid=h&hu=kxfzztx88107212");
	}
	/**
	 * Views are matched by identity against the five layouts, and a view that is none of them does
	 * nothing. Every branch sets one label black and the rest white, so adding a tab means
	 * updating each branch.
	 */
	@Override
	public void onClick(View v) {
		if(v == juxiangLayout){
			juxiangTab.setTextColor(getResources().getColor(R.color.black));
			tongxiangTab.setTextColor(getResources().getColor(R.color.white));
			caiqiTab.setTextColor(getResources().getColor(R.color.white));
			zhijiangTab.setTextColor(getResources().getColor(R.color.white));
			hongchuanTab.setTextColor(getResources().getColor(R.color.white));
			webView.loadUrl("http://ti.3g.qq.com/g/s?sid=YOUR_QQ_SID&r=480307&aid=h&hu=kxfzztx88107212");
		}else if(v == tongxiangLayout){
			tongxiangTab.setTextColor(getResources().getColor(R.color.black));
			juxiangTab.setTextColor(getResources().getColor(R.color.white));
			caiqiTab.setTextColor(getResources().getColor(R.color.white));
			zhijiangTab.setTextColor(getResources().getColor(R.color.white));
			hongchuanTab.setTextColor(getResources().getColor(R.color.white));
			webView.loadUrl("http://ti.3g.qq.com/g/s?sid=YOUR_QQ_SID&r=845738&aid=h&hu=kxfzztx89398814");
		}else if(v == caiqiLayout){
			caiqiTab.setTextColor(getResources().getColor(R.color.black));
			juxiangTab.setTextColor(getResources().getColor(R.color.white));
			tongxiangTab.setTextColor(getResources().getColor(R.color.white));
			zhijiangTab.setTextColor(getResources().getColor(R.color.white));
			hongchuanTab.setTextColor(getResources().getColor(R.color.white));
			webView.loadUrl("http://ti.3g.qq.com/g/s?sid=YOUR_QQ_SID_2&r=443978&aid=h&hu=tabtoo");
		}else if(v == zhijiangLayout){
			zhijiangTab.setTextColor(getResources().getColor(R.color.black));
			juxiangTab.setTextColor(getResources().getColor(R.color.white));
			tongxiangTab.setTextColor(getResources().getColor(R.color.white));
			caiqiTab.setTextColor(getResources().getColor(R.color.white));
			hongchuanTab.setTextColor(getResources().getColor(R.color.white));
			webView.loadUrl("http://ti.3g.qq.com/g/s?sid=YOUR_QQ_SID&r=894862&aid=h&hu=zhejiangzugong");
		}else if(v == hongchuanLayout){
			hongchuanTab.setTextColor(getResources().getColor(R.color.black));
			juxiangTab.setTextColor(getResources().getColor(R.color.white));
			tongxiangTab.setTextColor(getResources().getColor(R.color.white));
			zhijiangTab.setTextColor(getResources().getColor(R.color.white));
			caiqiTab.setTextColor(getResources().getColor(R.color.white));
			webView.loadUrl("http://ti.3g.qq.com/g/s?sid=YOUR_QQ_SID&r=923672&aid=h&hu=jiaxingzugong");
		}
	}

}
