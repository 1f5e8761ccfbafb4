/*
 * Full-screen launch screen that checks the network once at creation and then waits 5 seconds
 * through a delayed handler message. When the delay ends it opens the main screen only if the
 * network check succeeded. It finishes itself in both cases, so with no network nothing follows
 * the splash.
 */
package com.mivotro.tongxiangvter.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.mivotro.common.browser.BaseActivity;
import com.mivotro.common.utils.NetWork;
import com.mivotro.tongxiangvter.R;

/**
 * 系统启动页面
 * @ClassName: SplashActivity 
 */
public class SplashActivity extends BaseActivity{
	
	private boolean networkAvailable = false;
	/**
	 * Created during activity construction on the main thread, so the delayed message runs
	 * goToMain on the UI thread. msg.what is not inspected.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			goToMain();
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_splash);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// The result is taken once here and not re-checked when the delay ends, even if
		// connectivity changes in the meantime.
		networkAvailable = NetWork.judgeNetWork(SplashActivity.this);

		// 5000 ms display time; the message number 0 carries no meaning.
		handler.sendEmptyMessageDelayed(0, 5000);
	}

	private void goToMain() {
		if (networkAvailable) {
			startActivity(new Intent(SplashActivity.this, MainActivity.class));
		} 
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Reports every key as unhandled without calling the base class, so its key-down handling
		// is skipped while the splash is shown.
		return false;
	}
}
