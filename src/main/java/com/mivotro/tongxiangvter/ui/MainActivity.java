/*
 * Home screen with six image tiles and four bottom layouts, which all share one click handler that
 * opens the matching module screen. The static VierApp.isLoggedIn flag is read on each click. It
 * blocks the study and bottle modules with a toast while the user is logged out, and it picks
 * between two personal-center screens. The back key is intercepted so that the app only closes on
 * a second press within three seconds, and that exit also logs the user out.
 */
package com.mivotro.tongxiangvter.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mivotro.common.browser.BaseActivity;
import com.mivotro.tongxiangvter.R;
import com.mivotro.tongxiangvter.ui.bottle.BottleMainActivity;
import com.mivotro.tongxiangvter.ui.dqhz.DQHZMainActivity;
import com.mivotro.tongxiangvter.ui.dyxx.DYXXMainActivity;
import com.mivotro.tongxiangvter.ui.dyyj.DYYJMainActivity;
import com.mivotro.tongxiangvter.ui.gbxr.GBXRMainActivity;
import com.mivotro.tongxiangvter.ui.grzx.DLWCMainActivity;
import com.mivotro.tongxiangvter.ui.grzx.GRZXMainActivity;
import com.mivotro.tongxiangvter.ui.jxxf.JXXFMainActivity;
import com.mivotro.tongxiangvter.ui.lyzx.LYZXMainActivity;
import com.mivotro.tongxiangvter.ui.sxhb.SXHBMainActivity;
import com.mivotro.tongxiangvter.ui.wbq.WeiBoQuanMainActivity;

/**
 * 系统主页面
 * @ClassName: MainActivity 
 */
public class MainActivity extends BaseActivity implements View.OnClickListener{
	private ImageView jxxfImage;
	private ImageView gbxrImage;
	private ImageView dqhzImage;
	private ImageView dyxxImage;
	private ImageView dyyjImage;
	private ImageView sxhbImage;
	private LinearLayout userLayout;
	private LinearLayout replyLayout;
	private LinearLayout sinaLayout;
	private LinearLayout bottleLayout;
	
	/**
	 * Time of the last back press that showed the exit hint. It starts at 0, so the first press is
	 * always more than 3000 ms after it.
	 */
	private long lastBackPressTime;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_main);
		
		initViews();
	}
	
	private void initViews(){
		jxxfImage = (ImageView) findViewById(R.id.main_jxxf_img);
		gbxrImage = (ImageView) findViewById(R.id.main_gbxr_img);
		dqhzImage = (ImageView) findViewById(R.id.main_dqhz_img);
		dyxxImage = (ImageView) findViewById(R.id.main_dyxx_img);
		dyyjImage = (ImageView) findViewById(R.id.main_dyej_img);
		sxhbImage = (ImageView) findViewById(R.id.main_sxhb_img);
		userLayout = (LinearLayout) findViewById(R.id.main_user_layout);
		replyLayout = (LinearLayout) findViewById(R.id.main_reply_layout);
		sinaLayout = (LinearLayout) findViewById(R.id.main_sina_layout);
		bottleLayout = (LinearLayout) findViewById(R.id.main_bottle_layout);
		
		jxxfImage.setOnClickListener(this);
		gbxrImage.setOnClickListener(this);
		dqhzImage.setOnClickListener(this);
		dyxxImage.setOnClickListener(this);
		dyyjImage.setOnClickListener(this);
		sxhbImage.setOnClickListener(this);
		userLayout.setOnClickListener(this);
		replyLayout.setOnClickListener(this);
		sinaLayout.setOnClickListener(this);
		bottleLayout.setOnClickListener(this);
	}
	/**
	 * Compares the clicked view by identity against the fields set in initViews, so every view
	 * registered there needs its own branch here.
	 */
	@Override
	public void onClick(View v) {
		if(v == jxxfImage){
			startActivity(new Intent(MainActivity.this,JXXFMainActivity.class));
		}else if(v == gbxrImage){
			Intent mainIntent = new Intent(MainActivity.this,GBXRMainActivity.class);
			// Only this module receives its title as the titlename extra; the other screens are
			// started with no extras.
			mainIntent.putExtra("titlename", "干部选任");
			startActivity(mainIntent);
		}else if(v == dqhzImage){
			startActivity(new Intent(MainActivity.this,DQHZMainActivity.class));
		}else if(v == dyxxImage){
			// Login is checked on each click, not once at creation, so logging in elsewhere takes
			// effect as soon as the user returns here.
			if(VierApp.isLoggedIn){
				startActivity(new Intent(MainActivity.this,DYXXMainActivity.class));
			}else{
				Toast.makeText(MainActivity.this, "您还未登陆，请登陆后进行学习", Toast.LENGTH_LONG).show();
			}
		}else if(v == dyyjImage){
			startActivity(new Intent(MainActivity.this,DYYJMainActivity.class));
		}else if(v == sxhbImage){
			startActivity(new Intent(MainActivity.this,SXHBMainActivity.class));
		}else if(v == userLayout){
			// The same layout leads to DLWCMainActivity when logged in and to GRZXMainActivity
			// otherwise.
			if(VierApp.isLoggedIn){
				startActivity(new Intent(MainActivity.this,DLWCMainActivity.class));
			}else{
				startActivity(new Intent(MainActivity.this,GRZXMainActivity.class));
			}
		}else if(v == replyLayout){
			startActivity(new Intent(MainActivity.this,LYZXMainActivity.class));
		}else if(v == sinaLayout){
			startActivity(new Intent(MainActivity.this,WeiBoQuanMainActivity.class));
		}else if(v == bottleLayout){
			if(VierApp.isLoggedIn){
				startActivity(new Intent(MainActivity.this,BottleMainActivity.class));
			}else{
				Toast.makeText(MainActivity.this, "您还未登陆，请登陆后使用", Toast.LENGTH_LONG).show();
			}
		}
	}
	
	/**
	 * Only the first ACTION_DOWN of the back key is handled here, and super is not called for it,
	 * so the default back handling is skipped. Key repeats, key-up events and every other key go
	 * to super.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean flag = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			// Worked example: a press at 10000 ms with the last hint at 0 shows the hint and
			// stores 10000. A press at 11500 ms is 1500 ms later, not more than 3000, so it exits.
			// Exactly 3000 ms later also exits.
			if ((System.currentTimeMillis() - lastBackPressTime) > 3000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();
			} else {
				// Clears the shared login flag before finishing, so the next start of this screen
				// treats the user as logged out.
				VierApp.isLoggedIn = false;
				finish();
			}
		} else {
			// flag stays false for the handled back press, and only other events report super's
			// result.
			flag = super.dispatchKeyEvent(event);
		}
		return flag;
	}
	
	
}
