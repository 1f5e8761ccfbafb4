/*
 * Base activity that subclasses extend to share a title bar, a spinning ring progress view, a
 * network check and toast helpers. onCreate looks up the progress view, so a subclass must set its
 * content view before calling super.onCreate. Otherwise ringProgress stays null and the show and
 * hide calls do nothing.
 */
package com.mivotro.common.browser;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.common.AppResources;
import com.mivotro.common.utils.NetWork;
import com.mivotro.common.view.JLRingProgress;

/**
 * 父类Activity
 */
public class BaseActivity extends Activity {
	/**变量*/
	public JLRingProgress ringProgress;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/**初始化进度条*/
		initRingProgress();
	}

	/**页面标签*/
	public void initTitleBar(String title, boolean isBack) {
		// When isBack is true the back button is hidden; otherwise it stays visible and finishes
		// this activity on click. A null title is shown as empty text.
		Button backBtn = (Button) findViewById(AppResources.IdRes.back_btn);
		TextView titleTxt = (TextView) findViewById(AppResources.IdRes.appTitle_txt);
		
		/**设置左上角标题*/
		title = (title == null) ? "" : title;
		titleTxt.setText(title);
		if(isBack) {
			backBtn.setVisibility(View.GONE);
		} else {
			backBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}
	/**初始化进度条*/
	public void initRingProgress() {
		ringProgress = (JLRingProgress) findViewById(AppResources.IdRes.jlRingProgress);
	}
	/**判断是否有网络的方法*/
	public boolean isNetworkAvailable() {
		return NetWork.checkNetWorkStatus(this);
	}
	/**显示进度条*/
	public void showProgress() {
		if (ringProgress != null) {
			ringProgress.setVisibility(View.VISIBLE);
			ringProgress.startSpin();
		}
	}
	/**隐藏进度条*/
	public void hideProgress() {
		if (ringProgress != null) {
			ringProgress.stopSpin();
			ringProgress.setVisibility(View.GONE);
		}
	}
	/**土司*/
	public void showToast(String text, int duration) {
		Toast.makeText(this, text, duration).show();
	}
}
