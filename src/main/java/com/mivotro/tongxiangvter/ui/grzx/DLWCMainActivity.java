/*
 * User center screen shown after login. It sends taps on its option views to the score query,
 * TaoAiXinActivity or the party group screen, and passes each one a header title in the
 * "titlename" extra. One option only shows a toast. Sign-out clears VierApp.isLoggedIn and opens
 * GRZXMainActivity.
 */
package com.mivotro.tongxiangvter.ui.grzx;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.tongxiangvter.R;
import com.mivotro.tongxiangvter.common.base.InitHeaderActivity;
import com.mivotro.tongxiangvter.ui.MainActivity;
import com.mivotro.tongxiangvter.ui.VierApp;

/** 登录完成后显示 */
public class DLWCMainActivity extends InitHeaderActivity implements View.OnClickListener{
	private Button backBtn;											//title后退
	private TextView logoutView, signOutView;						//退出登录和注销的控件
	private TextView scoreQueryView, taoAiXinView, serviceView;		//功能选项
	private TextView partyGroupView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_dlwc);
		initHeader("\u7528\u6237\u4e2d\u5fc3");
		initViews();
	}
	//初始化view
	private void initViews(){
		scoreQueryView=(TextView) findViewById(R.id.dlwc_jfcx);
		taoAiXinView=(TextView) findViewById(R.id.dlwc_axqz);
		serviceView=(TextView) findViewById(R.id.dlwc_axfw);
		partyGroupView=(TextView) findViewById(R.id.dlwc_ssdzz);
		signOutView=(TextView) findViewById(R.id.grzx_zx);
		logoutView=(TextView) findViewById(R.id.zhuxiao_btn);
		backBtn=(Button) findViewById(R.id.back_btn);
		logoutView.setVisibility(View.GONE);
		backBtn.setVisibility(View.VISIBLE);
		
		scoreQueryView.setOnClickListener(this);
		taoAiXinView.setOnClickListener(this);
		serviceView.setOnClickListener(this);
		partyGroupView.setOnClickListener(this);
		logoutView.setOnClickListener(this);
		signOutView.setOnClickListener(this);
	}
	//点击
	@Override
	public void onClick(View v) {
		// Views are compared by identity, so each branch matches exactly one of the fields looked
		// up in initViews.
		if(v==scoreQueryView){
			Intent intent=new Intent(this,JFCXMainActivity.class);
			intent.putExtra("titlename","\u79ef\u5206\u67e5\u8be2");
			startActivity(intent);
		}else if(v==taoAiXinView){
			Intent intent=new Intent(this,TaoAiXinActivity.class);
			intent.putExtra("titlename","\u6dd8\u7231\u5fc3");
			startActivity(intent);
		}else if(v==serviceView){
			Toast.makeText(this, "\u529f\u80fd\u5f00\u53d1\u4e2d\uff0c\u656c\u8bf7\u671f\u5f85", Toast.LENGTH_SHORT).show();
		}else if(v==partyGroupView){
			Intent intent=new Intent(this,DangZuzhiMainActivity.class);
			// The party group screen uses the stored user name as its header title.
			intent.putExtra("titlename",VierApp.userName);
			startActivity(intent);
		}else if(v==backBtn){
			Intent intent=new Intent(this,MainActivity.class);
			startActivity(intent);
		}else if(v==signOutView){
			// The flag is cleared before the login screen opens. finish is not called, so this
			// screen stays on the back stack.
			VierApp.isLoggedIn=false;
			startActivity(new Intent(this, GRZXMainActivity.class));
		}
	}

}
