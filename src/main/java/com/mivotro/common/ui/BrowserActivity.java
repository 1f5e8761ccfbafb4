/*
 * Shows a web page inside a WebView with back, forward, refresh and stop buttons, a title bar and
 * the ring progress view inherited from BaseActivity. onCreate reads the address and title from
 * the launching intent and loads the page only when the network check passes. The page client
 * keeps every link inside this WebView and sets the shared pageLoading flag and the spinner around
 * each load. When a page finishes, it re-enables the navigation buttons from the WebView history;
 * downloads are handed to an outside activity.
 */
package com.mivotro.common.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.Toast;

import com.mivotro.common.AppResources;
import com.mivotro.common.browser.BaseActivity;

/**
 * 浏览器窗口Activity
 */
public class BrowserActivity extends BaseActivity {
	/**变量*/
	private WebView webView;
	private ImageButton goBackButton;
	private ImageButton goForwardButton;
	private ImageButton refreshButton;
	private ImageButton closeButton;
	
	private CookieManager cookieManager;
	
	/**
	 * True from onPageStarted until onPageFinished; the close button reads it to decide whether to
	 * stop a load.
	 */
	private boolean pageLoading = false;
	/**
	 * Title shown in the bar, taken from the webName extra, with a default title when that extra
	 * is missing or blank.
	 */
	private String webName = "";

	/**重写方法*/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before super.onCreate, because BaseActivity.onCreate looks up the
		// progress view in it.
		setContentView(AppResources.LayoutRes.layout_browser);
		super.onCreate(savedInstanceState);
		
		this.initViews();
		this.initListeners();
		//检查网络
		if (this.isNetworkAvailable()) {
			this.loadUrlFromIntent();
		} else {
			// Without network no page is loaded, so the title is read here instead of in
			// loadUrlFromIntent.
			webName = getIntent().getStringExtra("webName");
			if(webName == null || webName.trim().equals("")) {
				webName = "智慧城市";
			}
			this.showToast("请查看您的网络是否可用!", Toast.LENGTH_SHORT);
		}
		/**标题*/
		boolean isBack = getIntent().getBooleanExtra("isBack", false);
		this.initTitleBar(webName, isBack);
	}
	/**初始化控件*/
	public void initViews() {
		webView = (WebView) findViewById(AppResources.IdRes.webviewContent);
		goBackButton = (ImageButton) findViewById(AppResources.IdRes.btnGoBack);
		goForwardButton = (ImageButton) findViewById(AppResources.IdRes.btnGoForward);
		refreshButton = (ImageButton) findViewById(AppResources.IdRes.btnRefresh);
		closeButton = (ImageButton) findViewById(AppResources.IdRes.btnClose);
	}
	/**初始化导航*/
	public void initListeners() {
		NavClickListener navClickListener = new NavClickListener();

		// Back and forward start disabled and are enabled from the WebView history only once a
		// page finishes loading.
		goBackButton.setEnabled(false);
		goBackButton.setOnClickListener(navClickListener);
		goForwardButton.setEnabled(false);
		goForwardButton.setOnClickListener(navClickListener);
		refreshButton.setOnClickListener(navClickListener);
		closeButton.setOnClickListener(navClickListener);

		webView.requestFocus();
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		PageViewClient pVClient = new PageViewClient();
		webView.setWebViewClient(pVClient);
		DownloadStartListener dwnLsnr = new DownloadStartListener();
		webView.setDownloadListener(dwnLsnr);

		WebSettings settings = webView.getSettings();
		settings.setSavePassword(false); // 不保存密码
		settings.setSaveFormData(false); // 不保存输入信息
		settings.setSupportZoom(true);
		settings.setJavaScriptEnabled(true); // 支持js
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		//放大缩小
		settings.setBuiltInZoomControls(true);
		settings.setUseWideViewPort(true);
	}
	/**读取地址并加载*/
	public void loadUrlFromIntent() {
		Intent intent = this.getIntent();

		String urlKey = "url";	//网站地址
		String webNameKey = "webName";	//网站名称
		//网站地址
		String url = intent.getStringExtra(urlKey);
		webName = intent.getStringExtra(webNameKey);
		//默认地址
		if("".equals(url) || url == null) {
			url = "http://wap.portal.example/wxcs/hangzhou/csqh.3.jsp";
		}
		//标题
		if(webName == null || webName.trim().equals("")) {
			webName = "智慧城市";
		}
		// Creates the cookie sync manager, writes any stored cookie for the url back into the
		// cookie manager and syncs before the page is requested.
		CookieSyncManager.createInstance(this);
		cookieManager = CookieManager.getInstance();
		String oldCookie = cookieManager.getCookie(url);
		if (oldCookie != null) cookieManager.setCookie(url, oldCookie);
		CookieSyncManager.getInstance().sync();
		webView.loadUrl(url);	
	}
	/**返回键*/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first press of the back key steps back through the WebView history. Repeated key
		// events and an empty history fall through to the activity's default back handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0
				&& webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**监听器*/
	private class NavClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Button states are re-read from the history right after each step so both arrows
			// match the new position.
			if (v == goBackButton) {
				// 后退
				if (webView.canGoBack()) {
					webView.goBack();
					goForwardButton.setEnabled(webView.canGoForward());
					goBackButton.setEnabled(webView.canGoBack());
				}
			} else if (v == goForwardButton) {
				// 前进
				if (webView.canGoForward()) {
					webView.goForward();
					goForwardButton.setEnabled(webView.canGoForward());
					goBackButton.setEnabled(webView.canGoBack());
				}
			} else if (v == refreshButton) {
				webView.reload(); // 刷新
				goForwardButton.setEnabled(webView.canGoForward());
			} else if (v == closeButton) {
				// The close button only stops a load in progress; it does not finish the activity.
				if (pageLoading) {
					webView.stopLoading(); // 停止加载

				}
			}
		}
	}

	private class PageViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
		/**网页开始*/
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			pageLoading = true;
			/**显示进度条*/
			showProgress();
			super.onPageStarted(view, url, favicon);
		}
		/**页面结束*/
		@Override
		public void onPageFinished(WebView view, String url) {
			pageLoading = false;
			hideProgress();

			// Enabled states follow the finished page's history, e.g. after the first link click
			// back becomes enabled while forward stays disabled.
			goForwardButton.setEnabled(view.canGoForward());
			goBackButton.setEnabled(view.canGoBack());

			super.onPageFinished(view, url);
		}
		/**错误*/
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// Hides the spinner and shows a toast; pageLoading is not cleared here.
			hideProgress();
			showToast("网络加载出错~", Toast.LENGTH_SHORT);
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	private class DownloadStartListener implements DownloadListener {
		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			// Download URLs are opened by an outside VIEW activity typed as text/html; the user
			// agent, disposition, mime type and length are not used.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(uri, "text/html");
			startActivity(intent);
		}

	}
}
